// Stand-in for Minecraft's Style (the game itself can't be had here).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    /**
     * Only the colour and the five flags are kept; Minecraft's Style also carries click and hover
     * events, insertion text and a font.
     */
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /**
     * Returns the ChatFormatting itself, where Minecraft's getColor returns a TextColor.
     */
    public ChatFormatting getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }

    public Style withColor(ChatFormatting c) { return new Style(c != null && c.isColor() ? c : null, bold, italic, underlined, strikethrough, obfuscated); }
    public Style withBold(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }
    public Style withItalic(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }
    public Style withUnderlined(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }
    public Style withStrikethrough(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated); }
    public Style withObfuscated(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            case RESET -> EMPTY;
            default -> withColor(f);
        };
    }
}
