// Stand-in for Minecraft's Slot: a player inventory slot, or a slot holding its own stack (the game itself can't be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Inventory inventory;
    private final int index;
    private ItemStack own = ItemStack.EMPTY;

    public Slot(Inventory inventory, int index) {
        this.inventory = inventory;
        this.index = index;
    }

    public ItemStack getItem() { return inventory == null ? own : inventory.getItem(index); }

    public void set(ItemStack stack) {
        if (inventory == null) own = stack; else inventory.setItem(index, stack);
    }
}
