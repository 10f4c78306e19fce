/*
 * Stores block placement limits per dimension, both server-wide and per player UUID, as one
 * SavedData in the overworld's storage. Limits live in nested maps keyed by dimension and then
 * block id. A limit of zero or less is never stored: the setters remove it and prune any inner map
 * left empty, and the getters read an absent entry as 0. Each setter and clear call marks the data
 * dirty so it is written on the next save. Loading skips keys that fail to parse, values that are
 * not ints and block ids not in the block registry.
 */
package dev.ralmedex.limits.limit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension limits (global per dimension or per-player per-dimension).
 */
public final class DimBlockLimitData extends SavedData {
    private static final String NAME = "il_block_limits_dim";

    /**
     * Dimension id to block id to maximum count.
     */
    private final Map<ResourceLocation, Map<ResourceLocation, Integer>> global = new HashMap<>();
    /**
     * Player UUID to dimension id to block id to maximum count.
     */
    private final Map<UUID, Map<ResourceLocation, Map<ResourceLocation, Integer>>> player = new HashMap<>();

    /**
     * Returns the instance already held by the overworld's storage, or builds one through load if
     * a saved file exists, or an empty one otherwise; every dimension therefore shares this one
     * object.
     */
    public static DimBlockLimitData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DimBlockLimitData::new, DimBlockLimitData::load), NAME);
    }

    public static DimBlockLimitData load(CompoundTag tag, HolderLookup.Provider provider) {
        DimBlockLimitData data = new DimBlockLimitData();
        // global
        CompoundTag g = tag.getCompound("global");
        for (String dimKey : g.getAllKeys()) {
            ResourceLocation dim;
            // A dimension key that fails to parse drops every limit under it.
            try { dim = ResourceLocation.parse(dimKey); } catch (Exception ex) { continue; }
            CompoundTag blocks = g.getCompound(dimKey);
            Map<ResourceLocation, Integer> map = new HashMap<>();
            for (String blockKey : blocks.getAllKeys()) {
                // Entries that are not ints are skipped rather than read as 0.
                if (!blocks.contains(blockKey, Tag.TAG_INT)) continue;
                try {
                    ResourceLocation b = ResourceLocation.parse(blockKey);
                    // Unregistered block ids are dropped here, so they disappear from disk on the
                    // next save.
                    if (!BuiltInRegistries.BLOCK.containsKey(b)) continue;
                    map.put(b, blocks.getInt(blockKey));
                } catch (Exception ignored) {}
            }
            // Dimensions left with no valid limits are not kept, matching the pruning done by the
            // setters.
            if (!map.isEmpty()) data.global.put(dim, map);
        }
        // players
        CompoundTag p = tag.getCompound("player");
        for (String playerKey : p.getAllKeys()) {
            UUID uuid;
            try { uuid = UUID.fromString(playerKey); } catch (Exception ex) { continue; }
            CompoundTag dims = p.getCompound(playerKey);
            Map<ResourceLocation, Map<ResourceLocation, Integer>> dimMap = new HashMap<>();
            for (String dimKey : dims.getAllKeys()) {
                ResourceLocation dim;
                try { dim = ResourceLocation.parse(dimKey); } catch (Exception ex) { continue; }
                CompoundTag blocks = dims.getCompound(dimKey);
                Map<ResourceLocation, Integer> map = new HashMap<>();
                for (String blockKey : blocks.getAllKeys()) {
                    if (!blocks.contains(blockKey, Tag.TAG_INT)) continue;
                    try {
                        ResourceLocation b = ResourceLocation.parse(blockKey);
                        if (!BuiltInRegistries.BLOCK.containsKey(b)) continue;
                        map.put(b, blocks.getInt(blockKey));
                    } catch (Exception ignored) {}
                }
                if (!map.isEmpty()) dimMap.put(dim, map);
            }
            if (!dimMap.isEmpty()) data.player.put(uuid, dimMap);
        }
        return data;
    }

    /**
     * Writes the same layout load reads: "global" maps dimension to block to int, "player" maps
     * UUID string to dimension to block to int.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        // global
        CompoundTag g = new CompoundTag();
        for (Map.Entry<ResourceLocation, Map<ResourceLocation, Integer>> dimE : global.entrySet()) {
            CompoundTag blocks = new CompoundTag();
            for (Map.Entry<ResourceLocation, Integer> b : dimE.getValue().entrySet()) {
                blocks.putInt(b.getKey().toString(), b.getValue());
            }
            g.put(dimE.getKey().toString(), blocks);
        }
        tag.put("global", g);
        // players
        CompoundTag p = new CompoundTag();
        for (Map.Entry<UUID, Map<ResourceLocation, Map<ResourceLocation, Integer>>> plE : player.entrySet()) {
            CompoundTag dims = new CompoundTag();
            for (Map.Entry<ResourceLocation, Map<ResourceLocation, Integer>> dimE : plE.getValue().entrySet()) {
                CompoundTag blocks = new CompoundTag();
                for (Map.Entry<ResourceLocation, Integer> b : dimE.getValue().entrySet()) {
                    blocks.putInt(b.getKey().toString(), b.getValue());
                }
                dims.put(dimE.getKey().toString(), blocks);
            }
            p.put(plE.getKey().toString(), dims);
        }
        tag.put("player", p);
        return tag;
    }

    // === Global per-dimension ===
    public int getGlobalDim(ResourceLocation dim, ResourceLocation blockId) {
        // 0 is returned when either the dimension or the block has no entry.
        return global.getOrDefault(dim, Collections.emptyMap()).getOrDefault(blockId, 0);
    }
    public void setGlobalDim(ResourceLocation dim, ResourceLocation blockId, int max) {
        // For example, setGlobalDim(nether, stone, 0) removes stone and, if it was the last block,
        // the nether map too.
        if (max <= 0) {
            Map<ResourceLocation, Integer> m = global.get(dim);
            if (m != null) { m.remove(blockId); if (m.isEmpty()) global.remove(dim); }
        } else {
            global.computeIfAbsent(dim, d -> new HashMap<>()).put(blockId, max);
        }
        // The data is marked dirty even when nothing was present to remove.
        setDirty();
    }

    // === Per-player per-dimension ===
    public int getPlayerDim(UUID playerUuid, ResourceLocation dim, ResourceLocation blockId) {
        // Each missing level falls back to an empty map, so an unknown player, dimension or block
        // all yield 0.
        return player.getOrDefault(playerUuid, Collections.emptyMap())
            .getOrDefault(dim, Collections.emptyMap())
            .getOrDefault(blockId, 0);
    }
    public void setPlayerDim(UUID playerUuid, ResourceLocation dim, ResourceLocation blockId, int max) {
        if (max <= 0) {
            Map<ResourceLocation, Map<ResourceLocation, Integer>> dm = player.get(playerUuid);
            if (dm != null) {
                Map<ResourceLocation, Integer> bm = dm.get(dim);
                if (bm != null) {
                    bm.remove(blockId);
                    if (bm.isEmpty()) dm.remove(dim);
                }
                // This check runs even when the dimension was absent, so a player map that is
                // already empty is also removed.
                if (dm.isEmpty()) player.remove(playerUuid);
            }
        } else {
            player.computeIfAbsent(playerUuid, u -> new HashMap<>())
                  .computeIfAbsent(dim, d -> new HashMap<>())
                  .put(blockId, max);
        }
        setDirty();
    }

    public Map<ResourceLocation, Integer> listGlobalDim(ResourceLocation dim) {
        Map<ResourceLocation, Integer> m = global.get(dim);
        // The result is a read-only view of the live map, so later setter calls show through it.
        return (m == null || m.isEmpty()) ? Collections.emptyMap() : Collections.unmodifiableMap(m);
    }

    public Map<ResourceLocation, Integer> listPlayerDim(UUID playerUuid, ResourceLocation dim) {
        Map<ResourceLocation, Integer> m = player.getOrDefault(playerUuid, Collections.emptyMap()).get(dim);
        return (m == null || m.isEmpty()) ? Collections.emptyMap() : Collections.unmodifiableMap(m);
    }

    public void clearGlobalDim(ResourceLocation dim) {
        // The data is marked dirty even if the dimension had no limits.
        global.remove(dim);
        setDirty();
    }

    public void clearPlayerDim(UUID playerUuid, ResourceLocation dim) {
        Map<ResourceLocation, Map<ResourceLocation, Integer>> dm = player.get(playerUuid);
        // An unknown player returns without marking the data dirty.
        if (dm == null) return;
        dm.remove(dim);
        if (dm.isEmpty()) player.remove(playerUuid);
        setDirty();
    }
}
