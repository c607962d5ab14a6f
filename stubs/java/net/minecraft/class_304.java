// Stand-in for Minecraft's KeyBinding (class_304): counts the presses queued for it.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Type, code and category are ignored; Minecraft stores them.
        this.translationKey = translationKey;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
