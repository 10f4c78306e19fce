// Stand-in for Minecraft's LevelAccessor (the game itself can't be had here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    BlockState getBlockState(BlockPos pos);
    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
