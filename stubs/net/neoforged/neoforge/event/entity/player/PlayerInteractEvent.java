// Stand-in for NeoForge's PlayerInteractEvent (the game itself can't be had here).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) { super(player); }

    /**
     * Always the main-hand item, where NeoForge reads the event's hand, so off-hand interactions
     * show the wrong stack.
     */
    public ItemStack getItemStack() { return getEntity().getMainHandItem(); }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;

        public EntityInteract(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    public static class LeftClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final BlockPos pos;

        public LeftClickBlock(Player player, BlockPos pos) {
            super(player);
            this.pos = pos;
        }

        public BlockPos getPos() { return pos; }
    }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final BlockPos pos;

        public RightClickBlock(Player player, BlockPos pos) {
            super(player);
            this.pos = pos;
        }

        public BlockPos getPos() { return pos; }
    }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player) { super(player); }
    }
}
