/*
 * Draws the time-trial panel onto the HUD from a NewTimeTrailData object as a stack of textured
 * plates, each 230 wide and one font line plus 3 high, with two such lines for the track-info and
 * personal-best plates. First it measures a content width, rowWidth, from the track name, author
 * and leaderboard rows. It then moves the matrix to the chosen side and lifts it by an amount tied
 * to the row count. A running y then walks down through the title, track info, one body block,
 * overall stats and footer. The body is the leaderboard when that list is non-null, otherwise the
 * medals when that list is non-null, otherwise the personal best.
 */
package uk.co.pelnonia.racing_scoreboard.new_time_trials;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import uk.co.pelnonia.racing_scoreboard.RacingScoreboardClient;
import uk.co.pelnonia.racing_scoreboard.config.ModConfig;

public class NewTimeTrialRenderer {
    /**
     * Reads newTimeTrialData and config without changing either; all positions below are relative
     * to the translated matrix.
     */
    public static void render(class_310 client, class_332 context, NewTimeTrailData newTimeTrialData, ModConfig config) {
        // This push pairs with the pop on the last line, which undoes every translation
        // below.
        context.method_51448().method_22903();

        // Values are drawn from x 50, so 55 leaves a 5-pixel margin after the wider of track name
        // and author, with a floor of 110; a 90-wide track name gives 145.
        int rowWidth = Math.max(Math.max(110, 55 + client.field_1772.method_1727(newTimeTrialData.trackName)), 55 + client.field_1772.method_1727(newTimeTrialData.trackBy));
        if(newTimeTrialData.leaderboard != null) {
            for (NewTimeTrailLeaderboard leaderboardEntry : newTimeTrialData.leaderboard) {
                // Each row needs its text width plus 33, because the columns start at x 4 and are
                // spaced out rather than packed.
                int w = client.field_1772.method_1727(leaderboardEntry.position + " " + leaderboardEntry.time + " || " + leaderboardEntry.name) + 33;

                if(w > rowWidth) {
                    rowWidth = w;
                }
            }
        } else {
            // Without a leaderboard the body holds medal or personal-best lines that are not
            // measured, so a floor of 135 is used instead.
            rowWidth = Math.max(135, rowWidth);
        }

        // On the left side no horizontal move is made, so the panel starts at x 0 and
        // distanceFromSide has no effect.
        if (!config.leftHandSide) {
            // Puts the panel's left edge rowWidth + distanceFromSide in from the screen's right edge.
            context.method_51448().method_46416(context.method_51421() - (rowWidth+ config.distanceFromSide), 0, 0);
        }

        // Each leaderboard row lifts the panel by 6: with 5 rows the shift is -(7+5)*6 = -72, and
        // without a leaderboard a fixed -54 is used, the same as 9 rows.
        if(newTimeTrialData.leaderboard != null) {
            // shift up based on the number of leaderboard rows
            context.method_51448().method_46416(0, -(7 + newTimeTrialData.leaderboard.size()) * 6, 0);
        } else {
            context.method_51448().method_46416(0, -54, 0);
        }

        // Plates are always 230 wide while the content spans rowWidth. On the left side they shift
        // left by 230 - rowWidth so their right edge meets the content's right edge; with rowWidth
        // 135 they span -95 to 135. On the right side they start at 0 and extend past the content.
        int bgOffsetX = config.leftHandSide ? -(230 - rowWidth) : 0;

        int y = 0;

        // Blending is enabled again before each plate draw in this method.
        RenderSystem.enableBlend();
        context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
        class_2561 text = class_2561.method_30163("Time Trials").method_27661().method_10862(class_2583.field_24360.method_10982(true));
        // Titles are centred in rowWidth rather than in the 230-wide plate; with rowWidth 135 and
        // a 60-wide title the x is 67 - 30 = 37.
        context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFFFFF00, true);

