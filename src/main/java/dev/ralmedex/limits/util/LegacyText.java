/*
 * Turns strings carrying ampersand codes into styled chat components, or into one plain literal
 * when legacy colours are off in the config. parse reads the input once and buffers plain
 * characters. Each accepted code flushes the buffer into the output under the style then in force,
 * then changes that style, so the result is a flat list of styled siblings.
 */
package dev.ralmedex.limits.util;

import dev.ralmedex.limits.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class LegacyText {
    private LegacyText() {}

    public static Component parse(String input) {
        if (input == null) return Component.empty();
        if (!Config.USE_LEGACY_COLORS_IN_JSON.get()) return Component.literal(input);

        MutableComponent out = Component.empty();
        Style current = Style.EMPTY;
        MutableComponent buffer = Component.empty();

        // Example with format codes allowed: for "&cHi &lthere", &c flushes nothing and sets red.
        // "Hi " is buffered and then flushed as red at &l, which sets red plus bold. The final
        // flush emits "there" in red bold.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '&' && i + 1 < input.length()) {
                // Lowercasing makes "&C" behave like "&c".
                char code = Character.toLowerCase(input.charAt(i + 1));
                ChatFormatting fmt = fromLegacyCode(code);
                boolean allowFormat = Config.ALLOW_LEGACY_FORMAT_CODES.get();
                // Format letters map to a non-null placeholder, so only the config switch decides
                // whether they apply; when it is off they take the unknown-code path below.
                if (fmt != null && (fmt.isColor() || code == 'r' || allowFormat && isFormatCode(code))) {
                    flush(out, buffer, current);
                    if (code == 'r') {
                        current = Style.EMPTY;
                    } else if (fmt.isColor()) {
                        // a colour code resets any active formatting
                        current = Style.EMPTY.withColor(fmt);
                    } else {
                        // bold/italic/underline/obf/strike
                        current = applyFormat(current, code);
                    }
                    i++; // skip code char
                    continue;
                } else {
                    // This path covers both unrecognised letters and disallowed format letters.
                    // With stripping on, both characters are dropped. With it off, the ampersand
                    // is buffered as text and the next character is read normally, so "&&c" keeps
                    // one "&" and then turns red.
                    if (Config.STRIP_UNKNOWN_CODES.get()) {
                        i++;
                        continue;
                    }
                }
            }
            buffer = buffer.append(Component.literal(String.valueOf(c)));
        }
        flush(out, buffer, current);
        return out;
    }

    private static void flush(MutableComponent out, MutableComponent buffer, Style style) {
        // Skips empty runs, so back-to-back codes add no blank siblings.
        if (buffer.getSiblings().isEmpty() && buffer.getString().isEmpty()) return;
        out.append(buffer.copy().setStyle(style));
        // Clear the original buffer
        buffer.getSiblings().clear();
    }

    private static boolean isFormatCode(char code) {
        return code == 'k' || code == 'l' || code == 'm' || code == 'n' || code == 'o';
    }

    private static Style applyFormat(Style s, char code) {
        return switch (code) {
            case 'k' -> s.withObfuscated(true);
            case 'l' -> s.withBold(true);
            case 'm' -> s.withStrikethrough(true);
            case 'n' -> s.withUnderlined(true);
            case 'o' -> s.withItalic(true);
            default -> s;
        };
    }

    private static ChatFormatting fromLegacyCode(char code) {
        return switch (code) {
            case '0' -> ChatFormatting.BLACK;
            case '1' -> ChatFormatting.DARK_BLUE;
            case '2' -> ChatFormatting.DARK_GREEN;
            case '3' -> ChatFormatting.DARK_AQUA;
            case '4' -> ChatFormatting.DARK_RED;
            case '5' -> ChatFormatting.DARK_PURPLE;
            case '6' -> ChatFormatting.GOLD;
            case '7' -> ChatFormatting.GRAY;
            case '8' -> ChatFormatting.DARK_GRAY;
            case '9' -> ChatFormatting.BLUE;
            case 'a' -> ChatFormatting.GREEN;
            case 'b' -> ChatFormatting.AQUA;
            case 'c' -> ChatFormatting.RED;
            case 'd' -> ChatFormatting.LIGHT_PURPLE;
            case 'e' -> ChatFormatting.YELLOW;
            case 'f' -> ChatFormatting.WHITE;
            case 'r' -> ChatFormatting.RESET;
            // These letters return RESET only so that they are non-null. RESET is not a colour, so
            // the caller routes them through isFormatCode and applyFormat.
            case 'k','l','m','n','o' -> ChatFormatting.RESET; // formats handled separately
            default -> null;
        };
    }
}
