// Stand-in for Minecraft's StringTag (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = Objects.requireNonNull(value, "null string");
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Adds quotes without escaping; Minecraft's SNBT form escapes quotes and backslashes
        // inside.
        return '"' + value + '"';
    }
}
