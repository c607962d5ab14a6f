package uk.co.pelnonia.racing_scoreboard.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

/**
 * Mod Menu's settings button for this mod opens the AutoConfig screen of ModConfig.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The supplier is called at once, so each factory call hands Mod Menu a screen already
        // built.
        return parent -> AutoConfig.getConfigScreen(ModConfig.class, parent).get();
    }
}
