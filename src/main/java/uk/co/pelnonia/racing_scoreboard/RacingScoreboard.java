/*
 * Fabric common entry point whose onInitialize hook is empty, so it registers nothing at startup.
 */
package uk.co.pelnonia.racing_scoreboard;

import net.fabricmc.api.ModInitializer;

public class RacingScoreboard implements ModInitializer {
	@Override
	public void onInitialize() {}
}
