// Stand-in for Minecraft's InGameHud (class_329): each frame it draws the sidebar objective the vanilla way.
package net.minecraft;

import java.util.Comparator;
import java.util.List;

public class class_329 {
    private final class_310 client;
    private class_2561 overlayMessage;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void setOverlayMessage(class_2561 message) {
        overlayMessage = message;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        // Only the sidebar is drawn, and the overlay message is only stored, whereas Minecraft's
        // HUD draws that message and much more.
        method_55803(context, tickCounter);
    }

    private void method_55803(class_332 context, class_9779 tickCounter) {
        class_266 objective = client.field_1687.method_8428().sidebar;
        if (objective != null) {
            method_1757(context, objective);
        }
    }

    /** Draws the title over the lines, highest score first, each with its score in red on the right. */
    private void method_1757(class_332 context, class_266 objective) {
        class_269 scoreboard = objective.method_1117();
        List<class_9011> lines = scoreboard.method_1184(objective).stream()
            .filter(entry -> !entry.method_55385())
            .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed().thenComparing(class_9011::comp_2127))
            .limit(15)
            .toList();
        List<class_2561> names = lines.stream()
            .map(line -> (class_2561) class_268.method_1142(scoreboard.method_1164(line.comp_2127()), line.method_55387()))
            .toList();
        class_327 font = client.field_1772;
        int width = font.method_27525(objective.method_1114());
        for (int i = 0; i < lines.size(); i++) {
            width = Math.max(width, font.method_27525(names.get(i)) + font.method_1727(": " + lines.get(i).comp_2128()));
        }
        int bottom = context.method_51443() / 2 + lines.size() * font.field_2000 / 3;
        int x = context.method_51421() - width - 3;
        int top = bottom - lines.size() * font.field_2000;
        // No background boxes are filled behind the title and lines, which Minecraft draws.
        context.method_51439(font, objective.method_1114(), x + width / 2 - font.method_27525(objective.method_1114()) / 2, top - font.field_2000, 0xFFFFFFFF, false);
        for (int i = 0; i < lines.size(); i++) {
            class_9011 line = lines.get(i);
            int y = top + i * font.field_2000;
            String score = Integer.toString(line.comp_2128());
            context.method_51439(font, names.get(i), x, y, 0xFFFFFFFF, false);
            context.method_51433(font, score, x + width - font.method_1727(score), y, 0xFFFF5555, false);
        }
    }
}
