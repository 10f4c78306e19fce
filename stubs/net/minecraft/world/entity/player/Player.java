// Stand-in for Minecraft's Player (the game itself can't be had here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }

    /**
     * Keeps the message in a list and prints it, where Minecraft's ServerPlayer sends it to the
     * client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(message);
        System.out.println("[" + gameProfile.getName() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }
}
