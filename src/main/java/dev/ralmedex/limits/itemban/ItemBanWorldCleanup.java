/*
 * Scans chunks for blocks whose block id or item id is in the item-ban set and replaces them with
 * air without drops. Two triggers share one chunk-wide sweep: a chunk load, which queues the sweep
 * as a server task, and a player tick, which sweeps the chunk the player stands in. Player-tick
 * sweeps are deduplicated through a shared set of dimension-and-chunk keys, which is emptied when
 * it passes 4096 keys or when invalidateScanCache is called. Bedrock and any position holding a
 * block entity are left untouched.
 */
package dev.ralmedex.limits.itemban;

import dev.ralmedex.limits.Config;
import dev.ralmedex.limits.RalmeDex;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Removes banned blocks from the world and drops nothing.
 */
public final class ItemBanWorldCleanup {
    private static final boolean REMOVE_BLOCK_ENTITIES = false;

    private ItemBanWorldCleanup() {}

    public static void register() {
        // The class itself is registered, so its static @SubscribeEvent methods are the listeners.
        NeoForge.EVENT_BUS.register(ItemBanWorldCleanup.class);
    }

    // Track chunks already scanned near players, by dimension and chunk, to avoid re-scanning them
    private static final Set<String> RECENTLY_SCANNED = new HashSet<>();

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load e) {
        if (!Config.ITEMBAN_SCAN_ON_CHUNK_LOAD.get()) return;
        // Only server levels are handled, and only fully built LevelChunk instances; other
        // ChunkAccess types are ignored.
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        ChunkAccess access = e.getChunk();
        if (!(access instanceof LevelChunk chunk)) return;

        // Run cleanup on server thread
        level.getServer().execute(() -> {
            // This lambda runs later on the server, after the load event handler has returned.
            int removed = cleanupChunk(level, chunk);
            if (removed > 0) {
                RalmeDex.LOGGER.info("[ItemBan] Removed {} banned blocks in chunk {}", removed, chunk.getPos());
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        if (!Config.ITEMBAN_SCAN_NEAR_PLAYER.get()) return;
        if (e.getEntity().level().isClientSide) return;
        if (!(e.getEntity().level() instanceof ServerLevel level)) return;
        Player p = e.getEntity();
        // Runs once every 20 ticks of each player's own.
        if (p.tickCount % 20 != 0) return;
        // Only the player's current chunk is swept; neighbouring chunks are not.
        int cx = p.chunkPosition().x;
        int cz = p.chunkPosition().z;
        // For example, chunk (1, 2) in the overworld gives "minecraft:overworld|8589934593",
        // because asLong puts z in the high 32 bits and x in the low ones.
        String key = level.dimension().location() + "|" + ChunkPos.asLong(cx, cz);
        // Avoid rescanning the same chunk repeatedly
        if (RECENTLY_SCANNED.size() > 4096) RECENTLY_SCANNED.clear();
        // add returns false for a key already present, so a chunk is swept once per player visit
        // until the set is emptied; emptying past 4096 keys bounds memory and lets older chunks be
        // swept again.
        if (!RECENTLY_SCANNED.add(key)) return;
        LevelChunk chunk = level.getChunk(cx, cz);
        int removed = cleanupChunk(level, chunk);
        if (removed > 0) {
            RalmeDex.LOGGER.info("[ItemBan] Removed {} banned blocks near player {} in chunk {}", removed, p.getGameProfile().getName(), chunk.getPos());
        }
    }

    /**
     * After this, the next qualifying player tick in any chunk sweeps that chunk again.
     */
    public static void invalidateScanCache() {
        RECENTLY_SCANNED.clear();
    }

    private static int cleanupChunk(ServerLevel level, LevelChunk chunk) {
        // An empty ban set skips the whole column walk.
        if (ItemBanManager.getBannedIds().isEmpty()) return 0;
        int removed = 0;
        int minY = level.getMinBuildHeight();
        // maxY is inclusive, so a build range of -64 to 320 gives y from -64 to 319: 384 layers,
        // or 98304 block lookups for the chunk.
        int maxY = level.getMaxBuildHeight() - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        ChunkPos cp = chunk.getPos();
        int startX = cp.getMinBlockX();
        int startZ = cp.getMinBlockZ();
        Set<ResourceLocation> bannedSet = ItemBanManager.getBannedIds();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = minY; y <= maxY; y++) {
                    pos.set(startX + x, y, startZ + z);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;
                    Block b = state.getBlock();
                    if (b == Blocks.BEDROCK) continue;
                    ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(b);
                    // Both the item id and the block id are checked, so a ban listed under either
                    // name matches.
                    ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(b.asItem());
                    boolean banned = (itemId != null && bannedSet.contains(itemId)) || (blockId != null && bannedSet.contains(blockId));
                    if (!banned) continue;
                    // Do not modify or remove block entities; skip if there is a block entity at this position
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be != null) continue;
                    // Neighbours are not given an update flag here.
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SUPPRESS_DROPS);
                    // Only positions actually replaced are counted; skipped bedrock and
                    // block-entity positions are not.
                    removed++;
                }
            }
        }
        return removed;
    }
}
