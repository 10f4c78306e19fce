// Stand-in for Minecraft's BlockItem (the game itself can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        this.block = block;
        block.setItem(this);
    }

    public Block getBlock() { return block; }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
