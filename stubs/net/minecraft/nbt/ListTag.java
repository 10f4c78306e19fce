// Stand-in for Minecraft's ListTag (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public Tag get(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag, items.isEmpty());
        items.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        // A one-element list accepts any type here; Minecraft's keeps the element's type and
        // throws on a mismatch.
        check(tag, items.size() == 1);
        return items.set(i, tag);
    }

    private void check(Tag tag, boolean anyType) {
        Objects.requireNonNull(tag, "null tag");
        if (!anyType && tag.getId() != getElementType()) {
            // Minecraft throws UnsupportedOperationException for a mismatched type instead.
            throw new IllegalArgumentException("List holds type " + getElementType() + ", not " + tag.getId());
        }
    }

    @Override
    public Tag remove(int i) {
        return items.remove(i);
    }

    public String getString(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getElementType() {
        return items.isEmpty() ? TAG_END : items.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : items) {
            out.add(t.copy());
        }
        return out;
    }

    @Override
    public String getAsString() {
        // Prints as [1, 2], not Minecraft's SNBT [1,2].
        return items.toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(items.size());
        for (Tag t : items) {
            t.write(out);
        }
    }
}
