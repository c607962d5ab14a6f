// Stand-in for Minecraft's ClientPlayerEntity (class_746): chat messages are printed as they come.
package net.minecraft;

public class class_746 {
    private final String name;

    public class_746(String name) {
        this.name = name;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            class_310.method_1551().field_1705.setOverlayMessage(message);
        } else {
            System.out.println("chat " + message.getString());
        }
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }
}
