package dev.ralmedex.limits.event;

import dev.ralmedex.limits.limit.GlobalBlockLimitData;
import dev.ralmedex.limits.limit.PlacedBlockTrackerData;
import dev.ralmedex.limits.limit.PlayerBlockLimitData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Keeps PlacedBlockTrackerData in step with the world: placements of limited blocks are recorded,
 * broken blocks are removed. Placements refused by LimitItemPlaceHandler never reach these
 * listeners, because they do not receive cancelled events.
 */
public final class PlacementLimitEvents {
    private PlacementLimitEvents() {}

    /**
     * The player's own limit if above 0, else the global one if above 0, else 0 (no limit).
     */
    public static int effectiveLimit(Player player, MinecraftServer server, ResourceLocation blockId) {
        // A player limit above 0 wins even when lower than the global one, e.g. player 4 beats
        // global 10.
        int playerLimit = PlayerBlockLimitData.getLimit(player, blockId);
        if (playerLimit > 0) return playerLimit;
        // A negative global value counts as no limit.
        return Math.max(GlobalBlockLimitData.get(server).getLimit(blockId), 0);
    }

    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        // A multi-block placement (a bed) is recorded once, by onMultiPlace.
        if (e instanceof BlockEvent.EntityMultiPlaceEvent) return;
        record(e);
    }

    /**
     * A multi-place event reaches onPlace too, since it is a subtype; onPlace skips it so it is
     * recorded here once.
     */
    public static void onMultiPlace(BlockEvent.EntityMultiPlaceEvent e) {
        record(e);
    }

    /**
     * Breaks by anyone clear the entry, whether or not a player placed the block.
     */
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(e.getState().getBlock());
        PlacedBlockTrackerData.get(level.getServer()).remove(level, e.getPos(), blockId);
    }

    private static void record(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getEntity() instanceof Player player)) return;
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(e.getPlacedBlock().getBlock());
        // Only blocks limited at the time of placement are recorded; blocks placed before a limit
        // was set are never counted.
        if (effectiveLimit(player, server, blockId) <= 0) return;
        PlacedBlockTrackerData.get(server).record(level, e.getPos(), blockId, player.getUUID());
    }
}
