// Stand-in for Minecraft's CompoundTag (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, which write and getAllKeys follow; Minecraft's compound uses a
     * HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public Tag put(String key, Tag value) {
        return tags.put(Objects.requireNonNull(key, "null key"), Objects.requireNonNull(value, "null tag"));
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public int getInt(String key) {
        return tags.get(key) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag t ? t.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag t && (t.isEmpty() || t.getElementType() == elementType)) {
            return t;
        }
        return new ListTag();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        // Type 99 matches only IntTag here, the sole numeric tag; Minecraft's 99 matches every
        // numeric tag type.
        return t != null && (t.getId() == type || type == 99 && t instanceof IntTag);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public int size() {
        return tags.size();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }

    @Override
    public String getAsString() {
        // Prints in Map style, such as {a=1, b="x"}, not Minecraft's SNBT {a:1,b:"x"}.
        return tags.toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
