// Stand-in for Minecraft's MutableComponent (the game itself can't be had here).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    @Override public String getContents() { return translatable ? Language.getInstance().getOrDefault(text) : text; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, translatable);
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    public MutableComponent setStyle(Style s) {
        style = s;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    /**
     * Gives the plain text here; Minecraft's toString prints a debug form with contents, siblings
     * and style.
     */
    @Override public String toString() { return getString(); }
}
