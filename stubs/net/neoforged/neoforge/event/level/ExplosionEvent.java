// Stand-in for NeoForge's ExplosionEvent (the game itself can't be had here).
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * No Explosion is held, unlike NeoForge's getExplosion; Detonate also lacks getAffectedEntities.
 */
public abstract class ExplosionEvent extends Event {
    private final Level level;

    protected ExplosionEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() { return level; }

    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        public Detonate(Level level, List<BlockPos> affectedBlocks) {
            super(level);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() { return affectedBlocks; }
    }
}
