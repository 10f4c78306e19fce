// Stand-in for Minecraft's AbstractContainerMenu (the game itself can't be had here).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();

    protected AbstractContainerMenu(int ownSlots, Inventory playerInventory) {
        for (int i = 0; i < ownSlots; i++) slots.add(new Slot(null, i));
        for (int i = 0; i < playerInventory.getContainerSize(); i++) slots.add(new Slot(playerInventory, i));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    /**
     * Does nothing here; Minecraft sends changed slots to the viewing player.
     */
    public void broadcastChanges() {}
}
