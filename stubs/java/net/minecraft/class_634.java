// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the tab list by player name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_634 {
    public final Map<String, class_640> playerList = new HashMap<>();

    public class_640 method_2874(String name) {
        return playerList.get(name);
    }
}
