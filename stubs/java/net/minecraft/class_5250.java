// Stand-in for Minecraft's MutableText (class_5250), the one kind of text the stand-in makes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings;
    private class_2583 style;

    class_5250(String content) {
        this(content, new ArrayList<>(), class_2583.field_24360);
    }

    private class_5250(String content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(content, new ArrayList<>(siblings), style);
    }

    /** Hands each string piece, own string first then the siblings' in order, with its style filled in from parent. */
    private void visit(class_2583 parent, BiConsumer<class_2583, String> visitor) {
        class_2583 own = style.withParent(parent);
        visitor.accept(own, content);
        // Each sibling must be a class_5250: any other class_2561 makes this cast throw
        // ClassCastException, whereas Minecraft visits any text.
        for (class_2561 sibling : siblings) {
            ((class_5250) sibling).visit(own, visitor);
        }
    }

    @Override
    public String method_10858(int length) {
        StringBuilder builder = new StringBuilder();
        visit(class_2583.field_24360, (pieceStyle, piece) -> builder.append(piece));
        return builder.length() > length ? builder.substring(0, length) : builder.toString();
    }

    @Override
    public String getString() {
        return method_10858(Integer.MAX_VALUE);
    }

    @Override
    public List<class_2561> method_36136(class_2583 style) {
        List<class_2561> pieces = new ArrayList<>();
        visit(style, (pieceStyle, piece) -> {
            if (!piece.isEmpty()) {
                pieces.add(class_2561.method_43470(piece).method_10862(pieceStyle));
            }
        });
        return pieces;
    }
}
