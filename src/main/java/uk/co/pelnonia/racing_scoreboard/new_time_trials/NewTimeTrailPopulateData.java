/*
 * Parses sidebar score lines into the shared RacingScoreboardClient.newTimeTrialData object with a
 * small string-based state machine. Entries for which method_55385 is true are dropped, and the
 * rest are sorted by score so lines are read top-down. Each line gets its team applied, is turned
 * into a trimmed string for matching, and may be split into styled parts for reading values. The
 * section moves from empty to track, to by, then to leaderboard, pb or medals, and finally to
 * stats. Header lines switch the section and other lines fill fields, so any field whose line
 * never appears keeps the value it already held.
 */
package uk.co.pelnonia.racing_scoreboard.new_time_trials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_9011;

import uk.co.pelnonia.racing_scoreboard.RacingScoreboardClient;

public class NewTimeTrailPopulateData {

    /**
     * Each entry's team is looked up in scoreboard by entry.comp_2127(), so scoreboard must be the
     * one the entries came from.
     */
    public static void populate(class_269 scoreboard, Collection<class_9011> sidebarEntriesRaw) {

        List<class_9011> scoreboardEntriesSorted = new ArrayList<>();

        for (class_9011 entry : sidebarEntriesRaw) {
            if (entry.method_55385()) {
                continue;
            }

            scoreboardEntriesSorted.add(entry);
        }
        // Sorts descending by score, so the highest score is parsed first.
        scoreboardEntriesSorted.sort((o1, o2) -> o2.comp_2128() - o1.comp_2128());

        // Stays empty until a line starting with "Track" appears; every line before that header is
        // skipped.
        String section = "";

        for (class_9011 entry : scoreboardEntriesSorted) {
            class_268 team = scoreboard.method_1164(entry.comp_2127());
            class_2561 txt = class_268.method_1142(team, entry.method_55387());

            // This plain string is used only for header matching and for the track, author and
            // percentage values; styled values are read from txt itself.
            String line = txt.method_10858(128).trim();

            if (section.isEmpty()) {
                if (line.startsWith("Track")) {
                    section = "track";
                    // substring(5) drops the five letters of "Track", so "Track Foo" becomes
                    // "Foo".
                    RacingScoreboardClient.newTimeTrialData.trackName = line.substring(5).trim();
                }
                continue;
            }

            // Any line that is not a by line is appended to trackName with no separator, so a name
            // split into "Sun" and "set" ends up as "Sunset".
            if (section.equals("track")) {
                // Both "by Foo" and a bare "by" are accepted; substring(2) removes the two
                // letters, giving "Foo" or an empty string.
                if (line.startsWith("by ") || line.equals("by")) {
                    section = "by";
                    RacingScoreboardClient.newTimeTrialData.trackBy = line.substring(2).trim();
                } else {
                    // track name might span multiple lines
                    RacingScoreboardClient.newTimeTrialData.trackName += line.trim();
                }
                continue;
            }

            // The first Leaderboard, Personal or Medals header after the author picks the body
            // section. Only leaderboard and medals get a fresh list here, and that list replaces
            // any earlier one.
            if (section.equals("by")) {
                if (line.startsWith("Leaderboard")) {
                    section = "leaderboard";
                    RacingScoreboardClient.newTimeTrialData.leaderboard = new ArrayList<>();
                } else if (line.startsWith("Personal")) {
                    section = "pb";
                } else if (line.startsWith("Medals")) {
                    section = "medals";
                    RacingScoreboardClient.newTimeTrialData.medals = new ArrayList<>();
                } else {
                    // by might span multiple lines
                    RacingScoreboardClient.newTimeTrialData.trackBy += line.trim();
                }
                continue;
            }

            // Personal-best lines are read until an Overall header, which leads into the stats
            // section.
            if (section.equals("pb")) {
                if (line.startsWith("Overall")) {
                    section = "stats";
                    continue;
                }
                // Gathers the method_10855 list of each element of txt.method_10855() into one
                // flat list; the fixed indexes below depend on this two-level layout.
                List<class_2561> parts = new ArrayList<>();
                for (class_2561 part : txt.method_10855()) {
                    parts.addAll(part.method_10855());
                }
                // The part after the small-caps marker is cut at the first %; for example "ᴛᴏᴘ
                // 12.5% ..." yields "12.5".
                if (line.startsWith("ᴛᴏᴘ")) {
                    RacingScoreboardClient.newTimeTrialData.personalBestPercentage = line.split("ᴛᴏᴘ")[1].trim().split("%")[0].trim();
                } else {
                    // Only a line of exactly 8 parts is read: index 0 is the current medal, 3 the
                    // best time, 5 the gap to the next medal, and 7 the next medal. Any other
                    // count leaves all four fields unchanged.
                    if (parts.size() == 8) {
                        RacingScoreboardClient.newTimeTrialData.personalBestTime = parts.get(3).method_10858(32).trim();
                        // Keeps only the text before the first superscript s, which is the gap
                        // value without its unit.
                        RacingScoreboardClient.newTimeTrialData.personalBestTimeFromNextMedal = parts.get(5).method_10858(32).trim().split("ˢ")[0];
                        RacingScoreboardClient.newTimeTrialData.personalBestCurrentMedal = parts.get(0);
                        RacingScoreboardClient.newTimeTrialData.personalBestNextMedal = parts.get(7);
                        RacingScoreboardClient.newTimeTrialData.personalBestTimeFromNextMedal = RacingScoreboardClient.newTimeTrialData.personalBestTimeFromNextMedal
                            .replaceAll("\u1427", ".")
                            .replaceAll("⁰", "0")
                            .replaceAll("¹", "1")
                            .replaceAll("²", "2")
                            .replaceAll("³", "3")
                            .replaceAll("⁴", "4")
                            .replaceAll("⁵", "5")
                            .replaceAll("⁶", "6")
                            .replaceAll("⁷", "7")
                            .replaceAll("⁸", "8")
                            .replaceAll("⁹", "9");
                    }
                }
                continue;
            }
            // Reaching Overall adds one fixed caption line to the medal list before switching to
            // stats.
            if (section.equals("medals")) {
                if (line.startsWith("Overall")) {
                    RacingScoreboardClient.newTimeTrialData.medals.add(class_2561.method_30163("* % of players with medal"));
                    section = "stats";
                    continue;
                }
                // Keeps lines longer than three characters that do not start with * or the
                // small-caps "with" word, and stores the styled txt rather than the plain string.
                if (line.length() > 3 && !line.startsWith("*") && !line.startsWith("ᴡɪᴛʜ")) {
                    RacingScoreboardClient.newTimeTrialData.medals.add(txt);
                }
                continue;
            }
            if (section.equals("leaderboard")) {
                if (line.startsWith("Overall")) {
                    section = "stats";
                    continue;
                }
                // Lines starting with --- are separators and produce no row.
                if (!line.startsWith("---")) {
                    List<class_2561> parts = new ArrayList<>();
                    for (class_2561 part : txt.method_10855()) {
                        parts.addAll(part.method_10855());
                    }
                    // Only rows of exactly 3 parts are parsed: index 0 holds the position and
                    // index 2 holds the time, the name and the team style.
                    if (parts.size() == 3) {
                        NewTimeTrailLeaderboard leaderboardEntry = new NewTimeTrailLeaderboard();
                        String part2str = parts.get(2).method_10858(32).trim();

                        leaderboardEntry.position = parts.get(0).method_10858(32).trim();
                        // Time is the first word of the text before the first |. For "1:02.345 ||
                        // A Foo", splitting on | gives "1:02.345 ", "" and " A Foo", so the time
                        // is "1:02.345".
                        leaderboardEntry.time = part2str.split("\\|")[0].trim().split(" ")[0].trim();
                        // Name is the second word of the third |-piece, "Foo" in the example
                        // above. A piece with fewer than three |-pieces or only one word throws
                        // ArrayIndexOutOfBoundsException, which is not caught here.
                        leaderboardEntry.name = part2str.split("\\|")[2].trim().split(" ")[1].trim();
                        //noinspection deprecation
                        leaderboardEntry.team = parts.get(2).method_10855().get(1).method_10866().method_10982(true).method_10978(true);
                        // team was taken from the style of the second element of
                        // parts.get(2).method_10855(), with method_10982(true) and
                        // method_10978(true) applied, and the renderer uses it on the || marker.
                        RacingScoreboardClient.newTimeTrialData.leaderboard.add(leaderboardEntry);
                    }
                }
                continue;
            }
            // Stats are matched by part count alone: 7 parts give time spent, completions and
            // resets at indexes 0, 3 and 6; 4 parts give completions and resets at 0 and 3; 1 part
            // gives time spent.
            if (section.equals("stats")) {
                List<class_2561> parts = new ArrayList<>();
                for (class_2561 part : txt.method_10855()) {
                    parts.addAll(part.method_10855());
                }

                if (parts.size() == 7) {
                    RacingScoreboardClient.newTimeTrialData.timeSpent = parts.get(0).method_27661();
                    RacingScoreboardClient.newTimeTrialData.completions = parts.get(3).method_27661();
                    RacingScoreboardClient.newTimeTrialData.resets = parts.get(6).method_27661();
                    // break ends the whole parse, so no later sidebar line is read.
                    break;
                } else {
                    // A 4-part line does not stop the loop, so a following 1-part line can still
                    // supply the time spent.
                    if (parts.size() == 4) {
                        RacingScoreboardClient.newTimeTrialData.completions = parts.get(0).method_27661();
                        RacingScoreboardClient.newTimeTrialData.resets = parts.get(3).method_27661();
                    } else {
                        if(parts.size() == 1) {
                            RacingScoreboardClient.newTimeTrialData.timeSpent = parts.get(0).method_27661();
                            break;
                        }
                    }
                }
                continue;
            }
        }
    }
}
