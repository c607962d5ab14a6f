/*
 * One parsed leaderboard row; the strings default to "Unknown" and team defaults to
 * class_2583.field_24360 until a parsed row fills them.
 */
package uk.co.pelnonia.racing_scoreboard.new_time_trials;

import net.minecraft.class_2583;

public class NewTimeTrailLeaderboard {
    public String position = "Unknown";
    public String time = "Unknown";
    public class_2583 team = class_2583.field_24360;
    public String name = "Unknown";
}
