// Stand-in for Minecraft's InventoryMenu: result slot 0, 2x2 grid, the player's inventory (the game itself can't be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Slots 5-8 are armour in Minecraft; here they are inventory 0-3.
     */
    public InventoryMenu(Inventory playerInventory) { super(1 + 4, playerInventory); }
}
