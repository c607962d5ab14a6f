/*
 * AutoConfig settings stored under the name racing_scoreboard, where each public field is one
 * option and its initializer is the default, for example scale 1, distanceFromTop -1,
 * distanceFromSide 0 and leftHandSide false.
 */
package uk.co.pelnonia.racing_scoreboard.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

@Config(name = "racing_scoreboard")
public class ModConfig implements ConfigData {
    public boolean enabled = true;

    public float scale = 1f;

    public float distanceFromTop = -1;

    public int distanceFromSide = 0;

    public boolean includePlayerHead = true;

    public boolean includePlayerName = true;

    public boolean includeTeamMark = true;

    public boolean highlightSelf = true;

    public boolean leftHandSide = false;

    public boolean sendChatMessageOnHiddenToggle = true;
}
