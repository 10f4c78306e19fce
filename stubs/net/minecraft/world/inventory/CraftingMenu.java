// Stand-in for Minecraft's CraftingMenu: result slot 0, 3x3 grid, the player's inventory (the game itself can't be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    /**
     * Adds 41 inventory slots; Minecraft's has 36.
     */
    public CraftingMenu(Inventory playerInventory) { super(1 + 9, playerInventory); }
}
