/*
 * Cancels, on the server only, block placements by living entities that are not players and block
 * destruction by any non-player living entity; the two static listeners share no state and
 * client-side levels are left alone.
 */
package dev.ralmedex.limits.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Mobs neither set blocks down (endermen) nor break them (withers, dragons); players are untouched.
 */
public final class AntiMobGriefEvents {
    private AntiMobGriefEvents() {}

    public static void onEntityPlace(BlockEvent.EntityPlaceEvent e) {
        // Client-side levels return before any check, so cancelling only ever happens on the
        // server.
        if (!(e.getLevel() instanceof ServerLevel)) return;
        // Placers that are not living entities pass, as do players; only living non-players are
        // cancelled.
        if (e.getEntity() instanceof LivingEntity && !(e.getEntity() instanceof Player)) {
            e.setCanceled(true);
        }
    }

    public static void onLivingDestroyBlock(LivingDestroyBlockEvent e) {
        if (!(e.getEntity().level() instanceof ServerLevel)) return;
        if (!(e.getEntity() instanceof Player)) {
            e.setCanceled(true);
        }
    }
}
