// Stand-in for Minecraft's Items: a handful of vanilla items (the game itself can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = new BlockItem(Blocks.AIR);
    public static final Item STONE = new BlockItem(Blocks.STONE);
    public static final Item DIRT = new BlockItem(Blocks.DIRT);
    public static final Item BEDROCK = new BlockItem(Blocks.BEDROCK);
    public static final Item CHEST = new BlockItem(Blocks.CHEST);
    public static final Item DIAMOND = new Item();
    public static final Item STICK = new Item();
    public static final Item DIAMOND_SWORD = new Item();
}
