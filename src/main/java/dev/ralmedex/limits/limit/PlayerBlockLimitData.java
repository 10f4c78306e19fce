/*
 * Keeps per-player block limits in a compound inside the player's persistent NBT, keyed by block
 * id string. Changes are written straight into that tag, so nothing here marks any SavedData
 * dirty. A limit of zero or less is removed, and an absent or non-int entry reads as 0.
 */
package dev.ralmedex.limits.limit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player per-block limits, stored in Player persistent data.
 */
public final class PlayerBlockLimitData {
    private static final String ROOT = "il_block_limits";

    private PlayerBlockLimitData() {}

    private static CompoundTag root(Player p) {
        CompoundTag tag = p.getPersistentData();
        // When the compound is missing, an empty one is created and stored, so even a read such as
        // getLimit adds it to the player's data.
        if (!tag.contains(ROOT, Tag.TAG_COMPOUND)) {
            tag.put(ROOT, new CompoundTag());
        }
        return tag.getCompound(ROOT);
    }

    public static int getLimit(Player p, ResourceLocation blockId) {
        CompoundTag r = root(p);
        String k = blockId.toString();
        return r.contains(k, Tag.TAG_INT) ? r.getInt(k) : 0;
    }

    public static void setLimit(Player p, ResourceLocation blockId, int max) {
        CompoundTag r = root(p);
        String k = blockId.toString();
        if (max <= 0) {
            r.remove(k);
        } else {
            r.putInt(k, max);
        }
    }

    /**
     * The next call to root recreates an empty compound.
     */
    public static void clearAll(Player p) { p.getPersistentData().remove(ROOT); }

    public static Map<ResourceLocation, Integer> list(Player p) {
        CompoundTag r = root(p);
        if (r.isEmpty()) return Collections.emptyMap();
        Map<ResourceLocation, Integer> out = new HashMap<>();
        for (String k : r.getAllKeys()) {
            if (!r.contains(k, Tag.TAG_INT)) continue;
            // Keys that fail to parse are skipped; unlike the SavedData loaders, ids are not
            // checked against the block registry.
            try { out.put(ResourceLocation.parse(k), r.getInt(k)); } catch (Exception ignored) {}
        }
        return out;
    }
}
