// Stand-in for Mod Menu: its list has the mod's settings button, which opens the screen that the mod's
// "modmenu" entrypoint gives.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

public final class ModMenu {
    public static class_437 openConfigScreen(class_437 modsScreen) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(modsScreen);
            if (screen != null) {
                return screen;
            }
        }
        return null;
    }
}
