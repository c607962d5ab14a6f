package uk.co.pelnonia.racing_scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start (the stand-in launcher) on a scenario in a JVM of its own, as a user would, and reads what
 * it prints. Mixin boots once per JVM, so each run is a new process.
 */
final class Start {
    private Start() {}

    static String run(Path gameDir, String scenario) throws IOException, InterruptedException {
        Path file = gameDir.resolve("scenario.json");
        Files.writeString(file, scenario);
        // Same java and class path as the test JVM, so the child loads the same launcher and mod
        // classes.
        Process process = new ProcessBuilder(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "net.fabricmc.loader.launch.Launcher", file.toString(), "--gameDir", gameDir.toString())
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start();
        // Stdout is read to its end before waitFor, and stderr goes to the test's own, so neither
        // pipe can fill and stall the child.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /** A sidebar line's display whose second level holds the given parts, as the row parser reads them. */
    static String row(String owner, String... parts) {
        return "{\"owner\": \"" + owner + "\", \"display\": [\"\", [\"\", " + String.join(", ", parts) + "]]}";
    }

    /** The lines that frame N printed, up to the next frame. */
    static List<String> frame(String output, int n) {
        List<String> lines = new ArrayList<>();
        boolean in = false;
        for (String line : output.split("\n")) {
            // Every marker switches state, so lines before the first marker are never kept.
            if (line.startsWith("frame ")) {
                in = line.equals("frame " + n);
            } else if (in) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The strings of the texts drawn at screen row y, left to right. */
    static List<String> textsAt(List<String> frame, int y) {
        // The sort compares x as numbers, and split limit 5 keeps spaces inside the drawn string.
        return frame.stream()
            .filter(line -> line.startsWith("text ") && line.split(" ")[2].equals(Integer.toString(y)))
            .sorted((a, b) -> Integer.parseInt(a.split(" ")[1]) - Integer.parseInt(b.split(" ")[1]))
            .map(line -> line.split(" ", 5)[4])
            .toList();
    }

    /** The y of the first texture drawn from the named file in textures/gui/, or -1. */
    static int textureY(List<String> frame, String name) {
        // With ".png" after the name, score_plate never matches score_plate_gold.
        return frame.stream()
            .filter(line -> line.startsWith("texture ") && line.endsWith("textures/gui/" + name + ".png"))
            .mapToInt(line -> Integer.parseInt(line.split(" ")[2]))
            .findFirst()
            .orElse(-1);
    }
}
