// Stand-in for Minecraft's MinecraftClient (class_310): the player, world, font, HUD and connection.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /**
     * Player and world are never null here, unlike Minecraft outside a world.
     */
    public class_746 field_1724;
    public class_638 field_1687 = new class_638();
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329(this);
    private final class_634 networkHandler = new class_634();

    public class_310(String playerName) {
        instance = this;
        field_1724 = new class_746(playerName);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
