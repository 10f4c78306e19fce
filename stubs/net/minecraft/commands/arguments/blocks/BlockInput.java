// Stand-in for Minecraft's BlockInput (the game itself can't be had here).
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.BlockState;

public class BlockInput {
    private final BlockState state;

    public BlockInput(BlockState state) { this.state = state; }

    public BlockState getState() { return state; }
}
