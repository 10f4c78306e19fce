/*
 * Tests placement limits end to end by posting NeoForge events as the game would, then checks what
 * the tracker counts and what the player is told. Limits are set through console commands.
 * Placements go through TestServer.place, which sets the block only when the place event is not
 * cancelled. Each test uses its own player name and coordinates, and tearDown resets limits,
 * players and config so the tests stay independent.
 */
package dev.ralmedex.limits;

import static dev.ralmedex.limits.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ralmedex.limits.limit.PlacedBlockTrackerData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlacementTest {
    /**
     * Messages are matched with endsWith, so any prefix before this text is accepted.
     */
    private static final String REACHED = "You have reached the placement limit for this block!";

    @AfterEach
    void tearDown() { reset(); }

    /**
     * Counts how many blocks of b the live tracker attributes to p, keyed by the block's registry
     * id.
     */
    private static int count(ServerPlayer p, Block b) {
        return PlacedBlockTrackerData.get(SERVER).countFor(p.getUUID(), BuiltInRegistries.BLOCK.getKey(b));
    }

    /**
     * All test blocks sit at y 70, so only x and z vary.
     */
    private static boolean placeStone(ServerPlayer p, int x, int z) {
        return place(p, new BlockPos(x, 70, z), Blocks.STONE);
    }

    @Test
    void globalLimitRefusesThePlacementPastItWithAnActionbarMessage() {
        console("ralmedex limit set global minecraft:stone 2");
        ServerPlayer p = join("PlGlobal", false);
        assertTrue(placeStone(p, 1000, 1000));
        assertTrue(placeStone(p, 1001, 1000));
        // With a limit of 2 the third placement is cancelled, the spot stays air and the count
        // stays at 2.
        assertFalse(placeStone(p, 1002, 1000));
        assertTrue(SERVER.overworld().getBlockState(new BlockPos(1002, 70, 1000)).isAir());
        assertEquals(2, count(p, Blocks.STONE));
        // Under the defaults restored by reset(), the refusal goes to the action bar only: one
        // message there and none in chat.
        assertEquals(1, p.actionBarMessages.size());
        assertTrue(p.actionBarMessages.get(0).getString().endsWith(REACHED));
        assertTrue(p.chatMessages.isEmpty());
    }

    @Test
    void limitMessageFollowsTheConfigSwitches() {
        console("ralmedex limit set global minecraft:stone 1");
        ServerPlayer p = join("PlMsg", false);
        assertTrue(placeStone(p, 1000, 1010));
        Config.SHOW_ACTIONBAR.set(false);
        // With the action bar switched off, the same refusal is expected in chat instead.
        assertFalse(placeStone(p, 1001, 1010));
        assertTrue(p.actionBarMessages.isEmpty());
        assertTrue(p.chatMessages.get(0).getString().endsWith(REACHED));
        Config.ENABLE_LIMIT_REACHED_MESSAGE.set(false);
        // With the message disabled, the placement is still refused but nothing new is sent, so
        // chat keeps its single earlier message.
        assertFalse(placeStone(p, 1002, 1010));
        assertEquals(1, p.chatMessages.size());
        assertTrue(p.actionBarMessages.isEmpty());
    }

    @Test
    void playerLimitWinsOverGlobal() {
        console("ralmedex limit set global minecraft:stone 2");
        ServerPlayer p = join("PlOwn", false);
        // The player limit of 3 is higher than the global 2, so three successful placements show
        // that the player value is used.
        console("ralmedex limit set player PlOwn minecraft:stone 3");
        for (int x = 0; x < 3; x++) assertTrue(placeStone(p, 1000 + x, 1020));
        assertFalse(placeStone(p, 1003, 1020));
    }

    @Test
    void placeMultiPlaceAndBreakKeepTheCount() {
        console("ralmedex limit set global minecraft:stone 5");
        ServerPlayer p = join("PlBook", false);
        BlockPos a = new BlockPos(1000, 70, 1030);
        place(p, a, Blocks.STONE);
        // A multi-place event posted on its own also adds its position, which brings the count to
        // 2.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityMultiPlaceEvent(p, SERVER.overworld(), new BlockPos(1001, 70, 1030), Blocks.STONE.defaultBlockState()));
        assertEquals(2, count(p, Blocks.STONE));
        // Breaking the first block removes it from the count, so status must report 1.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(SERVER.overworld(), a, Blocks.STONE.defaultBlockState(), p));
        assertTrue(console("ralmedex limit status PlBook minecraft:stone").get(0).contains("PlBook has 1 placed of Stone"));
        // Dirt has no limit set, so the placement succeeds and the tracker records nothing for it.
        assertTrue(place(p, new BlockPos(1002, 70, 1030), Blocks.DIRT));
        assertEquals(0, count(p, Blocks.DIRT));
    }

    @Test
    void explosionAndReplacementDropCountedBlocks() {
        console("ralmedex limit set global minecraft:stone 1000");
        ServerPlayer p = join("PlGone", false);
        BlockPos a = new BlockPos(1000, 70, 1040), b = new BlockPos(1001, 70, 1040);
        place(p, a, Blocks.STONE);
        place(p, b, Blocks.STONE);
        // The detonation lists only a, so only a is dropped from the count.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(SERVER.overworld(), List.of(a)));
        assertEquals(1, count(p, Blocks.STONE));
        // This replacement fires no event; the test expects the stale stone to leave the count
        // within 20 ticks.
        SERVER.overworld().setBlock(b, Blocks.DIRT.defaultBlockState(), 3);
        tick(20);
        assertEquals(0, count(p, Blocks.STONE));
        // This makes 300 rounds: stone at z 0 and at z 2, then the z 2 block is overwritten with
        // dirt. That is 600 tracked placements, under the 1000 limit, and after 400 ticks only the
        // 300 at z 0 may remain.
        for (int x = 0; x < 300; x++) {
            placeStone(p, x, 0);
            placeStone(p, x, 2);
            SERVER.overworld().setBlock(new BlockPos(x, 70, 2), Blocks.DIRT.defaultBlockState(), 3);
        }
        tick(400);
        assertEquals(300, count(p, Blocks.STONE));
    }

    @Test
    void mobsCannotPlaceOrDestroyBlocksButPlayersCan() {
        // An anonymous LivingEntity that is not a player.
        LivingEntity mob = new LivingEntity(SERVER.overworld()) {};
        ServerPlayer p = join("PlGrief", false);
        BlockPos pos = new BlockPos(1000, 70, 1050);
        // A non-player's placement is expected to be cancelled, while the player's placement at
        // the same spot goes through.
        assertFalse(place(mob, pos, Blocks.DIRT));
        assertTrue(place(p, pos, Blocks.DIRT));
        // Post returns the event, so its cancelled flag shows the mob's block destroying was
        // refused while the player's was not.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDestroyBlockEvent(mob, pos, Blocks.DIRT.defaultBlockState())).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new LivingDestroyBlockEvent(p, pos, Blocks.DIRT.defaultBlockState())).isCanceled());
    }
}
