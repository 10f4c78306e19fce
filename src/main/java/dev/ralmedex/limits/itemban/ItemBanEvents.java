package dev.ralmedex.limits.itemban;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Per-event cleanup + denial:
 * - Pickup: delete banned items on the ground.
 * - Drop: delete tossed stacks and cancel the drop if possible.
 * - Use: right-click and left-click => deny with actionbar and cancel interaction.
 * - Inventory tick: clean player inventory every tick.
 * - Container open: on open, clear banned stacks from opened containers.
 * - Crafting: if a banned item appears in the crafting output slot, delete it.
 * - ItemCrafted / ItemSmelted: if a freshly crafted/smelted stack is banned, delete the produced stack.
 */
public final class ItemBanEvents {
    private ItemBanEvents() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(ItemBanEvents.class);
    }

    @SubscribeEvent
    public static void onPickupPre(ItemEntityPickupEvent.Pre e) {
        final Player player = e.getPlayer();
        final ItemEntity itemEnt = e.getItemEntity();
        final ItemStack stack = itemEnt.getItem();
        // Pickup only proceeds when the ground stack is banned; empty or null stacks are never
        // banned, so they pass through.
        if (!ItemBanManager.isBanned(stack)) return;

        // delete ground item on server
        if (!player.level().isClientSide) {
            // Discarding only on the server keeps client and server agreeing; the client sees the
            // entity vanish through the normal sync.
            itemEnt.discard();
        }

        denyActionbar(player);
    }
    @SubscribeEvent
    public static void onUseEntity(PlayerInteractEvent.EntityInteract e) {
        if (!ItemBanManager.isBanned(e.getItemStack())) return;

        // Stop the use of the item on entities (interact with entity using this item)
        e.setCanceled(true);

        denyActionbar(e.getEntity());
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock e) {
        if (!ItemBanManager.isBanned(e.getItemStack())) return;

        // Stop breaking/punching blocks or using items on blocks start
        e.setCanceled(true);

        denyActionbar(e.getEntity());
    }

    @SubscribeEvent
    public static void onDrop(ItemTossEvent e) {
        Player p = e.getPlayer();
        ItemEntity ent = e.getEntity();
        ItemStack stack = ent.getItem();
        if (!ItemBanManager.isBanned(stack)) return;

        if (!p.level().isClientSide) {
            // The tossed entity is removed before the cancel, so the stack is gone even if the
            // cancel has no effect on the toss.
            ent.discard();
        }

        // Cancelled through reflection, so a toss event that cannot be cancelled is silently
        // skipped instead of throwing.
        tryCancel(e);
        denyActionbar(p);
    }

    @SubscribeEvent
    public static void onUseItem(PlayerInteractEvent.RightClickItem e) {
        if (!ItemBanManager.isBanned(e.getItemStack())) return;

        // Stop use (e.g., eating, bow draw)
        e.setCanceled(true);

        denyActionbar(e.getEntity());
    }

    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock e) {
        ItemStack hand = e.getItemStack();
        if (!ItemBanManager.isBanned(hand)) return;

        // Stop placing/using item on blocks
        e.setCanceled(true);

        denyActionbar(e.getEntity());
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;

        ItemStack main = p.getMainHandItem();
        ItemStack off = p.getOffhandItem();
        // Either hand holding a banned item blocks placement, because the event does not say which
        // hand placed the block.
        if (!ItemBanManager.isBanned(main) && !ItemBanManager.isBanned(off)) return;

        // Prevent placing/building with banned items
        e.setCanceled(true);

        denyActionbar(p);
    }

    /** Player tick: clean player inventory every tick and clear banned crafting outputs. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post e) {
        Player p = e.getEntity();
        // Inventory edits are made only on the server; the client copy is corrected by normal
        // inventory sync.
        if (p.level().isClientSide) return;

        boolean removed = false;

        // purge hotbar+main inventory
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (!s.isEmpty() && ItemBanManager.isBanned(s)) {
                p.getInventory().setItem(i, ItemStack.EMPTY);
                removed = true;
            }
        }
        // armor
        for (int i = 0; i < p.getInventory().armor.size(); i++) {
            ItemStack s = p.getInventory().armor.get(i);
            if (!s.isEmpty() && ItemBanManager.isBanned(s)) {
                p.getInventory().armor.set(i, ItemStack.EMPTY);
                removed = true;
            }
        }
        // offhand
        for (int i = 0; i < p.getInventory().offhand.size(); i++) {
            ItemStack s = p.getInventory().offhand.get(i);
            if (!s.isEmpty() && ItemBanManager.isBanned(s)) {
                p.getInventory().offhand.set(i, ItemStack.EMPTY);
                removed = true;
            }
        }

        if (clearCraftingResultIfBanned(p)) removed = true;

        // One message per tick at most, however many stacks were removed, so the actionbar is not
        // refreshed for each slot.
        if (removed) denyActionbar(p);
    }

    /** Container open: clear banned stacks from the opened menu slots. */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open e) {
        Player p = e.getEntity();
        if (p.level().isClientSide) return;

        AbstractContainerMenu menu = e.getContainer();
        // Every slot of the opened menu is checked, including the player's own inventory slots
        // that the menu shows.
        menu.slots.forEach(slot -> {
            ItemStack s = slot.getItem();
            if (!s.isEmpty() && ItemBanManager.isBanned(s)) {
                slot.set(ItemStack.EMPTY);
            }
        });

        clearCraftingResultIfBanned(p);
    }

    /** Item crafted: if a banned item was crafted, do not finish it. */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent e) {
        Player p = e.getEntity();
        if (p.level().isClientSide) return;

        ItemStack out = e.getCrafting();
        if (!out.isEmpty() && ItemBanManager.isBanned(out)) {
            // Zeroing the count empties the stack in place, because the event hands over the
            // produced stack itself rather than a copy the handler could replace.
            out.setCount(0); // ensure nothing is added to inventory
            denyActionbar(p);
        }
    }

    /** Item smelted: if a banned item was smelted, do not finish it. */
    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent e) {
        Player p = e.getEntity();
        if (p.level().isClientSide) return;

        ItemStack out = e.getSmelting();
        if (!out.isEmpty() && ItemBanManager.isBanned(out)) {
            out.setCount(0);
            denyActionbar(p);
        }
    }

    /**
     * If the player has a banned item in the crafting result slot, delete it immediately.
     */
    private static boolean clearCraftingResultIfBanned(Player p) {
        // Also called from the tick and open handlers, so every precondition returns false instead
        // of throwing.
        if (p == null) return false;

        AbstractContainerMenu menu = p.containerMenu;
        if (menu == null) return false;

        // 2x2 crafting in survival -> InventoryMenu, 3x3 crafting table -> CraftingMenu
        if (!(menu instanceof InventoryMenu) && !(menu instanceof CraftingMenu)) return false;

        Slot resultSlot;
        // Index 0 is the result slot in both crafting menus; a menu without slots would throw, so
        // that is treated as nothing to clear.
        try { resultSlot = menu.getSlot(0); } catch (Throwable t) { return false; }
        if (resultSlot == null) return false;

        ItemStack out = resultSlot.getItem();
        if (out.isEmpty()) return false;

        if (ItemBanManager.isBanned(out)) {
            resultSlot.set(ItemStack.EMPTY);
            // Pushes the emptied result slot to the client right away, so the banned item is not
            // shown until the next sync.
            try { menu.broadcastChanges(); } catch (Throwable ignored) {}
            denyActionbar(p);
            return true;
        }
        return false;
    }

    private static void denyActionbar(Player p) {
        // Show actionbar deny
        Component c = Component.literal("This item is banned.").withStyle(ChatFormatting.RED);
        // The true flag puts the message on the actionbar instead of in chat.
        p.displayClientMessage(c, true);
    }

    private static void tryCancel(Object event) {
        // Any failure to find or call setCanceled is ignored, so this never throws.
        try { event.getClass().getMethod("setCanceled", boolean.class).invoke(event, true); }
        catch (Throwable ignored) {}
    }
}
