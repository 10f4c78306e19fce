// Stand-in for Minecraft's Recipe (the game itself can't be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe {
    ItemStack getResultItem(HolderLookup.Provider registries);
}
