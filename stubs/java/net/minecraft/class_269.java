// Stand-in for Minecraft's Scoreboard (class_269): one objective in the sidebar, its lines in the order the
// server listed them, and each owner's team.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    public class_266 sidebar;
    public final List<class_9011> entries = new ArrayList<>();
    public final Map<String, class_268> teams = new HashMap<>();

    public Collection<class_9011> method_1184(class_266 objective) {
        // Other objectives get no entries here, unlike in Minecraft.
        return objective == sidebar ? entries : List.of();
    }

    public class_268 method_1164(String owner) {
        return teams.get(owner);
    }
}
