// Stand-in for Minecraft's Level: blocks kept in a map, air elsewhere (the game itself can't be had here).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * The range is the same for every dimension; in Minecraft the nether and the end span 0 to
     * 256.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    public boolean hasChunkAt(BlockPos pos) {
        return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored, and true is returned even when the state is unchanged, where Minecraft
     * returns false; the block entity is recreated every time.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        long key = pos.asLong();
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        blockEntities.remove(key);
        if (state.getBlock().hasBlockEntity()) blockEntities.put(key, new BlockEntity(pos.immutable(), state));
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
}
