/*
 * Exercises item bans by posting game events on the event bus or ticking the test server, then
 * checking whether events were cancelled, item entities removed, stacks emptied or world blocks
 * replaced. Bans are added through the itemban console command and tearDown calls reset after each
 * test. The block scans are switched through Config flags to show each acts only when enabled.
 */
package dev.ralmedex.limits;

import static dev.ralmedex.limits.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ralmedex.limits.itemban.ItemBanManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemBanTest {
    private static final ServerLevel LEVEL = SERVER.overworld();

    @AfterEach
    void tearDown() { reset(); }

    private static ItemStack sword() { return new ItemStack(Items.DIAMOND_SWORD); }

    /**
     * Posts the event and reads the cancel flag from the returned instance; the cast assumes a
     * cancellable event, and any other kind would throw ClassCastException.
     */
    private static boolean cancelled(Event e) { return ((ICancellableEvent) NeoForge.EVENT_BUS.post(e)).isCanceled(); }

    /**
     * Flag 3 combines a block update with sending the change to clients.
     */
    private static void set(BlockPos pos, Block b) { LEVEL.setBlock(pos, b.defaultBlockState(), 3); }

    private static Block at(BlockPos pos) { return LEVEL.getBlockState(pos).getBlock(); }

    @Test
    void pickupAndTossOfABannedItemDiscardTheEntity() {
        console("itemban add minecraft:diamond_sword");
        ServerPlayer p = join("IbGround", false);
        ItemEntity ground = new ItemEntity(LEVEL, 0, 70, 0, sword());
        ItemEntity stick = new ItemEntity(LEVEL, 0, 70, 0, new ItemStack(Items.STICK));
        // Picking up the banned sword removes its ground entity and shows the ban text in the
        // action bar; the stick's entity stays.
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(p, ground));
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(p, stick));
        assertTrue(ground.isRemoved());
        assertFalse(stick.isRemoved());
        assertEquals("This item is banned.", p.actionBarMessages.get(0).getString());
        ItemEntity tossed = new ItemEntity(LEVEL, 0, 70, 0, sword());
        // Tossing the banned sword is cancelled and its entity removed.
        assertTrue(cancelled(new ItemTossEvent(tossed, p)));
        assertTrue(tossed.isRemoved());
    }

    @Test
    void usesAreCancelledOnlyWhileTheMainHandHoldsABannedItem() {
        console("itemban add minecraft:diamond_sword");
        ServerPlayer p = join("IbUse", false);
        ServerPlayer target = join("IbTarget", false);
        BlockPos pos = new BlockPos(2000, 70, 2000);
        // Each of the four interactions runs once with the sword in hotbar slot 0 and once with a
        // stick; only the sword run must cancel, and the event's simple name labels a failing
        // case.
        for (ItemStack held : List.of(sword(), new ItemStack(Items.STICK))) {
            p.getInventory().items.set(0, held);
            boolean banned = held.getItem() == Items.DIAMOND_SWORD;
            for (Event e : List.of(new PlayerInteractEvent.EntityInteract(p, target),
                    new PlayerInteractEvent.LeftClickBlock(p, pos), new PlayerInteractEvent.RightClickItem(p),
                    new PlayerInteractEvent.RightClickBlock(p, pos))) {
                assertEquals(banned, cancelled(e), e.getClass().getSimpleName());
            }
        }
    }

    @Test
    void placingIsRefusedWhileEitherHandHoldsABannedItem() {
        console("itemban add minecraft:diamond_sword");
        ServerPlayer p = join("IbPlace", false);
        // The sword only in the offhand is enough to refuse the placement, which succeeds at the
        // same spot once the offhand is empty.
        p.getInventory().offhand.set(0, sword());
        assertFalse(place(p, new BlockPos(2000, 70, 2010), Blocks.DIRT));
        p.getInventory().offhand.set(0, ItemStack.EMPTY);
        assertTrue(place(p, new BlockPos(2000, 70, 2010), Blocks.DIRT));
    }

    @Test
    void tickPurgesInventoryArmourOffhandAndCraftingResult() {
        console("itemban add minecraft:diamond_sword");
        ServerPlayer p = join("IbPurge", false);
        p.getInventory().items.set(5, sword());
        p.getInventory().items.set(6, new ItemStack(Items.STICK));
        p.getInventory().armor.set(2, sword());
        p.getInventory().offhand.set(0, sword());
        // Slot 0 of the player's own menu is the crafting result; one tick must empty every banned
        // stack in items, armour, offhand and that slot while the stick stays.
        p.containerMenu.getSlot(0).set(sword());
        tick(1);
        assertTrue(p.getInventory().items.get(5).isEmpty());
        assertFalse(p.getInventory().items.get(6).isEmpty());
        assertTrue(p.getInventory().armor.get(2).isEmpty());
        assertTrue(p.getInventory().offhand.get(0).isEmpty());
        assertTrue(p.containerMenu.getSlot(0).getItem().isEmpty());
    }

    @Test
    void openedContainerCraftedAndSmeltedStacksAreEmptied() {
        console("itemban add minecraft:diamond_sword");
        ServerPlayer p = join("IbMenu", false);
        CraftingMenu menu = new CraftingMenu(p.getInventory());
        menu.getSlot(3).set(sword());
        menu.getSlot(4).set(new ItemStack(Items.STICK));
        // Opening a container empties banned stacks in its slots and keeps others; crafted and
        // smelted events empty the given stack in place.
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(p, menu));
        assertTrue(menu.getSlot(3).getItem().isEmpty());
        assertFalse(menu.getSlot(4).getItem().isEmpty());
        ItemStack crafted = sword(), smelted = sword();
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, crafted));
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(p, smelted));
        assertTrue(crafted.isEmpty());
        assertTrue(smelted.isEmpty());
    }

    @Test
    void chunkLoadScanClearsBannedBlocksButKeepsBlockEntitiesAndBedrock() {
        for (String id : List.of("dirt", "chest", "bedrock")) console("itemban add minecraft:" + id);
        // Chunk 130,130 spans blocks 2080 to 2095 on x and z, so all three positions lie in the
        // chunk loaded below; bedrock sits at y -64.
        BlockPos dirt = new BlockPos(2080, 10, 2080), chest = new BlockPos(2081, 10, 2080), bedrock = new BlockPos(2082, -64, 2095);
        set(dirt, Blocks.DIRT);
        set(chest, Blocks.CHEST);
        set(bedrock, Blocks.BEDROCK);
        // With the chunk-load scan off, the load event plus a tick must leave the dirt in place.
        Config.ITEMBAN_SCAN_ON_CHUNK_LOAD.set(false);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(LEVEL, LEVEL.getChunk(130, 130)));
        tick(1);
        assertSame(Blocks.DIRT, at(dirt));
        Config.ITEMBAN_SCAN_ON_CHUNK_LOAD.set(true);
        // Once enabled, the banned dirt becomes air while the banned chest, which has a block
        // entity, and bedrock are kept.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(LEVEL, LEVEL.getChunk(130, 130)));
        tick(1);
        assertSame(Blocks.AIR, at(dirt));
        assertSame(Blocks.CHEST, at(chest));
        assertSame(Blocks.BEDROCK, at(bedrock));
    }

    @Test
    void nearPlayerScanClearsTheChunkOfEveryPlayer() {
        console("itemban add minecraft:stone");
        // b lies 160 blocks east of a at y 319, in another player's chunk, so each player's chunk
        // must be scanned over its full height.
        BlockPos a = new BlockPos(2246, 10, 2246), b = new BlockPos(2406, 319, 2246);
        set(a, Blocks.STONE);
        set(b, Blocks.STONE);
        join("IbNearA", false).setPos(2245, 70, 2245);
        join("IbNearB", false).setPos(2405, 70, 2245);
        Config.ITEMBAN_SCAN_NEAR_PLAYER.set(false);
        // Forty ticks pass with the flag off and the stone survives.
        tick(40);
        assertSame(Blocks.STONE, at(a));
        Config.ITEMBAN_SCAN_NEAR_PLAYER.set(true);
        tick(40);
        assertSame(Blocks.AIR, at(a));
        assertSame(Blocks.AIR, at(b));
        // The same check in the nether shows the scan follows a player into another dimension.
        ServerLevel nether = SERVER.getLevel(Level.NETHER);
        nether.setBlock(a, Blocks.STONE.defaultBlockState(), 3);
        join("IbNearNether", false).teleportTo(nether, 2245, 70, 2245, 0, 0);
        tick(40);
        assertSame(Blocks.AIR, nether.getBlockState(a).getBlock());
    }

    @Test
    void idRules() {
        // parseId trims input, returns null for blank or malformed ids and adds the minecraft
        // namespace to a bare path; addByString refuses what parseId rejects.
        assertNull(ItemBanManager.parseId("  "));
        assertNull(ItemBanManager.parseId("Bad Id!"));
        assertFalse(ItemBanManager.addByString("Bad Id!"));
        assertEquals("minecraft:diamond", ItemBanManager.parseId(" diamond ").toString());
        assertTrue(ItemBanManager.addByString("diamond"));
        assertTrue(ItemBanManager.isBanned(Items.DIAMOND));
    }
}
