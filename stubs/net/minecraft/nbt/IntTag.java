// Stand-in for Minecraft's IntTag (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag implements Tag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        // Always allocates; Minecraft caches instances for values from -128 to 1024.
        return new IntTag(value);
    }

    public int getAsInt() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return Integer.toString(value);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
