// Stand-in for Minecraft's Team (class_268): a prefix and a suffix around its members' names.
package net.minecraft;

public class class_268 extends class_270 {
    private final class_2561 prefix;
    private final class_2561 suffix;

    public class_268(class_2561 prefix, class_2561 suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static class_5250 method_1142(class_270 team, class_2561 name) {
        if (!(team instanceof class_268 members)) {
            return name.method_27661();
        }
        // The team colour is not applied here, unlike in Minecraft.
        return class_2561.method_43470("").method_10852(members.prefix).method_10852(name).method_10852(members.suffix);
    }
}
