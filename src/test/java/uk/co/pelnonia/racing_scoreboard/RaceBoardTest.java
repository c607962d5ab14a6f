/*
 * Runs the example race scenario from stubs/race.json, read relative to the working directory. At
 * frame 200 it checks that the plates run title, gold, silver, bronze, then plain from top to
 * bottom, and that each row's texts sit 2 below its plate.
 */
package uk.co.pelnonia.racing_scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaceBoardTest {
    @TempDir
    Path gameDir;

    @Test
    void theExampleRaceIsDrawnInPositionOrderOnTheMedalPlates() throws Exception {
        List<String> frame = Start.frame(Start.run(gameDir, Files.readString(Path.of("stubs/race.json"))), 200);

        int gold = Start.textureY(frame, "score_plate_gold");
        int silver = Start.textureY(frame, "score_plate_silver");
        int bronze = Start.textureY(frame, "score_plate_bronze");
        // textureY matches on the name followed directly by .png, so score_plate finds only the
        // plain plate and not the gold, silver or bronze ones.
        int plain = Start.textureY(frame, "score_plate");
        assertTrue(Start.textureY(frame, "score_plate_title") < gold && gold < silver && silver < bronze && bronze < plain, frame.toString());

        assertEquals(List.of("1", "Steve", "▌|▌|▌", "Lap:3/5", "1"), Start.textsAt(frame, gold + 2));
        assertEquals(List.of("2", "Alex", "▌|▌|▌", "+1.25", "2"), Start.textsAt(frame, silver + 2));
        assertEquals(List.of("3", "Notch", "▌|▌|▌", "+4.80", "0"), Start.textsAt(frame, bronze + 2));
        assertEquals(List.of("4", "Jeb_", "▌|▌|▌", "+12.06", "1"), Start.textsAt(frame, plain + 2));
    }
}
