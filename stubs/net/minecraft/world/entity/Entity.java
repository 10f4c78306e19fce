// Stand-in for Minecraft's Entity (the game itself can't be had here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private boolean removed;
    public int tickCount;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(Level level) { this(level, UUID.randomUUID()); }

    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    /**
     * Gives the Java class's simple name, where Minecraft gives the entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }
    public CompoundTag getPersistentData() { return persistentData; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public void tick() { tickCount++; }
    /**
     * Only sets a flag; Minecraft also takes the entity out of its level.
     */
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
}
