// Stand-in for Minecraft's BlockEntity (the game itself can't be had here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }
}
