// Stand-in for Minecraft's PlayerListEntry (class_640): one tab-list entry.
package net.minecraft;

public class class_640 {
    private final class_8685 skinTextures;

    public class_640(class_8685 skinTextures) {
        this.skinTextures = skinTextures;
    }

    public class_8685 method_52810() {
        return skinTextures;
    }
}
