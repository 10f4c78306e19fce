// Stand-in for Minecraft's Component (the game itself can't be had here).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getContents();
    Style getStyle();
    List<Component> getSiblings();
    MutableComponent copy();

    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, false); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }
    static MutableComponent empty() { return literal(""); }
}
