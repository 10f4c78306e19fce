// Stand-in for Minecraft's RecipeManager: a few vanilla recipes (the game itself can't be had here).
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /**
     * Holds just these three shapeless recipes; Minecraft loads its recipes from data packs.
     */
    public RecipeManager() {
        add(Items.STICK, 4);
        add(Items.DIAMOND_SWORD, 1);
        add(Items.CHEST, 1);
    }

    private void add(Item result, int count) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(result);
        byName.put(id, new RecipeHolder<>(id, new ShapelessRecipe(result, count)));
    }

    public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableCollection(byName.values()); }
}
