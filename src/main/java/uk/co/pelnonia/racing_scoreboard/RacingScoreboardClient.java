/*
 * Replaces a scoreboard objective's sidebar with an animated racing leaderboard drawn from static
 * state. updateCustomScoreboard reads the objective's lines and the overlay message, decides the
 * session kind, parses each line into a CustomSidebarEntry and merges it into
 * racingScoreboardEntries by player-name string. renderCustomScoreboard then measures column
 * widths, steps the title and every row a few pixels toward its target, draws them, clears each
 * row's current flag and drops rows that have slid fully off-screen. The order matters: update
 * must run before render in a frame, or every row loses its current flag and slides out. An
 * exception in either method sets config.enabled to false and sends the player a chat notice. A
 * keybinding flips VISIBLE.
 */
package uk.co.pelnonia.racing_scoreboard;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_9011;

import uk.co.pelnonia.racing_scoreboard.config.ModConfig;
import uk.co.pelnonia.racing_scoreboard.mixin.InGameHudAccessor;
import uk.co.pelnonia.racing_scoreboard.new_time_trials.NewTimeTrailData;
import uk.co.pelnonia.racing_scoreboard.new_time_trials.NewTimeTrailPopulateData;
import uk.co.pelnonia.racing_scoreboard.new_time_trials.NewTimeTrialRenderer;

@Environment(EnvType.CLIENT)
public class RacingScoreboardClient implements ClientModInitializer {

    /**
     * Texture identifiers in the racing_scoreboard namespace. renderCustomScoreboard draws the
     * plates and overlays from them at a 230-wide source size, except the fastest-lap mark, which
     * is two rows wide.
     */
    public static final class_2960 GUI_SCORE_PLATE_TITLE_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/score_plate_title.png");
    public static final class_2960 GUI_SCORE_PLATE_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/score_plate.png");
    public static final class_2960 GUI_FINISHED_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/finished_overlay.png");
    public static final class_2960 GUI_SELF_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/self_overlay.png");
    public static final class_2960 GUI_FASTEST_LAP_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/fastest_lap.png");
    public static final class_2960 GUI_SCORE_PLATE_BRONZE_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/score_plate_bronze.png");
    public static final class_2960 GUI_SCORE_PLATE_SILVER_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/score_plate_silver.png");
    public static final class_2960 GUI_SCORE_PLATE_GOLD_TEXTURE = class_2960.method_60655("racing_scoreboard", "textures/gui/score_plate_gold.png");
    public static final class_2960 NEW_TIME_TRIAL_TRACK_INFO_PLATE = class_2960.method_60655("racing_scoreboard", "textures/gui/new_time_trail_track_info_plate.png");
    /**
     * Only renderCustomScoreboard reads this flag. While it is false, updates still run but
     * nothing animates, draws or is removed, so rows keep their positions until the scoreboard is
     * shown again.
     */
    public static boolean VISIBLE = true;

    @Override
    public void onInitializeClient() {
        // Registering the config must come first, because every other method here fetches the
        // config through AutoConfig.getConfigHolder(ModConfig.class).
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);