        // Single-height plates are stacked 12 apart.
        y += 12;
        RenderSystem.enableBlend();
        // The double-height plate holds two lines at y+3 and y+13, with labels at x 4 and values
        // at x 50.
        context.method_25290(RacingScoreboardClient.NEW_TIME_TRIAL_TRACK_INFO_PLATE, bgOffsetX, y, 0, 0, 230, (client.field_1772.field_2000 + 3)*2, 230, (client.field_1772.field_2000 + 3)*2);
        context.method_51439(client.field_1772, class_2561.method_30163("Track:"), 4, y +3, 0xFFFFFF00, true);
        context.method_51439(client.field_1772, class_2561.method_30163(newTimeTrialData.trackName), 50, y +3, 0xFFFFFFFF, true);
        context.method_51439(client.field_1772, class_2561.method_30163("By:"), 4, y +13, 0xFFA0A0A0, true);
        context.method_51439(client.field_1772, class_2561.method_30163(newTimeTrialData.trackBy), 50, y +13, 0xFFA0A0A0, true);

        if(newTimeTrialData.leaderboard != null) {
            // LEADERBOARD

            y += 30;
            // y has already moved 30 past the top of the track-info plate, clearing its two lines.
            RenderSystem.enableBlend();
            context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
            text = class_2561.method_30163("Leaderboard").method_27661().method_10862(class_2583.field_24360.method_10982(true));
            context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFFFFF00, true);

