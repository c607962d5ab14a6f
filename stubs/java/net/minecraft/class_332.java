// Stand-in for Minecraft's DrawContext (class_332): for a printed frame, each draw call is printed at its
// place on the screen after the matrix stack, one a line.
package net.minecraft;

public class class_332 {
    private final int width;
    private final int height;
    private final boolean print;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height, boolean print) {
        this.width = width;
        this.height = height;
        this.print = print;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        // u, v and the texture size are ignored; only the place, scaled size and texture are
        // printed.
        drawTexture(texture, x, y, w, h);
    }

    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        drawTexture(texture, x, y, w, h);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Only the plain string is printed; the per-piece styles and colours that Minecraft draws
        // are lost, and so is the shadow flag.
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        // As in the game, a colour with no alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        print(String.format("text %s %08X %s", place(x, y), argb, text));
        return x + textRenderer.method_1727(text);
    }

    private void drawTexture(class_2960 texture, int x, int y, int w, int h) {
        float[] top = matrices.peek();
        print("texture " + place(x, y) + " " + Math.round(w * top[2]) + " " + Math.round(h * top[3]) + " " + texture);
    }

    private String place(int x, int y) {
        float[] top = matrices.peek();
        return Math.round(top[0] + x * top[2]) + " " + Math.round(top[1] + y * top[3]);
    }

    private void print(String line) {
        if (print) {
            System.out.println(line);
        }
    }
}
