/*
 * Cancels a player's block placement on the server once the tracker's count of that block for them
 * has reached the effective limit, then optionally tells the player in the action bar or chat. The
 * limit comes from PlacementLimitEvents.effectiveLimit and the count from the shared
 * PlacedBlockTrackerData of the server.
 */
package dev.ralmedex.limits.event;

import dev.ralmedex.limits.Config;
import dev.ralmedex.limits.limit.PlacedBlockTrackerData;
import dev.ralmedex.limits.util.Msg;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Refuses a placement once the player has placed as many of the block as its effective limit
 * allows. Runs at HIGH priority, before the bookkeeping in PlacementLimitEvents.
 */
public final class LimitItemPlaceHandler {
    private LimitItemPlaceHandler() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getEntity() instanceof Player player)) return;
        if (!(e.getLevel() instanceof ServerLevel level)) return;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(e.getPlacedBlock().getBlock());
        int limit = PlacementLimitEvents.effectiveLimit(player, level.getServer(), blockId);
        // A limit of 0 or below means no limit, so the tracker is not even consulted.
        if (limit <= 0) return;
        // A count below the limit lets the placement through: with limit 3, counts 0, 1 and 2 pass
        // and the fourth placement, seeing count 3, is refused.
        if (PlacedBlockTrackerData.get(level.getServer()).countFor(player.getUUID(), blockId) < limit) return;

        // The cancel stands even when the message switch below is off.
        e.setCanceled(true);
        if (!Config.ENABLE_LIMIT_REACHED_MESSAGE.get()) return;
        Component msg = Msg.err(Msg.msg("limit_reached"));
        // The action bar is used when enabled, otherwise the same error text goes to chat.
        if (Config.SHOW_ACTIONBAR.get()) {
            Msg.bar(player, msg);
        } else {
            Msg.chat(player, msg);
        }
    }
}
