/*
 * Checks that block limits, item bans and the placed-block tracker keep their values through a
 * save and a fresh load, and that loading copes with malformed saved data. Some tests drive the
 * shared server from TestServer with console commands and simulated placements. Others call the
 * data classes' save and load directly on hand-built NBT, with no server involved.
 */
package dev.ralmedex.limits;

import static dev.ralmedex.limits.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ralmedex.limits.itemban.ItemBanManager;
import dev.ralmedex.limits.itemban.ItemBanSavedData;
import dev.ralmedex.limits.limit.DimBlockLimitData;
import dev.ralmedex.limits.limit.GlobalBlockLimitData;
import dev.ralmedex.limits.limit.PlacedBlockTrackerData;
import dev.ralmedex.limits.limit.PlayerBlockLimitData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PersistenceTest {
    private static final ResourceLocation STONE = ResourceLocation.parse("minecraft:stone"), DIRT = ResourceLocation.parse("minecraft:dirt");

    /**
     * Every test shares one static server, so this clears limits, bans, players and config after
     * each test to keep them from leaking into the next.
     */
    @AfterEach
    void tearDown() { reset(); }

    @Test
    void limitsBansAndTrackerSurviveSaveAndReload() {
        SERVER.saveEverything();
        console("ralmedex limit set global minecraft:stone 4");
        console("itemban add minecraft:diamond");
        ServerPlayer p = join("PsSave", false);
        // Coordinates near 3000 stay clear of the positions between 0 and 1050 that the placement
        // tests use.
        place(p, new BlockPos(3000, 70, 3000), Blocks.STONE);
        SERVER.saveEverything();
        // Empties the in-memory ban list, so the last assertion only passes if reading the second
        // server's saved data brings the ban back.
        ItemBanManager.clear();
        // A second server on the same world folder sees only what was written to disk, so each
        // check below covers the write and read path.
        MinecraftServer second = new MinecraftServer(GAME_DIR.resolve("world"));
        assertEquals(4, GlobalBlockLimitData.get(second).getLimit(STONE));
        // The one stone that PsSave placed must come back as one tracked block under that player's
        // UUID.
        assertEquals(1, PlacedBlockTrackerData.get(second).countFor(p.getUUID(), STONE));
        assertEquals(Set.of("minecraft:diamond"), ItemBanSavedData.get(second).getAll());
        assertTrue(ItemBanManager.isBanned(Items.DIAMOND));
    }

    @Test
    void playerLimitSurvivesLeavingAndRejoining() {
        ServerPlayer p = join("PsRejoin", false);
        console("ralmedex limit set player PsRejoin minecraft:dirt 7");
        // After leaving, the same name rejoins as a new ServerPlayer, and the limit of 7 set while
        // online must still apply to it.
        SERVER.getPlayerList().remove(p);
        assertEquals(7, PlayerBlockLimitData.getLimit(join("PsRejoin", false), DIRT));
    }

    @Test
    void dimLimitsRoundTripAndZeroRemoves() {
        ResourceLocation nether = ResourceLocation.parse("minecraft:the_nether"), end = ResourceLocation.parse("minecraft:the_end");
        UUID u = UUID.randomUUID();
        DimBlockLimitData d = new DimBlockLimitData();
        d.setGlobalDim(nether, STONE, 3);
        d.setGlobalDim(end, DIRT, 2);
        d.setGlobalDim(end, DIRT, 0);
        d.setPlayerDim(u, nether, DIRT, 5);
        d.setPlayerDim(u, end, STONE, 1);
        d.setPlayerDim(u, end, STONE, 0);
        DimBlockLimitData back = DimBlockLimitData.load(d.save(new CompoundTag(), null), null);
        assertEquals(3, back.getGlobalDim(nether, STONE));
        assertEquals(5, back.getPlayerDim(u, nether, DIRT));
        // 0 is also what a limit that is not set reads as.
        assertEquals(0, back.getGlobalDim(end, DIRT));
        assertEquals(0, back.getPlayerDim(u, end, STONE));
    }

    @Test
    void trackerReadsLegacyKeysAndCleansOnlyMalformedEntries() {
        UUID u = UUID.randomUUID();
        BlockPos pos = new BlockPos(3000, 70, 3010);
        ListTag list = new ListTag();
        // There are four saved keys: a legacy position|block key with no dimension, one with no
        // separator, one whose position is not a number, and a well-formed key naming a dimension
        // the server lacks.
        for (String k : List.of(pos.asLong() + "|minecraft:stone", "junk", "x|minecraft:stone", "minecraft:nowhere|0|minecraft:stone")) {
            CompoundTag e = new CompoundTag();
            e.putString("k", k);
            e.putString("v", u.toString());
            list.add(e);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("entries", list);
        PlacedBlockTrackerData t = PlacedBlockTrackerData.load(tag, null);
        // The legacy key is expected to resolve to the overworld, so nether lookups find nothing
        // and leave the entry in place for the checks on the following lines.
        assertNull(t.removeAndGetOwner(SERVER.getLevel(Level.NETHER), pos, STONE));
        assertFalse(t.remove(SERVER.getLevel(Level.NETHER), pos, STONE));
        assertEquals(u, t.getOwner(SERVER.overworld(), pos, STONE));
        assertTrue(t.remove(SERVER.overworld(), pos, STONE));
        assertNull(t.getOwner(SERVER.overworld(), pos, STONE));
        // Two stone entries are still counted, the non-numeric one and the unknown-dimension one;
        // junk names no block.
        assertEquals(2, t.countFor(u, STONE));
        // Cleanup is expected to remove only the two malformed entries, junk and the non-numeric
        // key, and to keep the unknown-dimension one, so one stone entry and one saved compound
        // remain.
        assertEquals(2, t.cleanupStaleEntries(SERVER, 256));
        assertEquals(1, t.countFor(u, STONE));
        // 10 is the NBT type id for compound tags.
        assertEquals(1, t.save(new CompoundTag(), null).getList("entries", 10).size());
    }

    @Test
    void globalLimitLoadDropsUnknownBlocksBadKeysAndNonIntValues() {
        CompoundTag limits = new CompoundTag();
        limits.putInt("minecraft:stone", 3);
        limits.putInt("minecraft:nope", 2);
        limits.putInt("Bad Key", 1);
        limits.putString("minecraft:dirt", "x");
        CompoundTag tag = new CompoundTag();
        tag.put("limits", limits);
        // Only stone survives: nope is not a registered block, "Bad Key" is not a valid resource
        // location (space and upper case), and dirt's value is a string, not an int.
        assertEquals(Map.of(STONE, 3), GlobalBlockLimitData.load(tag, null).list());
    }
}
