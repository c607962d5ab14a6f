// Stand-in for Brigadier's Message (Minecraft's command library, not served by Maven Central).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
