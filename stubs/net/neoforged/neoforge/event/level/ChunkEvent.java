// Stand-in for NeoForge's ChunkEvent (the game itself can't be had here).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final LevelAccessor level;
    private final ChunkAccess chunk;

    public ChunkEvent(LevelAccessor level, ChunkAccess chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public LevelAccessor getLevel() { return level; }
    public ChunkAccess getChunk() { return chunk; }

    /**
     * Lacks NeoForge's isNewChunk flag.
     */
    public static class Load extends ChunkEvent {
        public Load(LevelAccessor level, ChunkAccess chunk) { super(level, chunk); }
    }
}
