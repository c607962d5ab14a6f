// Stand-in for Minecraft's ClientWorld (class_638): its random source and scoreboard.
package net.minecraft;

import java.util.Random;

public class class_638 {
    public final class_5819 field_9229 = new Random()::nextInt;
    private final class_269 scoreboard = new class_269();

    public class_269 method_8428() {
        return scoreboard;
    }
}
