// Stand-in for Minecraft's BuiltInRegistries (the game itself can't be had here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Holds only these few entries, all in the minecraft namespace; the game's registries hold
        // every vanilla and modded entry.
        Registry.register(BLOCK, "air", Blocks.AIR);
        Registry.register(BLOCK, "stone", Blocks.STONE);
        Registry.register(BLOCK, "dirt", Blocks.DIRT);
        Registry.register(BLOCK, "bedrock", Blocks.BEDROCK);
        Registry.register(BLOCK, "chest", Blocks.CHEST);
        Registry.register(ITEM, "air", Items.AIR);
        Registry.register(ITEM, "stone", Items.STONE);
        Registry.register(ITEM, "dirt", Items.DIRT);
        Registry.register(ITEM, "bedrock", Items.BEDROCK);
        Registry.register(ITEM, "chest", Items.CHEST);
        Registry.register(ITEM, "diamond", Items.DIAMOND);
        Registry.register(ITEM, "stick", Items.STICK);
        Registry.register(ITEM, "diamond_sword", Items.DIAMOND_SWORD);
    }
}
