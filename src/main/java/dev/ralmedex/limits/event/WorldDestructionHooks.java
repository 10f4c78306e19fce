package dev.ralmedex.limits.event;

import dev.ralmedex.limits.RalmeDex;
import dev.ralmedex.limits.limit.PlacedBlockTrackerData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Drops tracker entries of blocks that left the world without being broken by a player.
 */
public final class WorldDestructionHooks {
    private WorldDestructionHooks() {}

    public static void onExplosionDetonate(ExplosionEvent.Detonate e) {
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        PlacedBlockTrackerData tracker = PlacedBlockTrackerData.get(level.getServer());
        // Affected blocks are still in the world here, so their state can be read.
        for (BlockPos pos : e.getAffectedBlocks()) {
            BlockState state = level.getBlockState(pos);
            // Air has no block to untrack.
            if (state.isAir()) continue;
            tracker.remove(level, pos, BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        }
    }

    /**
     * Once a second, checks a batch of entries against the world (blocks replaced, moved or
     * destroyed by other means).
     */
    public static void onServerTick(ServerTickEvent.Post e) {
        MinecraftServer server = e.getServer();
        // Every 20 ticks, which is once a second at the normal 20 ticks per second.
        if (server.getTickCount() % 20 != 0) return;
        // 256 caps how many entries one pass checks, keeping each tick cheap.
        int removed = PlacedBlockTrackerData.get(server).cleanupStaleEntries(server, 256);
        if (removed > 0) {
            RalmeDex.LOGGER.info("[Limits] Removed {} stale placed-block entries", removed);
        }
    }
}