        class_304 toggleVisibilityKeybinding = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.racing-scoreboard.toggle-visibility",
            class_3675.class_307.field_1668,
            -1,
            "key.category.racing-scoreboard"
        ));

        // Runs at the end of each client tick and drains every queued press. Each press flips
        // VISIBLE, so two presses in one tick cancel each other out.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (toggleVisibilityKeybinding.method_1436()) {
                // With field_1724 null, the handler returns from the whole lambda without toggling
                // or messaging, and the loop's remaining iterations are skipped.
                if(client.field_1724 == null)
                {
                    return;
                }
                ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

                VISIBLE = !VISIBLE;

                // Both messages go through method_7353 with false as the second argument, and only
                // when sendChatMessageOnHiddenToggle is set.
                if(config.sendChatMessageOnHiddenToggle) {
                    if (VISIBLE) {
                        client.field_1724.method_7353(class_2561.method_43470("Racing scoreboard is now visible"), false);
                    } else {
                        client.field_1724.method_7353(class_2561.method_43470("Racing scoreboard is now hidden"), false);
                    }
                }
            }
        });
    }

    /**
     * Returns the live enabled flag. The catch blocks of both update and render set it to false,
     * so after any error this returns false until the config is changed again.
     */
    public static boolean shouldUseCustomScoreboard()
    {
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        return config.enabled;
    }

    /**
     * Each flag is reset to false after a successful pass, and its catch block prints the stack
     * trace only while the flag is false.
     */
    public static boolean errorWithUpdateCustomScoreboardLastFrame = false;
    public static boolean errorWithRenderCustomScoreboardLastFrame = false;
    /**
     * Set to true on every update. Render uses it to choose whether the title targets the
     * on-screen side offset or the off-screen position at -400 or width plus 400.
     */
    public static boolean currentTitle = false;
    /**
     * -999 means the title has not been placed yet. The first update puts it off-screen, at -400
     * on the left or 400 past method_51421() on the right, so that it slides in.
     */
    public static int titleX = -999;
    public static class_2561 scoreboardTitle = null;
    public static class_2561 trackName = null;

    /**
     * timeTrial marks the older trial layout, and a non-null newTimeTrialData marks the newer one;
     * update sets at most one of them. maxPits stays -1 unless the overlay message carries a pit
     * count.
     */
    public static boolean timeTrial = false;
    public static NewTimeTrailData newTimeTrialData = null;
    public static int maxPits = -1;

    /**
     * An empty string means the line was not seen this update. Render draws the three-row session
     * block only when timeSessionFinishes is non-empty.
     */
    public static String timeSessionFinishes = "";
    public static String timeSessionAvgTime = "";
    public static String timeSessionBestTime = "";

    /**
     * Rows live on across frames so their x and y can animate. The key is the first 32 characters
     * of the parsed name part, untrimmed.
     */
    public static Map<String, RacingScoreboardEntry> racingScoreboardEntries = new HashMap<>();

    /**
     * Render reads both flags. With replaceSelfTime set, outside time trials, the viewer's own row
     * shows "  0:00" in place of its time. doTopThreeColors enables the gold, silver and bronze
     * plates.
     */
    public static boolean replaceSelfTime = false;
    public static boolean doTopThreeColors = true;

    /**
     * showPlayerNames gates both the head and the name columns. playerHeadTextures caches head
     * identifiers under the untrimmed name.
     */
    public static boolean showPlayerNames = true;
    public static Map<String, class_2960> playerHeadTextures = new HashMap<>();

    /**
     * Returns the cached identifier if one exists. Otherwise it looks the trimmed name up through
     * method_1562().method_2874, caches the comp_1626 of that entry's method_52810 and returns it.
     * It returns null when there is no method_1562() or no entry, and nulls are never cached, so
     * the lookup is retried on every call.
     */
    public static class_2960 getPlayerTexture(class_310 client, String playerName) {
        if (playerHeadTextures.containsKey(playerName)) {
            //Cached default skins are dropped on roughly 10% of calls so they get looked up again
            if(playerHeadTextures.get(playerName).method_42094().contains("entity/player")
                    && client.field_1687 != null && client.field_1687.field_9229.method_43048(100) < 10){
                playerHeadTextures.remove(playerName);
            }
            else {
                return playerHeadTextures.get(playerName);
            }
        }

        if(client.method_1562() != null) {
            class_640 playerListEntry = client.method_1562().method_2874(playerName.trim());
            if (playerListEntry != null) {
                class_2960 headTex = playerListEntry.method_52810().comp_1626();
                playerHeadTextures.put(playerName, headTex);
                return headTex;
            }
        }

        return null;
    }
    /**
     * Parses the objective into the static fields. It returns true on success; on any exception it
     * disables the config, notifies the player and returns false, with no static values rolled
     * back.
     */
    public static boolean updateCustomScoreboard(class_332 context, class_266 objective, class_329 inGameHud) {
        try {
            ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

            currentTitle = true;

            // The starting side is fixed at the first update. A later change to leftHandSide
            // leaves titleX where it is, so the title animates across to the new side.
            if (titleX == -999) {
                titleX = config.leftHandSide ? -400 : (context.method_51421() + 400);
            }

            class_310 client = class_310.method_1551();

            class_269 scoreboard = objective.method_1117();
            // The title is padded with one space on each side, or set to null when the objective's
            // method_1114 is null.
            scoreboardTitle = objective.method_1114() == null
                ? null
                : class_2561.method_30163(" ")
                      .method_27661()
                      .method_10852(objective.method_1114())
                      .method_10852(class_2561.method_30163(" "));
            // These are cleared every update, so values from a line that has since disappeared do
            // not linger. The filter below sets them again while the stream runs.
            trackName = null;
            timeSessionFinishes = "";
            timeSessionAvgTime = "";
            timeSessionBestTime = "";

            if(((InGameHudAccessor) inGameHud).getOverlayMessage() != null) {
                // An example: a message "race | lap 2/5 | pits 1/2 left" lowercases and splits on
                // pipes. Part 2 trims to "pits 1/2 left", the text after "/" is "2 left", and its
                // first word gives maxPits 2. A message that contains "pits" but has no third pipe
                // part, no "/" or no number there throws, which ends in the catch.
                String aboveHotbarMsg = ((InGameHudAccessor) inGameHud).getOverlayMessage().method_10858(128).toLowerCase();
                if(aboveHotbarMsg.contains("pits"))
                {
                    maxPits = Integer.parseInt(aboveHotbarMsg.split("\\|")[2].trim().split("/")[1].split(" ")[0]);
                }
                else {
                    maxPits = -1;
                }
            }
            else
            {
                maxPits = -1;
            }

            Collection<class_9011> sidebarEntriesRaw = scoreboard.method_1184(objective);

            if (scoreboardTitle != null) {
                String title = scoreboardTitle.method_10858(64).toLowerCase();
                // Chooses the newer trial layout when the title contains "- time trials -", there
                // are more than three lines, and the first line in the collection's iteration
                // order lacks "track:". A "- time trials -" title that fails either test still
                // contains "trial", so it falls through to timeTrial = true.
                if (title.contains("- time trials -") && sidebarEntriesRaw.size() > 3 && !sidebarEntriesRaw.stream().findFirst().get().method_55387().method_10858(128).toLowerCase().contains("track:")) {
                    newTimeTrialData = new NewTimeTrailData();
                    timeTrial = false;
                } else if(title.contains("trial")) {
                    timeTrial = true;
                    newTimeTrialData = null;
                }
                else
                {
                    timeTrial = false;
                    newTimeTrialData = null;
                }
            }
            else
            {
                timeTrial = false;
                newTimeTrialData = null;
            }


            if(newTimeTrialData != null)
            {
                // On this path racingScoreboardEntries is left untouched, and the newer trial
                // renderer draws from newTimeTrialData in its place.
                NewTimeTrailPopulateData.populate(scoreboard, sidebarEntriesRaw);
            }
            else {
                // The stream is lazy, so this filter and its side effects run only when toArray
                // consumes the stream below. That still happens before the loop that reads
                // trackName to compute targetY.
                Stream<CustomSidebarEntry> sidebarEntriesStream = sidebarEntriesRaw.stream()
                    .filter(scoreboardEntry -> {
                        // Lines for which method_55385 returns true are dropped first.
                        if (scoreboardEntry.method_55385()) return false;

                        class_268 team = scoreboard.method_1164(scoreboardEntry.comp_2127());
                        // Line text is composed through class_268.method_1142 with the team that
                        // comp_2127 belongs to. parts then holds the siblings of each sibling, so
                        // text that sits directly on txt or on its first-level siblings is not
                        // counted.
                        class_2561 txt = class_268.method_1142(team, scoreboardEntry.method_55387());
                        List<class_2561> parts = new ArrayList<>();
                               for(class_2561 part : txt.method_10855())
                                {
                                    parts.addAll(part.method_10855());
                                }

                        String str = txt.method_10858(128).toLowerCase();
                        // Header lines are captured into the statics and removed from the rows.
                        // For example, "Finishes: 12" lowercases and splits to give
                        // timeSessionFinishes "12"; the captured values stay lowercased.
                        if (str.contains("track:")) {
                            trackName = txt;
                            return false;
                        }
                        if (str.contains("finishes:")) {
                            timeSessionFinishes = str.split("finishes:")[1].trim();
                            return false;
                        }
                        if (str.contains("avg time:")) {
                            timeSessionAvgTime = str.split("avg time:")[1].trim();
                            return false;
                        }
                        if (str.contains("best time:")) {
                            timeSessionBestTime = str.split("best time:")[1].trim();
                            return false;
                        }

                        // Any other line becomes a row only when it flattens to at least four
                        // parts.
                        return parts.size() >= 4;
                    }).map(scoreboardEntry -> {
                        // The map step rebuilds the same text and parts, because the filter's
                        // locals are not carried forward.
                        class_268 team = scoreboard.method_1164(scoreboardEntry.comp_2127());
                        class_2561 txt = class_268.method_1142(team, scoreboardEntry.method_55387());
                        List<class_2561> parts = new ArrayList<>();
                        for(class_2561 part : txt.method_10855())
                        {
                            parts.addAll(part.method_10855());
                        }

                        boolean hasPits = maxPits != -1;

                        // The first part that counts as a name must, once pipes and spaces are
                        // removed, have at least three characters, hold no "." or ":", and not be
                        // a status word. Spaces are stripped first, so "in pit" becomes "inpit"
                        // and matches "inPit" ignoring case.
                        class_2561 playerNamePart = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32);

                                //A part split into three by pipes is the team mark, not the name
                                if(str.split("\\|").length == 3)
                                {
                                    return false;
                                }

                                str = str
                                    .replaceAll("\\|", "")
                                    .replaceAll(" ", "")
                                    .trim()
                                    ;

                                return str.length() >= 3 && !str.contains(".") && !str.contains(":") &&
                                    !str.equalsIgnoreCase("lap") &&
                                    !str.equalsIgnoreCase("laps") &&
                                    !str.equalsIgnoreCase("dnf") &&
                                    !str.equalsIgnoreCase("offline") &&
                                    !str.equalsIgnoreCase("drs") &&
                                    !str.equalsIgnoreCase("pits") &&
                                    !str.equalsIgnoreCase("inPit") &&
                                    !str.equalsIgnoreCase("ready");
                            })
                            .findFirst()
                            .orElse(null);

                        // A team mark is the first part whose trimmed text splits into exactly
                        // three on pipes. "a|b|c" qualifies, but "a|b|" does not, because Java
                        // drops the trailing empty piece and leaves two.
                        class_2561 teamPart = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32).trim();
                                return str.split("\\|").length == 3;
                            })
                            .findFirst()
                            .orElse(null);

                        // The time part is the first part that is a lap label, a status word ("in
                        // pit" here keeps its space), or any text with a decimal point.
                        class_2561 timePart = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32).trim().toLowerCase();
                                return str.equalsIgnoreCase("lap:") ||
                                    str.toLowerCase().startsWith("lap:") ||
                                    str.equalsIgnoreCase("dnf") ||
                                    str.equalsIgnoreCase("offline") ||
                                    str.equalsIgnoreCase("drs") ||
                                    str.equalsIgnoreCase("in pit") ||
                                    str.equalsIgnoreCase("ready") ||
                                    str.contains(".")
                                ;
                            })
                            .findFirst()
                            .orElse(null);

                        // A sign prefix is the first part holding "+" or "-" but no ".", so a
                        // signed time such as "+1.25" that already carries its sign is not
                        // matched.
                        class_2561 timePartPrefix = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32).trim().toLowerCase();

                                return (str.contains("+") || str.contains("-")) && !str.contains(".");
                            })
                            .findFirst()
                            .orElse(null);

                        // A label ending in ":", such as "Lap:", is joined with the part that
                        // follows the first equal part. If the label is the last part, the get
                        // call throws and the catch handles it.
                        if(timePart != null && timePart.method_10858(32).trim().endsWith(":")) {
                            timePart = timePart.method_27661().method_10852(parts.get(parts.indexOf(timePart) + 1));
                        }
                        else if(timePartPrefix != null && timePart != null)
                        {
                            // Otherwise a separate sign prefix is joined in front of the time
                            // part, when there is one.
                            timePart = timePartPrefix.method_27661().method_10852(timePart);
                        }

                        // Matches only an exact single uppercase letter from the five listed,
                        // after trimming.
                        class_2561 umLetter = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32).trim();
                                return str.equals("S")
                                    ||
                                    str.equals("M")
                                    ||
                                    str.equals("H")
                                    ||
                                    str.equals("W")
                                    ||
                                    str.equals("I");
                            })
                            .findFirst()
                            .orElse(null);

                        // Matches a part that is exactly one of three specific characters.
                        class_2561 umPipePart = parts
                            .stream()
                            .filter(x ->
                            {
                                String str = x.method_10858(32).trim();
                                return str.equals("\ua959")
                                    ||
                                    str.equals("\ua95a")
                                    ||
                                    str.equals("\ua95b");
                            })
                            .findFirst()
                            .orElse(null);

                        // The position comes from the first part's first 10 characters, so a first
                        // part that is not an integer throws. fastest and finished come from
                        // method_10965 and method_10966 of that same part's style. With pits
                        // present, the last part is stripped of "Pits", "pits" and ":" before
                        // parsing, so "Pits: 2" gives 2.
                        return new CustomSidebarEntry(
                            playerNamePart,
                            timePart,
                            teamPart,
                            Integer.parseInt(parts.get(0).method_10858(10).trim()),
                            parts.get(0).method_10866().method_10965(),
                            parts.get(0).method_10866().method_10966(),
                            hasPits ? Integer.parseInt(
                                parts
                                    .get(parts.size() - 1)
                                    .method_10858(10)
                                    .replaceAll("Pits", "")
                                    .replaceAll("pits", "")
                                    .replaceAll(":", "")
                                    .trim()
                            ) : 0,
                            umLetter,
                            umPipePart
                        );
                    });

                // Rows are ordered by descending position through the negated key. This terminal
                // step is what drives the filter and map above.
                CustomSidebarEntry[] sidebarEntries = sidebarEntriesStream.sorted(Comparator.comparing((x) -> -x.position)).toArray(CustomSidebarEntry[]::new);

                // Each kept row needs a name part, since it supplies the map key.
                for (CustomSidebarEntry sidebarEntry : sidebarEntries) {
                    String playerName = sidebarEntry.playerName.method_10858(32);
                    // A new row starts off-screen, spaced farther out by 30 per position, and at y
                    // 5. For example, position 3 on the right side starts at method_51421() + 490.
                    if (!racingScoreboardEntries.containsKey(playerName)) {
                        racingScoreboardEntries.put(playerName, new RacingScoreboardEntry());
                        if (config.leftHandSide) {
                            racingScoreboardEntries.get(playerName).x = -400 - (sidebarEntry.position() * 30);
                        } else {
                            racingScoreboardEntries.get(playerName).x = context.method_51421() + 400 + (sidebarEntry.position() * 30);
                        }
                        racingScoreboardEntries.get(playerName).y = 5;
                    }
                    RacingScoreboardEntry e = racingScoreboardEntries.get(playerName);

                    // Marking the row current keeps render from sending it off-screen this frame.
                    e.current = true;
                    e.player = sidebarEntry.playerName;
                    e.fastest = sidebarEntry.fastest;
                    e.finished = sidebarEntry.finished;
                    e.position = sidebarEntry.position;
                    e.pits = sidebarEntry.pits;
                    e.team = sidebarEntry.teamColor;
                    e.time = sidebarEntry.timeDiff;
                    e.umLetter = sidebarEntry.umLetter;
                    e.umPipe = sidebarEntry.umPipe;
                    e.targetX = config.leftHandSide ? config.distanceFromSide : (context.method_51421() - config.distanceFromSide);
                    // Each row's height is field_2000 plus 3, plus a 12-pixel offset when a track
                    // line exists. With field_2000 at 9, position 2 with a track line gets 12 + 24
                    // = 36.
                    e.targetY = ((trackName != null)? 12:0) + ((e.position) * (client.field_1772.field_2000 + 3));
                }
            }

            errorWithUpdateCustomScoreboardLastFrame = false;
            return true;
        } catch (Exception e) {
            // Disabling happens on every failure, whether or not the trace is printed. The two
            // chat notices go through method_43496, and only when field_1724 exists.
            if(!errorWithUpdateCustomScoreboardLastFrame) {
                e.printStackTrace();
            }

            AutoConfig.getConfigHolder(ModConfig.class).getConfig().enabled = false;
            if (class_310.method_1551().field_1724 != null) {
                class_746 clientPlayer = class_310.method_1551().field_1724;
                clientPlayer.method_43496(class_2561.method_30163("Racing Scoreboard has encountered an error so has switched itself off, you can re-enable it in the mod menu."));
                clientPlayer.method_43496(class_2561.method_30163("Please share the error in your log files with ExampleDev"));
            }

            return false;
        }
    }

    /**
     * Draws everything inside one matrix push, method_22903, that is popped by the final
     * method_22909 even after a caught exception, so the translate and scale set here never leak
     * to later drawing.
     */
    public static void renderCustomScoreboard(
        class_332 context
    ) {
        // This return comes before the push, so no pop is needed.
        if (!VISIBLE) {
            return;
        }

        class_310 client = class_310.method_1551();
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

        context.method_51448().method_22903();
        float translateX;
        if (config.leftHandSide) {
            translateX = 0;
        } else {
            // On the right side, the offset keeps the scaled content's right edge at
            // method_51421(). With a width of 400 and a scale of 0.75, the offset is 100, and x =
            // 400 scales to 300, landing at 400.
            translateX = context.method_51421() * (1f - config.scale);
        }
        if(config.distanceFromTop >= 0) {
            context.method_51448().method_46416(translateX, config.distanceFromTop, 0.0F);
        }
        else{
            // A negative distanceFromTop centres the block vertically: half of method_51443()
            // minus half of the scaled height of all rows plus one title row. With 240, four rows
            // of 12 and scale 1, that is 120 - 30 = 90.
            context
                .method_51448()
                .method_46416(
                    translateX,
                    (context.method_51443() /2f) - ((racingScoreboardEntries.size() * (client.field_1772.field_2000 + 3) + (client.field_1772.field_2000 + 3)) * config.scale)/2f,
                    0.0F
                );
        }
        context.method_51448().method_22905(config.scale, config.scale, 1);

        try {

            if(newTimeTrialData != null)
            {
                NewTimeTrialRenderer.render(client, context, newTimeTrialData, config);
                // Clearing the field after drawing means the next update must rebuild it, or that
                // layout is not drawn next frame.
                newTimeTrialData = null;
            }
            else {
                int largestPositionWidth = 0;
                int largestPlayerHeadWidth = 0;
                int largestPlayerNameWidth = 0;
                int largestTeamWidth = 0;
                // The time column is never narrower than the width of "+00.00".
                int largestTimeWidth = client.field_1772.method_1727("+00.00");
                int largestPitsWidth = 0;
                int largestUmLetterWidth = 0;
                int largestUmPipeWidth = 0;


                for (Map.Entry<String, RacingScoreboardEntry> racingScoreboardEntry : racingScoreboardEntries.entrySet()) {
                    int positionWidth = client.field_1772.method_1727(Integer.toString(racingScoreboardEntry.getValue().position));
                    // Measuring calls getPlayerTexture, so the cache may drop and refetch entries
                    // here as well as when heads are drawn.
                    int playerHeadWidth = config.includePlayerHead && showPlayerNames && getPlayerTexture(client, racingScoreboardEntry.getKey()) != null ? 8 : 0;
                    int playerNameWidth = config.includePlayerName && showPlayerNames  ? (client.field_1772.method_1727(racingScoreboardEntry.getKey().trim()) + 2) : 0;
                    int teamWidth = config.includeTeamMark ? (client.field_1772.method_1727("||") + 4) : 0;
                    int timeWidth = racingScoreboardEntry.getValue().time == null ? 0 : client.field_1772.method_27525(racingScoreboardEntry.getValue().time);
                    int pitsWidth = maxPits > 0 ? client.field_1772.method_1727("10") : 0;

                    int umLetterWidth = racingScoreboardEntry.getValue().umLetter == null ? 0 : client.field_1772.method_27525(racingScoreboardEntry.getValue().umLetter);
                    int umPipeWidth = racingScoreboardEntry.getValue().umPipe == null ? 0 : client.field_1772.method_27525(racingScoreboardEntry.getValue().umPipe);

                    if (positionWidth > largestPositionWidth) {
                        largestPositionWidth = positionWidth;
                    }
                    if (playerHeadWidth > largestPlayerHeadWidth) {
                        largestPlayerHeadWidth = playerHeadWidth;
                    }
                    if (playerNameWidth > largestPlayerNameWidth) {
                        largestPlayerNameWidth = playerNameWidth;
                    }
                    if (teamWidth > largestTeamWidth) {
                        // Every team width is the same, so the 3 extra pixels for time trials are
                        // added on the first row that exceeds zero. Later equal widths no longer
                        // exceed the padded maximum.
                        largestTeamWidth = timeTrial ? teamWidth + 3 : teamWidth;
                    }
                    if (timeWidth > largestTimeWidth) {
                        largestTimeWidth = timeWidth;
                    }
                    if (pitsWidth > largestPitsWidth) {
                        largestPitsWidth = pitsWidth;
                    }
                    if (umLetterWidth > largestUmLetterWidth) {
                        largestUmLetterWidth = umLetterWidth;
                    }
                    if (umPipeWidth > largestUmPipeWidth) {
                        largestUmPipeWidth = umPipeWidth;
                    }
                }

                if(largestUmLetterWidth > 0)
                    largestUmLetterWidth += 5;
                if(largestUmPipeWidth > 0)
                    largestUmPipeWidth += 5;

                // The last term adds four 5-pixel gaps on top of the widest value in each column.
                int totalWidth = largestPositionWidth + largestPlayerHeadWidth + largestPlayerNameWidth + largestTeamWidth + largestTimeWidth + largestPitsWidth + largestUmLetterWidth + largestUmPipeWidth + 5 * 4;


                if(!Objects.equals(timeSessionFinishes, ""))
                {
                    // The session block needs room for 24 dashes plus 5 on each side.
                    totalWidth = Math.max(totalWidth, client.field_1772.method_1727("------------------------") + 5 * 2);
                }

                float titleScale = 1;

                // The title shrinks to fit totalWidth as computed before the track name can widen
                // it. A title 200 wide against a total of 150 gets a scale of 0.75.
                if (scoreboardTitle != null) {
                    int titleWidth = client.field_1772.method_27525(scoreboardTitle);

                    if (titleWidth > totalWidth) {
                        titleScale = (float) totalWidth / titleWidth;
                    }
                }

                if(trackName != null) {
                    totalWidth = Math.max(
                        totalWidth,
                        client.field_1772.method_27525(trackName) + 1 * 2
                    );
                }

                int titleTargetX;
                if (config.leftHandSide) {
                    titleTargetX = currentTitle ? config.distanceFromSide : -400;
                } else {
                    titleTargetX = currentTitle ? (context.method_51421() - config.distanceFromSide) : (context.method_51421() + 400);
                }
                // The title moves 5 pixels per call while more than 5 away, then 1 pixel per call.
                // From 0 toward 12 it steps to 5, 10, 11 and 12, so it lands exactly on target.
                if (titleTargetX > titleX + 5) {
                    titleX += 5;
                } else if (titleTargetX < titleX - 5) {
                    titleX -= 5;
                } else if (titleTargetX > titleX) {
                    titleX += 1;
                } else if (titleTargetX < titleX) {
                    titleX -= 1;
                }

                if (scoreboardTitle != null) {
                    RenderSystem.enableBlend();
                    // The 230-wide plate is offset so that its visible part spans totalWidth from
                    // the anchor. On the left it ends at titleX + totalWidth, and on the right it
                    // starts at titleX - totalWidth.
                    int plateX = config.leftHandSide ? (titleX - (230 - totalWidth)) : (titleX - totalWidth);
                    context.method_25290(GUI_SCORE_PLATE_TITLE_TEXTURE, plateX, 0, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);

                    // A nested push moves to the column's centre, applies titleScale, and draws at
                    // minus half the title width so the text is centred. The title is rebuilt from
                    // its plain string with a fixed bold style, dropping its own styling.
                    context.method_51448().method_22903();
                    if (config.leftHandSide) {
                        context.method_51448().method_46416(titleX + (totalWidth / 2f), 0.0F, 0.0F);
                    } else {
                        context.method_51448().method_46416(titleX - (totalWidth / 2f), 0.0F, 0.0F);
                    }
                    context.method_51448().method_22905(titleScale, titleScale, 1);
                    context.method_51439(client.field_1772, class_2561
                        .method_30163(scoreboardTitle.method_10858(64))
                        .method_27661()
                        .method_10862(class_2583.field_24360.method_10982(true).method_10977(class_124.field_1054)),
                        -client.field_1772.method_27525(scoreboardTitle) / 2,
                        2,
                        0xFFFFFFFF,
                        true
                    );
                    context.method_51448().method_22909();
                }

                if(trackName != null) {
                    RenderSystem.enableBlend();
                    int plateX = config.leftHandSide ? (titleX - (230 - totalWidth)) : (titleX - totalWidth);
                    context.method_25290(GUI_SCORE_PLATE_TITLE_TEXTURE, plateX, 12, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);

                    int trackNameTextX;
                    if (config.leftHandSide) {
                        // The track name is centred within the panel, in the row that starts at y
                        // 12.
                        trackNameTextX = titleX + (totalWidth / 2 - client.field_1772.method_27525(trackName) / 2);
                    } else {
                        trackNameTextX = (titleX - totalWidth / 2 - client.field_1772.method_27525(trackName) / 2);
                    }

                    context.method_51439(client.field_1772, trackName, trackNameTextX, 14, 0xFFFFFFFF, false);
                }

                if(!Objects.equals(timeSessionFinishes, ""))
                {
                    RenderSystem.enableBlend();
                    // Draws three stacked plates from y 12. Each label sits 5 pixels into its row
                    // and each value 80 pixels in, with the three rows coloured 0xFF5555, 0xFFFF00
                    // and 0x00FF00.
                    for(int i = 0; i < 3; i++) {
                        int plateX = config.leftHandSide ? (titleX - (230 - totalWidth)) : (titleX - totalWidth);
                        context.method_25290(GUI_SCORE_PLATE_TEXTURE, plateX, 12 + (i * (client.field_1772.field_2000 + 3)), 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                    }

                    context.method_51433(client.field_1772, "Finishes:", titleX - (config.leftHandSide ? 0 : totalWidth) + 5, 14, 0xFF5555, true);
                    context.method_51433(client.field_1772, timeSessionFinishes, titleX - (config.leftHandSide ? 0 : totalWidth) + 80, 14, 0xFF5555, true);

                    context.method_51433(client.field_1772, "Average Time:", titleX - (config.leftHandSide ? 0 : totalWidth) + 5, 14 + client.field_1772.field_2000 + 3, 0xFFFF00, true);
                    context.method_51433(client.field_1772, timeSessionAvgTime, titleX - (config.leftHandSide ? 0 : totalWidth) + 80, 14 + client.field_1772.field_2000 + 3, 0xFFFF00, true);

                    context.method_51433(client.field_1772, "Best Time:", titleX - (config.leftHandSide ? 0 : totalWidth) + 5, 14 + (client.field_1772.field_2000 + 3) * 2, 0x00FF00, true);
                    context.method_51433(client.field_1772, timeSessionBestTime, titleX - (config.leftHandSide ? 0 : totalWidth) + 80, 14 + (client.field_1772.field_2000 + 3) * 2, 0x00FF00, true);
                }

                // Finds the best (lowest) position among the rows. With an empty map it stays at
                // 999.
                int lowestPosition = 999;
                for (Map.Entry<String, RacingScoreboardEntry> racingScoreboardEntry : racingScoreboardEntries.entrySet()) {
                    if(racingScoreboardEntry.getValue().position < lowestPosition) {
                        lowestPosition = racingScoreboardEntry.getValue().position;
                    }
                }

                // Everything drawn after this shifts up so the lowest position sits at the first
                // row's height; the header was drawn before, so it is not shifted. With lowest
                // position 5 and rows 12 high, the shift is -48, so a targetY of 60 draws at 12.
                context.method_51448().method_46416(
                    0,
                    (lowestPosition - 1) * (-(client.field_1772.field_2000 + 3)),
                    0
                );

                for (Map.Entry<String, RacingScoreboardEntry> racingScoreboardEntry : racingScoreboardEntries.entrySet()) {
                    RacingScoreboardEntry e = racingScoreboardEntry.getValue();

                    // Rows the last update did not mark target the off-screen x, and they are
                    // removed below once they reach it.
                    if (!e.current) {
                        e.targetX = config.leftHandSide ? -400 : context.method_51421() + 400;
                    }

                    if (config.leftHandSide) {
                        // Each call makes exactly one move, in priority order: slide out, snap y
                        // while fully off-screen, move y (5 pixels when more than 30 away, else
                        // 1), then slide in. An arriving row therefore snaps to its height before
                        // entering, and a reordered row crawls vertically only once it is in
                        // place. From y 24 to a target of 60 it goes 29, 34, then 1 per call.
                        if (e.targetX < e.x - 5) {
                            e.x -= 5;
                        } else if (e.targetX < e.x) {
                            e.x -= 1;
                        } else if (e.x == -400 && e.y != e.targetY) {
                            e.y = e.targetY;
                        } else if (e.targetY > e.y + 30) {
                            e.y += 5;
                        } else if (e.targetY > e.y) {
                            e.y += 1;
                        } else if (e.targetY < e.y - 30) {
                            e.y -= 5;
                        } else if (e.targetY < e.y) {
                            e.y -= 1;
                        } else if (e.targetX > e.x + 5) {
                            e.x += 5;
                        } else if (e.targetX > e.x) {
                            e.x += 1;
                        }
                    } else {
                        // Mirrors the left-side order, with out meaning increasing x toward
                        // method_51421() + 400.
                        if (e.targetX > e.x + 5) {
                            e.x += 5;
                        } else if (e.targetX > e.x) {
                            e.x += 1;
                        } else if (e.x == context.method_51421() + 400 && e.y != e.targetY) {
                            e.y = e.targetY;
                        } else if (e.targetY > e.y + 30) {
                            e.y += 5;
                        } else if (e.targetY > e.y) {
                            e.y += 1;
                        } else if (e.targetY < e.y - 30) {
                            e.y -= 5;
                        } else if (e.targetY < e.y) {
                            e.y -= 1;
                        } else if (e.targetX < e.x - 5) {
                            e.x -= 5;
                        } else if (e.targetX < e.x) {
                            e.x -= 1;
                        }
                    }

                    class_2960 scorePlateTexture;
                    int positionColor;
                    // Positions 1 to 3 get special plates and position colours only while
                    // doTopThreeColors is set.
                    if (e.position == 1 && doTopThreeColors) {
                        scorePlateTexture = GUI_SCORE_PLATE_GOLD_TEXTURE;
                        positionColor = 0xFFFFFF00;
                    } else if (e.position == 2 && doTopThreeColors) {
                        scorePlateTexture = GUI_SCORE_PLATE_SILVER_TEXTURE;
                        positionColor = 0xFF9E9C99;
                    } else if (e.position == 3 && doTopThreeColors) {
                        scorePlateTexture = GUI_SCORE_PLATE_BRONZE_TEXTURE;
                        positionColor = 0xFF9C5D00;
                    } else {
                        scorePlateTexture = GUI_SCORE_PLATE_TEXTURE;
                        positionColor = 0xFFFFFFFF;
                    }

                    // The viewer's row is found by comparing trimmed name strings against
                    // field_1724's method_5477.
                    boolean isMe = client.field_1724 != null && e.player.method_10858(32).trim().equals(client.field_1724.method_5477().method_10858(32).trim());

                    RenderSystem.enableBlend();
                    int plateX = config.leftHandSide ? (e.x - (230 - totalWidth)) : (e.x - totalWidth);
                    int plateWidth = config.leftHandSide ? -230 : 230;
                    context.method_25290(scorePlateTexture, plateX, e.y, 0, 0, 230, client.field_1772.field_2000 + 3, plateWidth, client.field_1772.field_2000 + 3);

                    if (e.fastest) {
                        // The fastest-lap mark sits just outside the panel's totalWidth span, two
                        // rows wide.
                        int flX = config.leftHandSide ? (e.x + totalWidth) : (e.x - totalWidth - (client.field_1772.field_2000 + 3) * 2);
                        context.method_25290(GUI_FASTEST_LAP_TEXTURE, flX, e.y, 0, 0, (client.field_1772.field_2000 + 3) * 2, client.field_1772.field_2000 + 3, (client.field_1772.field_2000 + 3) * 2, client.field_1772.field_2000 + 3);
                    }

                    if (e.finished) {
                        int finishedX = config.leftHandSide ? (e.x - (230 - totalWidth)) : (e.x - totalWidth);
                        context.method_25290(GUI_FINISHED_TEXTURE, finishedX, e.y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                    }

                    if (config.highlightSelf && e.player.method_10858(32).trim().equals(client.field_1724.method_5477().method_10858(32).trim())) {
                        int selfX = config.leftHandSide ? (e.x - (230 - totalWidth)) : (e.x - totalWidth);
                        context.method_25290(GUI_SELF_TEXTURE, selfX, e.y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                    }
                    RenderSystem.disableBlend();

                    // Text columns are placed right to left: each adds its width to innerX and
                    // draws at e.x - innerX. On the left side, innerX starts at -totalWidth, so
                    // the first column ends at e.x + totalWidth.
                    int innerX = config.leftHandSide ? -totalWidth : 0;

                    if(maxPits > 0)
                    {
                        innerX += largestPitsWidth;

                        int color = 0xFC8014;
                        // With maxPits 2, a row with 0 pits draws in 0xFF0000, 1 draws in
                        // 0xFC8014, and 2 or more draw in 0x00FF00. The later check wins when both
                        // hold.
                        if(e.pits <= 0)
                        {
                            color = 0xFF0000;
                        }
                        if(e.pits >= maxPits) {
                            color = 0x00FF00;
                        }
                        context.method_51433(client.field_1772, Integer.toString(e.pits), e.x - innerX, e.y + 2, color, true);
                    }

                    innerX += largestTimeWidth + 5;
                    if (e.time != null) {
                        // Timed rows draw their time in 0xFFFFFFFF in trials and 0xFFFFFF00
                        // otherwise.
                        context.method_51439(client.field_1772, isMe && !timeTrial && replaceSelfTime ? class_2561.method_30163("  0:00") : e.time, e.x - innerX, e.y + 2, timeTrial ? 0xFFFFFFFF : 0xFFFFFF00, true);
                    }
                    if (config.includeTeamMark) {
                        // The team column reuses the 5-pixel gap taken by the time column and
                        // draws 3 pixels further left. Any NullPointerException while drawing is
                        // ignored, so the rest of the row still draws.
                        innerX += largestTeamWidth - 5;
                        try {
                            context.method_51439(client.field_1772, e.team, e.x - innerX - 3, e.y + 2, 0xFFFFFFFF, true);
                        } catch (NullPointerException exception) {

                        }
                    }
                    if (largestUmPipeWidth > 0) {
                        innerX += largestUmPipeWidth;
                        try {
                            context.method_51439(client.field_1772, e.umPipe, e.x - innerX - 3, e.y + 2, 0xFFFFFFFF, true);
                        } catch (NullPointerException exception) {

                        }
                    }
                    if (largestUmLetterWidth > 0) {
                        innerX += largestUmLetterWidth;
                        try {
                            context.method_51439(client.field_1772, e.umLetter, e.x - innerX - 3, e.y + 2, 0xFFFFFFFF, true);
                        } catch (NullPointerException exception) {

                        }
                    }
                    if (config.includePlayerName && showPlayerNames) {
                        innerX += largestPlayerNameWidth + 5;

                        boolean online = false;

                        // A name found through method_2874 draws in 0xFFFFFFFF; any other name
                        // draws in 0x999999.
                        if (client.method_1562() != null && client.method_1562().method_2874(racingScoreboardEntry.getKey().trim()) != null) {
                            online = true;
                        }

                        context.method_51439(client.field_1772, class_2561.method_30163(racingScoreboardEntry.getKey().trim()), e.x - innerX, e.y + 2, online ? 0xFFFFFFFF : 0x999999, true);
                    }

                    if (config.includePlayerHead && showPlayerNames) {
                        innerX += largestPlayerHeadWidth + 5;
                        class_2960 headTex = getPlayerTexture(client, racingScoreboardEntry.getKey());
                        if (headTex != null) {
                            // Draws two 8 by 8 regions of a 64 by 64 texture, at (8,8) and then
                            // (40,8), onto the same spot.
                            context.method_25293(headTex, e.x - innerX, e.y + 2, 8, 8, 8.0F, 8.0F, 8, 8, 64, 64);
                            context.method_25293(headTex, e.x - innerX, e.y + 2, 8, 8, 40.0F, 8.0F, 8, 8, 64, 64);
                        }
                    }

                    // The position number is the last column placed, furthest from e.x.
                    innerX += largestPositionWidth + 5;
                    context.method_51433(client.field_1772, Integer.toString(e.position), e.x - innerX, e.y + 2, positionColor, true);
                }

                // Clearing the flags after drawing means the next update must mark every row that
                // is still on the scoreboard again.
                for (Map.Entry<String, RacingScoreboardEntry> racingScoreboardEntry : racingScoreboardEntries.entrySet()) {
                    racingScoreboardEntry.getValue().current = false;
                }

                // A row is removed only once its x exactly equals the off-screen target, which the
                // final 1-pixel steps make reachable.
                racingScoreboardEntries.entrySet().removeIf(x -> x.getValue().x == x.getValue().targetX && x.getValue().targetX == (config.leftHandSide ? -400 : context.method_51421() + 400));

            }

            // The catch mirrors update's handling but returns nothing. The pop below still runs
            // afterwards.
            errorWithRenderCustomScoreboardLastFrame = false;
        } catch (Exception e) {
            if(!errorWithRenderCustomScoreboardLastFrame) {
                e.printStackTrace();
            }

            AutoConfig.getConfigHolder(ModConfig.class).getConfig().enabled = false;
            if (class_310.method_1551().field_1724 != null) {
                class_746 clientPlayer = class_310.method_1551().field_1724;
                clientPlayer.method_43496(class_2561.method_30163("Racing Scoreboard has encountered an error so has switched itself off, you can re-enable it in the mod menu."));
                clientPlayer.method_43496(class_2561.method_30163("Please share the error in your log files with ExampleDev"));
            }
        }
        context.method_51448().method_22909();
    }

    /**
     * Holds one parsed sidebar row before it is merged into a RacingScoreboardEntry. fastest and
     * finished come from the style of the row's first part.
     */
    private record CustomSidebarEntry
    (
        class_2561 playerName,
        class_2561 timeDiff,
        class_2561 teamColor,
        int position,
        boolean fastest, boolean finished, int pits,
        class_2561 umLetter,
        class_2561 umPipe
    )
    {

    }
}
