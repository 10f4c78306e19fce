// Stand-in for Minecraft's ItemStack (the game itself can't be had here).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    /**
     * Always the item's translated name; Minecraft shows a custom name when the stack has one.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }
}
