/*
 * Runs the other sidebar layouts the board handles, the action-bar pit count, rows that leave the
 * sidebar, and the error path, each as a scenario through Start. Checks find a plate's y with
 * Start.textureY and read the texts at fixed offsets from it. The x helper compares horizontal
 * positions between frames. Steps without a frame count take one frame.
 */
package uk.co.pelnonia.racing_scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.pelnonia.racing_scoreboard.Start.row;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The board's other sidebars and its error path, each run through the start. */
class SidebarJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void trackPlateAndSessionSummaryThenTheOlderTimeTrialLayout() throws Exception {
        // This is a driver row with single-space parts between its values, seven parts in all.
        String driver = row("r1", "\"1\"", "\" \"", "\"A|B|C\"", "\" \"", "\"Steve\"", "\" \"", "\"1:20.15\"");
        String output = Start.run(gameDir, """
            {"steps": [
              {"sidebar": {"title": "Time Session", "lines": [
                {"owner": "t", "display": "Track: Spa"}, {"owner": "f", "display": "Finishes: 12"},
                {"owner": "a", "display": "Avg time: 1:23.40"}, {"owner": "b", "display": "Best time: 1:20.15"}, %s]},
               "frames": 200, "print": true},
              {"sidebar": {"title": "Time Trial", "lines": [%s]}, "frames": 200, "print": true}]}
            """.formatted(driver, driver));
        List<String> session = Start.frame(output, 200);
        int title = Start.textureY(session, "score_plate_title");
        // The row at title + 14 carries the track line, plus the finish count split into label and
        // number.
        assertTrue(Start.textsAt(session, title + 14).containsAll(List.of("Track: Spa", "Finishes:", "12")), session.toString());
        assertTrue(Start.textsAt(session, title + 26).containsAll(List.of("Average Time:", "1:23.40")));
        assertTrue(Start.textsAt(session, title + 38).containsAll(List.of("Best Time:", "1:20.15")));
        // Under Time Trial below, the gold plate is at title + 12, so the session summary pushes
        // it 12 further down.
        assertEquals(title + 24, Start.textureY(session, "score_plate_gold"), "rows shift down under the track plate");
        assertTrue(session.stream().anyMatch(line -> line.matches("text \\d+ \\d+ FFFFFF00 1:20.15")), "race times are yellow");

