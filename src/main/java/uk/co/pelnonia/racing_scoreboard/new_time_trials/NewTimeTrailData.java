/*
 * Shared state that NewTimeTrailPopulateData fills from the sidebar and NewTimeTrialRenderer
 * draws. Strings start as "Unknown" and the three stat values start as "Unknown" class_2561
 * values. The leaderboard and medals lists stay null until their section header is parsed, and the
 * renderer picks its middle block from which of them is non-null.
 */
package uk.co.pelnonia.racing_scoreboard.new_time_trials;

import java.util.List;

import net.minecraft.class_2561;

public class NewTimeTrailData {

    public String trackName = "Unknown";
    public String trackBy = "Unknown";
    public List<NewTimeTrailLeaderboard> leaderboard = null;

    public class_2561 personalBestCurrentMedal = null;
    public class_2561 personalBestNextMedal = null;
    public String personalBestTime = "Unknown";
    public String personalBestTimeFromNextMedal = "Unknown";
    public String personalBestPercentage = "Unknown";

    public List<class_2561> medals = null;

    public class_2561 timeSpent = class_2561.method_30163("Unknown");
    public class_2561 completions = class_2561.method_30163("Unknown");
    public class_2561 resets = class_2561.method_30163("Unknown");
}
