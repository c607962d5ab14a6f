// Stand-in for Minecraft's Formatting (class_124): only the colour the project names.
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55);

    public final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
