// Stand-in for NeoForge's BlockEvent (the game itself can't be had here).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    /**
     * Built from a position and state, not NeoForge's BlockSnapshot and placed-against state, so
     * getBlockSnapshot and getPlacedAgainst are absent.
     */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Entity entity;

        public EntityPlaceEvent(Entity entity, LevelAccessor level, BlockPos pos, BlockState placedBlock) {
            super(level, pos, placedBlock);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
        public BlockState getPlacedBlock() { return getState(); }
    }

    /**
     * Covers one position only; NeoForge's takes the list of replaced snapshots.
     */
    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        public EntityMultiPlaceEvent(Entity entity, LevelAccessor level, BlockPos pos, BlockState placedBlock) {
            super(entity, level, pos, placedBlock);
        }
    }

    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }
}
