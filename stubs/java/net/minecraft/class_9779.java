// Stand-in for Minecraft's RenderTickCounter (class_9779); nothing here reads it.
package net.minecraft;

/**
 * Empty, unlike the game's interface, which reports the frame's tick progress.
 */
public interface class_9779 {
}
