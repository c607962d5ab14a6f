/*
 * Feeds the start sidebar lines in each shape the parsers must tell apart, then checks which texts
 * and textures land on which screen row. Start.frame cuts the printed output down to one frame.
 * Rows are found relative to a plate texture's y, because the board's absolute position depends on
 * settings. The first test covers race driver rows, and the second covers the two time-trial
 * panels over frames 1 and 2.
 */
package uk.co.pelnonia.racing_scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static uk.co.pelnonia.racing_scoreboard.Start.row;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the sidebar parsers rest on, read back from what the start draws. */
class ParsingRulesTest {
    /**
     * JUnit gives each test method a fresh directory, so a config file written by one run never
     * reaches another test.
     */
    @TempDir
    Path gameDir;

    @Test
    void driverRows() throws Exception {
        // Frame 300 is the step's last and its only printed frame. row() nests the parts one level
        // down the display, while r4 spreads its parts over team prefix, display and suffix.
        List<String> frame = Start.frame(Start.run(gameDir, """
            {"tabList": {"Steve": "skins:steve"}, "steps": [{"sidebar": {"title": "Race", "lines": [
              %s, %s, %s, %s, %s,
              {"owner": "r4", "prefix": ["", "4", " ", "A|B|C"], "display": ["", "Jeb_"], "suffix": ["", " ", "+2.00"]}]},
             "frames": 300, "print": true}]}
            """.formatted(
                row("r1", "{\"text\": \"1\", \"underlined\": true}", "\"S\"", "\"\\ua959\"", "\"A|B|C\"", "\"Steve\"", "\"Lap:\"", "\"2/5\""),
                row("r2", "{\"text\": \"2\", \"italic\": true}", "\" \"", "\"A|B|C\"", "\"Alex\"", "\"+\"", "\"1.25\""),
                row("r3", "\"3\"", "\"A|B|C\"", "\"lap\"", "\"Notch\"", "\"DNF\""),
                row("r5", "\"5\"", "\"A|B|C\"", "\"Herobrine\"", "\"-\""),
                row("x", "\"Short\"", "\"line\""))), 300);
        // Driver plates sit 12 pixels apart, with their text 2 below the plate top. So the fifth
        // row's text is at first + 50, and a sixth would be at first + 62.
        int first = Start.textureY(frame, "score_plate_gold");
        assertEquals(List.of("1", "Steve", "S", "\ua959", "A|B|C", "Lap:2/5"), Start.textsAt(frame, first + 2), "Lap: joins the part after it");
        assertEquals(first, Start.textureY(frame, "fastest_lap"), "an underlined position is the fastest lap");
        assertEquals(List.of("2", "Alex", "A|B|C", "+1.25"), Start.textsAt(frame, first + 14), "a separate sign joins the gap");
        // first + 12 is the second plate, which belongs to r2, the row with the italic position.
        assertEquals(first + 12, Start.textureY(frame, "finished_overlay"), "an italic position has finished");
        assertEquals(List.of("3", "Notch", "A|B|C", "DNF"), Start.textsAt(frame, first + 26), "a status word is a time, not a name");
        assertEquals(List.of("4", "Jeb_", "A|B|C", "+2.00"), Start.textsAt(frame, first + 38), "team prefix and suffix are parts too");
        assertEquals(List.of("5", "Herobrine", "A|B|C"), Start.textsAt(frame, first + 50), "a separate dash with no time");
        // Row x has only the two parts Short and line, so nothing is drawn where a sixth row would
        // go.
        assertEquals(List.of(), Start.textsAt(frame, first + 62), "fewer than four parts is no row");
        assertFalse(frame.toString().contains("Short"));
        assertEquals(2, frame.stream().filter(line -> line.endsWith(" skins:steve")).count(), "a listed player's head, face and hat");
    }

    @Test
    void timeTrialsSectionsAndLineShapes() throws Exception {
        // Neither step has a frame count, so they print frames 1 and 2. The second swaps Personal
        // Best for Medals and puts by and the name on one line.
        String output = Start.run(gameDir, """
            {"steps": [
              {"sidebar": {"title": "- Time Trials -", "lines": [
                {"owner": "a", "display": "Welcome"}, {"owner": "b", "display": "Track Spa"}, {"owner": "c", "display": "by"},
                {"owner": "d", "display": "Pelnonia"}, {"owner": "e", "display": "Personal Best"},
                {"owner": "f", "display": ["", ["", "G", " ", " ", "1:20.150", " ", "⁰ᐧ⁵²ˢ", " ", "D"]]},
                {"owner": "g", "display": ["", ["", "not", " ", "eight"]]}, {"owner": "h", "display": "ᴛᴏᴘ 12% ᴏꜰ ᴀʟʟ"},
                {"owner": "i", "display": "Overall"}, {"owner": "j", "display": ["", ["", "41", " ", "|", "9"]]},
                {"owner": "k", "display": ["", ["", "2h 5m"]]}]}, "print": true},
              {"sidebar": {"title": "- Time Trials -", "lines": [
                {"owner": "b", "display": "Track Spa"}, {"owner": "c", "display": "by Pelnonia"}, {"owner": "d", "display": "Medals"},
                {"owner": "e", "display": "Gold 1:20.000"}, {"owner": "f", "display": "* 5%"}, {"owner": "g", "display": "ᴡɪᴛʜ 3"},
                {"owner": "h", "display": "ab"}, {"owner": "i", "display": "Overall"},
                {"owner": "j", "display": ["", ["", "3h", " ", "|", "50", " ", "|", "7"]]}, {"owner": "k", "display": ["", ["", "9h"]]}]},
               "print": true}]}
            """);
        List<String> personal = Start.frame(output, 1);
        int top = Start.textureY(personal, "score_plate_title");
        assertEquals(List.of("Track:", "Spa"), Start.textsAt(personal, top + 15), "lines before Track are skipped");
        assertEquals(List.of("By:", "Pelnonia"), Start.textsAt(personal, top + 25), "a bare by takes the next line");
        assertEquals(List.of("Personal Best"), Start.textsAt(personal, top + 44));
        // That line's texts are drawn on two rows, top + 57 and top + 58, so both are gathered.
        // After the leading empty string, the display holds eight parts, spaces included.
        assertEquals(List.of("G", "1:20.150", "0.52s from", "D"), personal.stream()
            .filter(line -> line.startsWith("text ") && List.of(top + 57, top + 58).contains(Integer.parseInt(line.split(" ")[2])))
            .map(line -> line.split(" ", 5)[4]).toList(), "the 8-part line, its superscript gap read as digits");
        assertEquals(List.of("Top 12% of all players"), Start.textsAt(personal, top + 67));
        // Line j has four parts after the empty string and line k has one, yet k's time is drawn
        // first.
        assertEquals(List.of("2h 5m", "41", "9"), Start.textsAt(personal, top + 98), "a 4-part then a 1-part stats line");

        // The top from frame 1 is reused here, so the title plate must not move between the two
        // panels.
        List<String> medals = Start.frame(output, 2);
        assertEquals(List.of("Medals"), Start.textsAt(medals, top + 44));
        assertEquals(List.of("Gold 1:20.000"), Start.textsAt(medals, top + 56));
        assertEquals(List.of("* % of players with medal"), Start.textsAt(medals, top + 68), "short, * and ᴡɪᴛʜ lines are no medals");
        // The 9h of line k, which comes after the 7-part line, is not drawn.
        assertEquals(List.of("3h", "50", "7"), Start.textsAt(medals, top + 98), "a 7-part stats line ends the parse");
    }
}
