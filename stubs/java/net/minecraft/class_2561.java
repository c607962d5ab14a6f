// Stand-in for Minecraft's Text (class_2561): a string with a style and child texts (siblings).
package net.minecraft;

import java.util.List;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_2561 method_30163(String string) {
        return string == null ? method_43470("") : method_43470(string);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_2561 method_54155(Message message) {
        return message instanceof class_2561 text ? text : method_43470(message.getString());
    }

    List<class_2561> method_10855();

    class_2583 method_10866();

    String method_10858(int length);

    class_5250 method_27661();

    List<class_2561> method_36136(class_2583 style);
}
