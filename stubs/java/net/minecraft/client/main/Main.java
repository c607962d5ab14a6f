// Stand-in for Minecraft's main class: plays a scenario file, what a server would send, frame by frame.
// A frame is a client tick (the END_CLIENT_TICK listeners, after the queued key presses), then a HUD render;
// the last frame of a step with "print": true is printed as "frame N" then its draw calls.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;

import me.shedaniel.autoconfig.gui.ConfigScreen;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_8685;
import net.minecraft.class_9011;
import net.minecraft.class_9779;

public final class Main {
    private static final Map<String, Integer> COLORS = Map.ofEntries(
        Map.entry("black", 0x000000), Map.entry("dark_blue", 0x0000AA), Map.entry("dark_green", 0x00AA00),
        Map.entry("dark_aqua", 0x00AAAA), Map.entry("dark_red", 0xAA0000), Map.entry("dark_purple", 0xAA00AA),
        Map.entry("gold", 0xFFAA00), Map.entry("gray", 0xAAAAAA), Map.entry("dark_gray", 0x555555),
        Map.entry("blue", 0x5555FF), Map.entry("green", 0x55FF55), Map.entry("aqua", 0x55FFFF),
        Map.entry("red", 0xFF5555), Map.entry("light_purple", 0xFF55FF), Map.entry("yellow", 0xFFFF55),
        Map.entry("white", 0xFFFFFF));

    public static void main(String[] args) throws Exception {
        // Unlike Minecraft's real main class, which parses launch options and starts the game,
        // this stub reads only args[0], taking it as the path to a scenario JSON file, and fails
        // if no argument is given.
        JsonObject scenario = JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject();
        class_310 client = new class_310(scenario.has("player") ? scenario.get("player").getAsString() : "Steve");
        int width = scenario.has("width") ? scenario.get("width").getAsInt() : 480;
        int height = scenario.has("height") ? scenario.get("height").getAsInt() : 270;
        if (scenario.has("tabList")) {
            for (Map.Entry<String, JsonElement> player : scenario.getAsJsonObject("tabList").entrySet()) {
                String[] skin = player.getValue().getAsString().split(":", 2);
                client.method_1562().playerList.put(player.getKey(), new class_640(new class_8685(class_2960.method_60655(skin[0], skin[1]))));
            }
        }
        class_9779 tickCounter = new class_9779() {};

        int frame = 0;
        for (JsonElement stepElement : scenario.getAsJsonArray("steps")) {
            JsonObject step = stepElement.getAsJsonObject();
            if (step.has("sidebar")) {
                setSidebar(client.field_1687.method_8428(), step.get("sidebar"));
            }
            if (step.has("overlay")) {
                client.field_1705.setOverlayMessage(text(step.get("overlay")));
            }
            if (step.has("settings")) {
                ConfigScreen<?> screen = (ConfigScreen<?>) ModMenu.openConfigScreen(null);
                for (Map.Entry<String, JsonElement> setting : step.getAsJsonObject("settings").entrySet()) {
                    screen.set(setting.getKey(), setting.getValue().getAsString());
                }
                screen.save();
                screen.method_25419();
            }
            if (step.has("press")) {
                for (JsonElement key : step.getAsJsonArray("press")) {
                    KeyBindingHelper.KEY_BINDINGS.stream()
                        .filter(binding -> binding.getTranslationKey().equals(key.getAsString()))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key binding " + key))
                        .press();
                }
            }
            int frames = step.has("frames") ? step.get("frames").getAsInt() : 1;
            boolean print = step.has("print") && step.get("print").getAsBoolean();
            for (int i = 1; i <= frames; i++) {
                frame++;
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                boolean printed = print && i == frames;
                if (printed) {
                    System.out.println("frame " + frame);
                }
                client.field_1705.method_1753(new class_332(width, height, printed), tickCounter);
            }
        }
    }

    /** Replaces the sidebar; a line's prefix and suffix put its owner on a team of its own with them. */
    private static void setSidebar(class_269 scoreboard, JsonElement json) {
        scoreboard.entries.clear();
        scoreboard.teams.clear();
        scoreboard.sidebar = json.isJsonNull() ? null : new class_266(scoreboard, text(json.getAsJsonObject().get("title")));
        if (scoreboard.sidebar == null) {
            return;
        }
        JsonArray lines = json.getAsJsonObject().getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            String owner = line.get("owner").getAsString();
            if (line.has("prefix") || line.has("suffix")) {
                scoreboard.teams.put(owner, new class_268(
                    line.has("prefix") ? text(line.get("prefix")) : class_2561.method_43470(""),
                    line.has("suffix") ? text(line.get("suffix")) : class_2561.method_43470("")));
            }
            int score = line.has("score") ? line.get("score").getAsInt() : lines.size() - i;
            scoreboard.entries.add(new class_9011(owner, score, text(line.get("display"))));
        }
    }

    /**
     * A text as the game reads it from JSON: a string; an array, its first element with the others appended;
     * or an object with text, color (a Formatting name or #RRGGBB), bold, italic, underlined and extra.
     */
    static class_2561 text(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            return class_2561.method_43470(json.getAsString());
        }
        if (json.isJsonArray()) {
            class_5250 text = text(json.getAsJsonArray().get(0)).method_27661();
            for (int i = 1; i < json.getAsJsonArray().size(); i++) {
                text.method_10852(text(json.getAsJsonArray().get(i)));
            }
            return text;
        }
        JsonObject object = json.getAsJsonObject();
        class_2583 style = class_2583.field_24360;
        if (object.has("color")) {
            String color = object.get("color").getAsString();
            style = style.withColor(color.startsWith("#") ? Integer.valueOf(color.substring(1), 16) : COLORS.get(color));
        }
        if (object.has("bold")) {
            style = style.method_10982(object.get("bold").getAsBoolean());
        }
        if (object.has("italic")) {
            style = style.method_10978(object.get("italic").getAsBoolean());
        }
        if (object.has("underlined")) {
            style = style.withUnderline(object.get("underlined").getAsBoolean());
        }
        class_5250 text = class_2561.method_43470(object.has("text") ? object.get("text").getAsString() : "").method_10862(style);
        if (object.has("extra")) {
            for (JsonElement extra : object.getAsJsonArray("extra")) {
                text.method_10852(text(extra));
            }
        }
        return text;
    }
}
