// Stand-in for Minecraft's ShapelessRecipe: only its result (the game itself can't be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements Recipe {
    private final Item result;
    private final int count;

    public ShapelessRecipe(Item result, int count) {
        this.result = result;
        this.count = count;
    }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return new ItemStack(result, count); }
}
