// Stand-in for Minecraft's Block (the game itself can't be had here).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_CLIENTS = 2, UPDATE_KNOWN_SHAPE = 16, UPDATE_SUPPRESS_DROPS = 32;

    private final boolean hasBlockEntity;
    /**
     * One fixed state per block, with no properties, unlike Minecraft, where the block's state
     * definition builds it.
     */
    private final BlockState defaultState = new BlockState(this);
    private Item item;

    public Block(boolean hasBlockEntity) { this.hasBlockEntity = hasBlockEntity; }

    public boolean hasBlockEntity() { return hasBlockEntity; }
    public BlockState defaultBlockState() { return defaultState; }

    public Item asItem() {
        return item != null ? item : Items.AIR;
    }

    public void setItem(Item item) { this.item = item; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }
}
