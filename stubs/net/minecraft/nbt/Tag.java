// Stand-in for Minecraft's Tag (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_INT = 3, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    String getAsString();

    void write(DataOutput out) throws IOException;
}
