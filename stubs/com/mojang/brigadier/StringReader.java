// Stand-in for Brigadier's StringReader (the library itself can't be had here).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Unlike Brigadier, '.' is not consumed here, so "1.5" reads 1 and leaves ".5" rather than
        // failing as an invalid integer.
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) {
            skip();
        }
        try {
            return Integer.parseInt(string.substring(start, cursor));
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected an integer, found '" + getRemaining() + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (peek() < 128 && Character.isLetterOrDigit(peek()) || "_.+-".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }
}
