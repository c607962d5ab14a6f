// Stand-in for Minecraft's ScoreboardEntry (class_9011): one sidebar line.
package net.minecraft;

/**
 * Unlike the game's record, which also carries a number format, this stub has only owner, score
 * and display.
 */
public record class_9011(String comp_2127, int comp_2128, class_2561 display) {
    public boolean method_55385() {
        return comp_2127.startsWith("#");
    }

    public class_2561 method_55387() {
        return display != null ? display : class_2561.method_43470(comp_2127);
    }
}
