/*
 * Stores one server-wide map from block id to maximum count, persisted as SavedData in the
 * overworld's storage under a single compound. A maximum of zero or less removes the entry, and
 * getLimit reads an absent entry as 0. Loading skips non-int values, unparsable ids and ids not in
 * the block registry; each change marks the data dirty for the next save.
 */
package dev.ralmedex.limits.limit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide (global) per-block limits persisted in SavedData.
 */
public final class GlobalBlockLimitData extends SavedData {
    private static final String NAME = "il_block_limits_global";
    private static final String KEY_LIMITS = "limits";

    private final Map<ResourceLocation, Integer> limits = new HashMap<>();

    public static GlobalBlockLimitData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(GlobalBlockLimitData::new, GlobalBlockLimitData::load), NAME);
    }

    public static GlobalBlockLimitData load(CompoundTag tag, HolderLookup.Provider provider) {
        GlobalBlockLimitData data = new GlobalBlockLimitData();
        // A missing or wrong-typed tag loads as no limits.
        if (tag.contains(KEY_LIMITS, Tag.TAG_COMPOUND)) {
            CompoundTag l = tag.getCompound(KEY_LIMITS);
            for (String k : l.getAllKeys()) {
                // Non-int values are skipped rather than read as 0.
                if (!l.contains(k, Tag.TAG_INT)) continue;
                try {
                    ResourceLocation id = ResourceLocation.parse(k);
                    // Unregistered block ids are dropped and vanish on the next save.
                    if (BuiltInRegistries.BLOCK.containsKey(id)) {
                        data.limits.put(id, l.getInt(k));
                    }
                } catch (Exception ignored) {}
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag l = new CompoundTag();
        for (Map.Entry<ResourceLocation, Integer> e : limits.entrySet()) {
            l.putInt(e.getKey().toString(), e.getValue());
        }
        tag.put(KEY_LIMITS, l);
        return tag;
    }

    public int getLimit(ResourceLocation blockId) {
        // 0 means no limit is set for this block.
        return limits.getOrDefault(blockId, 0);
    }

    public void setLimit(ResourceLocation blockId, int max) {
        // For example, setLimit(stone, 0) or setLimit(stone, -3) both remove stone's limit.
        if (max <= 0) {
            limits.remove(blockId);
        } else {
            limits.put(blockId, max);
        }
        setDirty();
    }

    public void clearAll() {
        limits.clear();
        setDirty();
    }

    public Map<ResourceLocation, Integer> list() {
        // The result is a read-only view of the live map, so later changes show through it.
        return limits.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(limits);
    }
}
