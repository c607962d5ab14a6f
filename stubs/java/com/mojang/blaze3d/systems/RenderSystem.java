// Stand-in for Minecraft's RenderSystem: the stand-in draws nothing on a GPU, so blending is a no-op.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}
}
