// Stand-in for Minecraft's Style (class_2583): immutable; an unset (null) property is filled in from a parent.
package net.minecraft;

/**
 * This stub lacks equals, so styles compare by identity, while Minecraft's Style compares them by
 * value.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined);
    }

    public class_2583 withUnderline(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined);
    }

    public class_2583 method_10977(class_124 formatting) {
        return withColor(formatting.rgb);
    }

    public class_2583 withColor(Integer rgb) {
        return new class_2583(rgb, bold, italic, underlined);
    }

    public boolean method_10965() {
        return underlined == Boolean.TRUE;
    }

    public boolean method_10966() {
        return italic == Boolean.TRUE;
    }

    public class_2583 withParent(class_2583 parent) {
        return new class_2583(
            color != null ? color : parent.color,
            bold != null ? bold : parent.bold,
            italic != null ? italic : parent.italic,
            underlined != null ? underlined : parent.underlined);
    }
}
