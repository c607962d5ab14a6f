/*
 * Presses the visibility key and changes settings through scenario steps, then checks the printed
 * frames and the config file left in gameDir. Frame numbers add up across steps: a step with
 * frames N runs N frames, and a step without runs one. A later run on the same gameDir starts from
 * the file the earlier run wrote.
 */
package uk.co.pelnonia.racing_scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.pelnonia.racing_scoreboard.Start.row;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The visibility key and the settings, set through Mod Menu and kept in the config file. */
class SettingsJobsTest {
    /**
     * These are two readable rows; the leader's Lap: and 3/5 are separate parts that the board
     * joins.
     */
    private static final String RACE = "{\"title\": \"Race\", \"lines\": [%s, %s]}".formatted(
        row("r1", "\"1\"", "\"A|B|C\"", "\"Steve\"", "\"Lap:\"", "\"3/5\""),
        row("r2", "\"2\"", "\"A|B|C\"", "\"Alex\"", "\"+1.25\""));
    private static final String PRESS = "\"press\": [\"key.racing-scoreboard.toggle-visibility\"]";

    @TempDir
    Path gameDir;

    @Test
    void theKeyHidesAndShowsTheBoardAndSaysSoUnlessSetNotTo() throws Exception {
        // After 200 frames showing the board, the three presses fall on frames 201, 202 and 203.
        String output = Start.run(gameDir, """
            {"steps": [{"sidebar": %s, "frames": 200},
              {%s, "print": true}, {%s, "print": true},
              {"settings": {"sendChatMessageOnHiddenToggle": false}, %s, "print": true}]}
            """.formatted(RACE, PRESS, PRESS, PRESS));
        // The chat line is printed ahead of the frame marker of its step.
        assertTrue(output.startsWith("chat Racing scoreboard is now hidden\nframe 201\nchat Racing scoreboard is now visible\nframe 202\n"), output);
        assertTrue(Start.textureY(Start.frame(output, 202), "score_plate_gold") > 0);
        // With the board hidden and the message switched off, frame 203 prints nothing after its
        // marker.
        assertTrue(output.endsWith("\nframe 203\n"), "hidden again");
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of chat occurrences.
        assertEquals(2, output.split("chat ", -1).length - 1, "and nothing said");

        assertTrue(Files.readString(gameDir.resolve("config/racing_scoreboard.json")).contains("\"sendChatMessageOnHiddenToggle\": false"));
        // In a new process on the same gameDir, the one press at frame 201 hides the board without
        // a chat line.
        String nextStart = Start.run(gameDir, "{\"steps\": [{\"sidebar\": %s, \"frames\": 200}, {%s, \"print\": true}]}".formatted(RACE, PRESS));
        assertEquals("frame 201\n", nextStart, "the saved setting is read at the next start");
    }

    @Test
    void settingsChangeWhereAndWhatIsDrawn() throws Exception {
        // The second step ends at frame 500 and the third at frame 800.
        String output = Start.run(gameDir, """
            {"tabList": {"Steve": "skins:steve"}, "steps": [{"sidebar": %s, "frames": 200},
              {"settings": {"leftHandSide": true, "scale": 0.5, "distanceFromTop": 10, "distanceFromSide": 4}, "frames": 300, "print": true},
              {"settings": {"leftHandSide": false, "scale": 1, "includePlayerHead": false, "includePlayerName": false,
                            "includeTeamMark": false, "highlightSelf": false}, "frames": 300, "print": true}]}
            """.formatted(RACE));
        List<String> left = Start.frame(output, 500);
        assertTrue(left.contains("texture -51 10 115 6 racing_scoreboard:textures/gui/score_plate_title.png"), left.toString());
        assertTrue(left.contains("text 5 17 FFFFFF00 1"), "the leader's position at the left edge, 4 in, half size");

        List<String> bare = Start.frame(output, 800);
        int gold = Start.textureY(bare, "score_plate_gold");
        assertEquals(List.of("1", "Lap:3/5"), Start.textsAt(bare, gold + 2));
        assertEquals(-1, Start.textureY(bare, "self_overlay"));
        assertFalse(bare.toString().contains("skins:steve"));
    }

    @Test
    void disabledGivesTheVanillaSidebarAndReEnablingAfterAnErrorBringsTheBoardBack() throws Exception {
        // A position of P1 instead of 1 makes this row unreadable.
        String broken = "{\"title\": \"Race\", \"lines\": [%s]}".formatted(row("r1", "\"P1\"", "\"A|B|C\"", "\"Steve\"", "\"+1.00\""));
        // The steps end at frames 200, 201, 202, 203 and 403. The broken sidebar arrives at 202
        // together with enabled true, and the good sidebar is back by 203.
        String output = Start.run(gameDir, """
            {"steps": [{"sidebar": %s, "frames": 200}, {"settings": {"enabled": false}, "print": true},
              {"settings": {"enabled": true}, "sidebar": %s}, {"sidebar": %s, "print": true},
              {"settings": {"enabled": true}, "frames": 200, "print": true}]}
            """.formatted(RACE, broken, RACE));
        // With enabled false, the vanilla sidebar is drawn: the title, each line's parts run
        // together, and a red score at x 471.
        assertEquals(List.of("text 402 114 FFFFFFFF Race", "text 351 123 FFFFFFFF 1A|B|CSteveLap:3/5", "text 471 123 FFFF5555 2",
            "text 351 132 FFFFFFFF 2A|B|CAlex+1.25", "text 471 132 FFFF5555 1"), Start.frame(output, 201).subList(0, 5));
        // The sidebar is readable again at 203, but the error has switched the board off.
        assertEquals(-1, Start.textureY(Start.frame(output, 203), "score_plate_gold"), "switched off by the error");
        assertTrue(Start.textureY(Start.frame(output, 403), "score_plate_gold") > 0);
        assertTrue(Files.readString(gameDir.resolve("config/racing_scoreboard.json")).contains("\"enabled\": true"));
    }
}
