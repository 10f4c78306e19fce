package dev.ralmedex.limits.limit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Tracks who placed which block at which position, persisted into the overworld data storage.
 * Key format: "dimension|posLong|blockIdNamespaced" (legacy: "posLong|blockIdNamespaced").
 */
public final class PlacedBlockTrackerData extends SavedData {
    private static final String NAME = "il_placed_block_tracker";
    private static final String KEY = "entries";

    /**
     * Key is the position key from key() or legacyKey(); value is the owner's UUID as a string.
     */
    private final Map<String, String> placed = new HashMap<>();
    // Position in the map where the next cleanup call goes on.
    private int cleanupCursor;

    public static PlacedBlockTrackerData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PlacedBlockTrackerData::new, PlacedBlockTrackerData::load), NAME);
    }

    public static PlacedBlockTrackerData load(CompoundTag tag, HolderLookup.Provider provider) {
        PlacedBlockTrackerData data = new PlacedBlockTrackerData();
        // Elements are read as compounds, and entries with an empty key or value are skipped.
        if (tag.contains(KEY, Tag.TAG_LIST)) {
            ListTag list = tag.getList(KEY, Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.getCompound(i);
                String k = e.getString("k");
                String v = e.getString("v");
                if (!k.isEmpty() && !v.isEmpty()) {
                    data.placed.put(k, v);
                }
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (Map.Entry<String, String> e : placed.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.put("k", StringTag.valueOf(e.getKey()));
            t.put("v", StringTag.valueOf(e.getValue()));
            list.add(t);
        }
        tag.put(KEY, list);
        return tag;
    }

    private static String key(Level level, BlockPos pos, ResourceLocation blockId) {
        // Use dimension + posLong + blockId to avoid collisions across dimensions
        var dim = level.dimension().location();
        // Example: "minecraft:overworld|123456|minecraft:stone". The block id itself contains ':'
        // but never '|', so splitting on '|' with a limit of 3 keeps it intact.
        return dim.toString() + "|" + pos.asLong() + "|" + blockId.toString();
    }

    // Legacy key format without dimension, still looked up for older entries.
    private static String legacyKey(BlockPos pos, ResourceLocation blockId) {
        return pos.asLong() + "|" + blockId.toString();
    }

    public void record(Level level, BlockPos pos, ResourceLocation blockId, UUID owner) {
        placed.put(key(level, pos, blockId), owner.toString());
        setDirty();
    }

    public UUID getOwner(Level level, BlockPos pos, ResourceLocation blockId) {
        String v = placed.get(key(level, pos, blockId));
        if (v == null && Level.OVERWORLD.equals(level.dimension())) {
            // Falls back to the dimensionless key, which was written for the overworld only.
            v = placed.get(legacyKey(pos, blockId));
        }
        if (v == null) return null;
        // A stored value that is not a valid UUID is treated as having no owner.
        try { return UUID.fromString(v); } catch (Exception ignored) { return null; }
    }

    /**
     * Removes the tracking entry and returns the previous owner if present.
     */
    public UUID removeAndGetOwner(Level level, BlockPos pos, ResourceLocation blockId) {
        UUID owner = getOwner(level, pos, blockId);
        if (owner == null) return null;
        // The new key is tried first, then the legacy key, mirroring the lookup order in getOwner.
        boolean removed = placed.remove(key(level, pos, blockId)) != null;
        if (!removed) {
            removed = placed.remove(legacyKey(pos, blockId)) != null;
        }
        if (removed) setDirty();
        return removed ? owner : null;
    }

    public boolean remove(Level level, BlockPos pos, ResourceLocation blockId) {
        boolean removed = (placed.remove(key(level, pos, blockId)) != null);
        if (!removed && Level.OVERWORLD.equals(level.dimension())) {
            removed = (placed.remove(legacyKey(pos, blockId)) != null);
        }
        if (removed) setDirty();
        return removed;
    }

    /**
     * Counts recorded entries for the given player and block, regardless of whether the block still exists there.
     */
    public int countFor(UUID owner, ResourceLocation blockId) {
        int c = 0;
        String u = owner.toString();
        // Matching on the "|blockId" suffix counts entries across every dimension, and legacy keys
        // too.
        String suffix = "|" + blockId.toString();
        for (Map.Entry<String, String> e : placed.entrySet()) {
            if (!u.equals(e.getValue())) continue;
            if (e.getKey().endsWith(suffix)) {
                c++;
            }
        }
        return c;
    }

    /**
     * Removes stale tracker entries among up to maxToProcess checked ones: entries whose recorded block
     * no longer matches the block present in the world, or whose key is malformed. Returns the number removed.
     */
    public int cleanupStaleEntries(MinecraftServer server, int maxToProcess) {
        if (placed.isEmpty()) return 0;
        int removed = 0;
        int processed = 0;
        Iterator<Map.Entry<String, String>> it = placed.entrySet().iterator();
        // At most maxToProcess entries are checked per call. Each call goes on where the last one
        // stopped and starts again at the head once the end is reached, so every entry is checked.
        if (cleanupCursor >= placed.size()) cleanupCursor = 0;
        for (int i = 0; i < cleanupCursor; i++) it.next();
        while (it.hasNext() && processed < maxToProcess) {
            processed++;
            Map.Entry<String, String> entry = it.next();
            String k = entry.getKey();
            try {
                // Parse key formats: dimension|posLong|blockId OR legacy posLong|blockId
                ServerLevel level;
                long posLong;
                ResourceLocation blockId;
                String[] parts = k.split("\\|", 3);
                if (parts.length == 3) {
                    ResourceLocation dimId = ResourceLocation.parse(parts[0]);
                    posLong = Long.parseLong(parts[1]);
                    blockId = ResourceLocation.parse(parts[2]);
                    ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimId);
                    level = server.getLevel(dimKey);
                    // Entries in dimensions that are not loaded are kept and count toward
                    // processed.
                    if (level == null) {
                        // World not loaded; skip cleanup for now
                        continue;
                    }
                } else if (parts.length == 2) {
                    // Legacy overworld-only key
                    level = server.overworld();
                    posLong = Long.parseLong(parts[0]);
                    blockId = ResourceLocation.parse(parts[1]);
                } else {
                    // Unknown format, drop it
                    it.remove();
                    removed++; setDirty();
                    continue;
                }
                BlockPos pos = BlockPos.of(posLong);
                // Unloaded chunks are not loaded just to check them; the entry is kept.
                if (!level.hasChunkAt(pos)) {
                    // Chunk not loaded; skip for now
                    continue;
                }
                BlockState state = level.getBlockState(pos);
                ResourceLocation currentId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                // Anything other than the recorded block at that position, including air, counts
                // as stale.
                if (!blockId.equals(currentId)) {
                    it.remove();
                    removed++;
                    setDirty();
                }
            } catch (Exception ex) {
                // Malformed entry; drop it
                it.remove();
                removed++;
                setDirty();
            }
        }
        cleanupCursor = it.hasNext() ? cleanupCursor + processed - removed : 0;
        return removed;
    }
}