            for (NewTimeTrailLeaderboard leaderboardEntry : newTimeTrialData.leaderboard) {
                y += 12;
                RenderSystem.enableBlend();

                int positionColor = 0xFFFFFFFF;

                // Positions are compared as exact strings, so only "1st", "2nd" and "3rd" get a
                // coloured position and a medal plate.
                if (Objects.equals(leaderboardEntry.position, "1st")) {
                    positionColor = 0xFFFFFF00;
                    context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_GOLD_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                } else if (Objects.equals(leaderboardEntry.position, "2nd")) {
                    positionColor = 0xFFA0A0A0;
                    context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_SILVER_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                } else if (Objects.equals(leaderboardEntry.position, "3rd")) {
                    positionColor = 0xFFDF5050;
                    context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_BRONZE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                }

                // top of list uses title background
                class_2960 tex = RacingScoreboardClient.GUI_SCORE_PLATE_TEXTURE;
                // When a "1st" row is not followed by a "2nd" row, the title plate is used; it is
                // drawn after the medal plate and so sits over it.
                if (newTimeTrialData.leaderboard.size() > 1 && leaderboardEntry.position.equals("1st") && !newTimeTrialData.leaderboard.get(1).position.equals("2nd")) {
                    tex = RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE;
                }
                context.method_25290(tex, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                context.method_51439(client.field_1772, class_2561.method_30163(leaderboardEntry.position).method_27661().method_10862(class_2583.field_24360.method_10982(true)), 4, y + 2, positionColor, true);
                // Columns sit at fixed x 4, 30, 80 and 90 whatever rowWidth is, and the || between
                // time and name is drawn with the row's team style.
                context.method_51439(client.field_1772, class_2561.method_30163(leaderboardEntry.time), 30, y + 2, 0xFFFFFFFF, true);
                //noinspection deprecation
                context.method_51439(client.field_1772, class_2561.method_30163("||").method_36136(leaderboardEntry.team).getFirst(), 80, y + 2, 0xFFFFFFFF, true);
                context.method_51439(client.field_1772, class_2561.method_30163(leaderboardEntry.name), 90, y + 2, 0xFFFFFFFF, true);

                // The highlight plate is drawn last, over the text, and only for a row whose name
                // is exactly "You".
                if(config.highlightSelf && leaderboardEntry.name.equals("You")) {
                    // highlight own entry
                    context.method_25290(RacingScoreboardClient.GUI_SELF_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                }
            }
        } else {
            // Medals are shown only when there is no leaderboard.
            if(newTimeTrialData.medals != null) {
                y += 30;
                RenderSystem.enableBlend();
                context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                text = class_2561.method_30163("Medals").method_27661().method_10862(class_2583.field_24360.method_10982(true));
                context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFFFFF00, true);

                for(class_2561 medalEntry : newTimeTrialData.medals) {
                    y += 12;
                    RenderSystem.enableBlend();

                    context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                    // Each medal line keeps the styles it was parsed with; grey is passed as the
                    // colour argument.
                    context.method_51439(client.field_1772, medalEntry, 4, y + 2, 0xFFA0A0A0, true);
                }
            } else {
                // This personal-best block is drawn when neither the leaderboard list nor the
                // medals list exists.
                y += 30;
                RenderSystem.enableBlend();
                context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
                text = class_2561.method_30163("Personal Best").method_27661().method_10862(class_2583.field_24360.method_10982(true));
                context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFFFFF00, true);

                y += 12;
                RenderSystem.enableBlend();
                context.method_25290(RacingScoreboardClient.NEW_TIME_TRIAL_TRACK_INFO_PLATE, bgOffsetX, y, 0, 0, 230, (client.field_1772.field_2000 + 3)*2, 230, (client.field_1772.field_2000 + 3)*2);
                // Both medal values are set together by the parser's 8-part case, so this line is
                // drawn only once that case has run.
                if(newTimeTrialData.personalBestCurrentMedal != null && newTimeTrialData.personalBestNextMedal != null) {
                    context.method_51439(client.field_1772, newTimeTrialData.personalBestCurrentMedal, 4, y+3, 0xFFFFFFFF, true);
                    context.method_51439(client.field_1772, class_2561.method_30163(newTimeTrialData.personalBestTime), 25, y+3, 0xFFFFFFFF, true);

                    // A nested push/pop pair keeps the 0.75 scale and the offset away from later
                    // draws.
                    context.method_51448().method_22903();
                    // The translate happens before the scale, so the 0 and 55 offsets below are in
                    // scaled units; 55 becomes about 41 pixels, which puts the next medal near x
                    // 125.
                    context.method_51448().method_46416(84, y+4, 0);
                    context.method_51448().method_22905(0.75f, 0.75f, 0.75f);

                    context.method_51439(client.field_1772, class_2561.method_30163(newTimeTrialData.personalBestTimeFromNextMedal + "s from"), 0, 0, 0xFFFFFF00, true);
                    context.method_51439(client.field_1772, newTimeTrialData.personalBestNextMedal, 55, 0, 0xFFFFFFFF, true);


                    context.method_51448().method_22909();
                }

                // This line is always drawn and shows "Top Unknown% of all players" until a
                // percentage has been parsed.
                context.method_51439(client.field_1772, class_2561.method_30163("Top " + newTimeTrialData.personalBestPercentage +"% of all players"), 4, y +13, 0xFFA0A0A0, true);


                // The extra 12 covers the second line of the double-height plate before the shared
                // step below.
                y += 12;
            }
        }

        // OVERALL

        y += 18;
        // The step of 18 instead of 12 leaves extra space above the Overall Stats title.
        RenderSystem.enableBlend();
        context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
        text = class_2561.method_30163("Overall Stats").method_27661().method_10862(class_2583.field_24360.method_10982(true));
        context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFFFFF00, true);

        y += 12;
        RenderSystem.enableBlend();
        context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
        // The three stats are centred at one sixth, one half and five sixths of rowWidth using
        // integer division; with rowWidth 120 the centres are 20, 60 and 100.
        context.method_51439(client.field_1772, class_2561.method_54155(newTimeTrialData.timeSpent), rowWidth / 6 - client.field_1772.method_27525(class_2561.method_54155(newTimeTrialData.timeSpent)) / 2, y + 2, 0xFFFFFFFF, true);
        context.method_51439(client.field_1772, class_2561.method_54155(newTimeTrialData.completions), rowWidth / 3 + rowWidth / 6 - client.field_1772.method_27525(class_2561.method_54155(newTimeTrialData.completions)) / 2, y + 2, 0xFFFFFFFF, true);
        context.method_51439(client.field_1772, class_2561.method_54155(newTimeTrialData.resets), rowWidth / 3 * 2 + rowWidth / 6 - client.field_1772.method_27525(class_2561.method_54155(newTimeTrialData.resets)) / 2, y + 2, 0xFFFFFFFF, true);

        // FOOTER

        y += 18;
        // The footer is one more title plate with a fixed host name centred in grey.
        RenderSystem.enableBlend();
        context.method_25290(RacingScoreboardClient.GUI_SCORE_PLATE_TITLE_TEXTURE, bgOffsetX, y, 0, 0, 230, client.field_1772.field_2000 + 3, 230, client.field_1772.field_2000 + 3);
        text = class_2561.method_30163("mc.boatlabs.net");
        context.method_51439(client.field_1772, text, rowWidth / 2 - client.field_1772.method_27525(text) / 2, y + 2, 0xFFA0A0A0, true);

        // Pops the matrix pushed at the start of render.
        context.method_51448().method_22909();
    }
}
