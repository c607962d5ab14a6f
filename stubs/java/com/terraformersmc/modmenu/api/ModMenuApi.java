// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint; a mod with settings gives their screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
