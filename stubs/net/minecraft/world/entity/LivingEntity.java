// Stand-in for Minecraft's LivingEntity (the game itself can't be had here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }
    protected LivingEntity(Level level) { super(level); }
}