        List<String> trial = Start.frame(output, 400);
        int trialTitle = Start.textureY(trial, "score_plate_title");
        assertEquals(trialTitle + 12, Start.textureY(trial, "score_plate_gold"));
        assertTrue(trial.stream().anyMatch(line -> line.matches("text \\d+ \\d+ FFFFFFFF 1:20.15")), "time-trial times are white");
        // x takes the first matching text's x, so a team mark drawn 3 further left under Time
        // Trial means a wider column there.
        assertEquals(x(session, "A|B|C") - 3, x(trial, "A|B|C"), "the team column is 3 wider");
    }

    @Test
    void timeTrialsPanelWithItsLeaderboard() throws Exception {
        // Each leaderboard line nests the time, a coloured bar and the name in one component after
        // the place.
        List<String> frame = Start.frame(Start.run(gameDir, """
            {"steps": [{"sidebar": {"title": "- Time Trials -", "lines": [
              {"owner": "a", "display": "Track Spa-"}, {"owner": "b", "display": "Francorchamps"},
              {"owner": "c", "display": "by Pelnonia"}, {"owner": "d", "display": "Leaderboard"},
              {"owner": "e", "display": ["", ["", "1st", " ", ["", "1:20.150 | ", {"text": "▌", "color": "red"}, " | 0 Alex"]]]},
              {"owner": "f", "display": ["", ["", "2nd", " ", ["", "1:21.300 | ", {"text": "▌", "color": "blue"}, " | 0 You"]]]},
              {"owner": "g", "display": "-----"},
              {"owner": "h", "display": ["", ["", "8th", " ", "1:29.000", " ", "Nobody"]]},
              {"owner": "i", "display": ["", ["", "7th", " ", ["", "1:25.000 | ", {"text": "▌", "color": "green"}, " | 0 Notch"]]]},
              {"owner": "j", "display": "Overall Stats"},
              {"owner": "k", "display": ["", ["", "2h 5m", " ", "|", "41", " ", "|", "9"]]}]},
             "print": true}]}
            """), 1);
        int top = Start.textureY(frame, "score_plate_title");
        assertEquals(List.of("Time Trials"), Start.textsAt(frame, top + 2));
        // A track name that ends in a hyphen is joined with the next line.
        assertEquals(List.of("Track:", "Spa-Francorchamps"), Start.textsAt(frame, top + 15));
        assertEquals(List.of("By:", "Pelnonia"), Start.textsAt(frame, top + 25));
        assertEquals(List.of("Leaderboard"), Start.textsAt(frame, top + 44));
        int gold = Start.textureY(frame, "score_plate_gold");
        // The bar and its separators come out as one || text, and the 0 before the name is not
        // drawn.
        assertEquals(List.of("1st", "1:20.150", "||", "Alex"), Start.textsAt(frame, gold + 2));
        int silver = Start.textureY(frame, "score_plate_silver");
        assertEquals(List.of("2nd", "1:21.300", "||", "You"), Start.textsAt(frame, silver + 2));
        assertEquals(silver, Start.textureY(frame, "self_overlay"), "the player's own row is highlighted");
        // The 7th row is 12 below silver, because the dash line and the barless 8th line get no
        // plate.
        assertEquals(List.of("7th", "1:25.000", "||", "Notch"), Start.textsAt(frame, silver + 14), "separators and other shapes are skipped");
        assertEquals(List.of("Overall Stats"), Start.textsAt(frame, silver + 32));
        assertEquals(List.of("2h 5m", "41", "9"), Start.textsAt(frame, silver + 44));
        // This footer text comes from no sidebar line and sits 18 below the stats.
        assertEquals(List.of("mc.boatlabs.net"), Start.textsAt(frame, silver + 62));
    }

    @Test
    void pitsFromTheActionBarAndRowsInPositionOrderThatSlideOut() throws Exception {
        String alex = row("r2", "\"2\"", "\"A|B|C\"", "\"Alex\"", "\"+1.25\"", "\"Pits: 2\"");
        String steve = row("r1", "\"1\"", "\"A|B|C\"", "\"Steve\"", "\"Lap:\"", "\"3/5\"", "\"1\"");
        String notch = row("r3", "\"3\"", "\"A|B|C\"", "\"Notch\"", "\"+4.80\"", "\"0\"");
        // The lines arrive as Notch, Alex, Steve. The steps end at frames 200, 210 and 410: the
        // second drops Notch, and the third drops Pits from the action bar.
        String output = Start.run(gameDir, """
            {"steps": [
              {"sidebar": {"title": "Race", "lines": [%s, %s, %s]}, "overlay": "Lap 3/5 | P1 | Pits 1/2", "frames": 200, "print": true},
              {"sidebar": {"title": "Race", "lines": [%s, %s]}, "frames": 10, "print": true},
              {"overlay": "Lap 3/5 | P1", "frames": 200, "print": true}]}
            """.formatted(notch, alex, steve, alex, steve));
        List<String> pits = Start.frame(output, 200);
        int gold = Start.textureY(pits, "score_plate_gold");
        int silver = Start.textureY(pits, "score_plate_silver");
        int bronze = Start.textureY(pits, "score_plate_bronze");
        assertTrue(gold < silver && silver < bronze, pits.toString());
        assertEquals(List.of("1", "Steve", "A|B|C", "Lap:3/5", "1"), Start.textsAt(pits, gold + 2));
        // Pits 1/2 in the action bar makes 2 the maximum. So Steve's 1 is orange, Alex's 2 is
        // green and Notch's 0 is red, all at x 468.
        assertTrue(pits.contains("text 468 " + (gold + 2) + " FFFC8014 1"), "between none and the maximum: orange");
        assertTrue(pits.contains("text 468 " + (silver + 2) + " FF00FF00 2"), "the maximum reached: green");
        assertTrue(pits.contains("text 468 " + (bronze + 2) + " FFFF0000 0"), "none: red");

        // Ten frames after Notch leaves the sidebar, its name is drawn further right than before.
        assertTrue(x(Start.frame(output, 210), "Notch") > x(pits, "Notch"), "a row that left the sidebar slides out");
        List<String> later = Start.frame(output, 410);
        assertFalse(later.stream().anyMatch(line -> line.endsWith("Notch")));
        // Steve's line still ends with 1, yet only four texts are drawn.
        assertEquals(List.of("1", "Steve", "A|B|C", "Lap:3/5"), Start.textsAt(later, Start.textureY(later, "score_plate_gold") + 2), "no pits column without pits in the action bar");
    }

    @Test
    void anUnreadableRowSwitchesTheBoardOffForTheVanillaSidebar() throws Exception {
        // Five good frames run first; then at frame 6 the same owner's position turns into P1, and
        // frame 7 changes nothing.
        String output = Start.run(gameDir, """
            {"steps": [
              {"sidebar": {"title": "Race", "lines": [%s]}, "frames": 5},
              {"sidebar": {"title": "Race", "lines": [%s]}, "print": true},
              {"print": true}]}
            """.formatted(row("r1", "\"1\"", "\"A|B|C\"", "\"Steve\"", "\"+1.00\""), row("r1", "\"P1\"", "\"A|B|C\"", "\"Steve\"", "\"+1.00\"")));
        assertTrue(output.contains("chat Racing Scoreboard has encountered an error so has switched itself off, you can re-enable it in the mod menu.\n"
            + "chat Please share the error in your log files with ExampleDev\n"), output);
        // Frames 6 and 7 match line for line, so the vanilla sidebar shows from the error frame
        // on.
        for (int frame = 6; frame <= 7; frame++) {
            assertEquals(List.of("text 405 120 FFFFFFFF Race", "text 357 129 FFFFFFFF P1A|B|CSteve+1.00", "text 471 129 FFFF5555 1"),
                Start.frame(output, frame).stream().filter(line -> !line.startsWith("chat ")).toList());
        }
    }

    /**
     * Returns the x of the first text that is exactly the given string, and throws when the frame
     * has none.
     */
    private static int x(List<String> frame, String text) {
        return frame.stream().filter(line -> line.startsWith("text ") && line.endsWith(" " + text))
            .mapToInt(line -> Integer.parseInt(line.split(" ")[1])).findFirst().orElseThrow();
    }
}
