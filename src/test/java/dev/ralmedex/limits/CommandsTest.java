/*
 * Drives the mod's commands end to end on the test server: console runs a line as the server and
 * as runs it as a joined player, and each test compares the returned reply lines or reads the
 * stored limits, bans and files afterwards. cleanup calls reset after every test, as all tests
 * share one server. Covered are global and player limits, status, listing, clearing, tab
 * completion, item bans with their datapack recipe overrides, the message reload and permission
 * gating.
 */
package dev.ralmedex.limits;

import static dev.ralmedex.limits.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import dev.ralmedex.limits.itemban.ItemBanManager;
import dev.ralmedex.limits.itemban.ItemBanSavedData;
import dev.ralmedex.limits.limit.GlobalBlockLimitData;
import dev.ralmedex.limits.limit.PlayerBlockLimitData;
import dev.ralmedex.limits.util.MessagesConfig;
import dev.ralmedex.limits.util.Msg;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    static final ResourceLocation STONE = ResourceLocation.parse("stone"), DIRT = ResourceLocation.parse("dirt");
    /**
     * PACK is the datapack folder inside the world that item bans write recipe overrides into;
     * tests check files under it appear and vanish.
     */
    static final Path WORLD = GAME_DIR.resolve("world"), PACK = WORLD.resolve("datapacks/ralmedex_itemban");

    @AfterEach
    void cleanup() {
        reset();
    }

    /**
     * Reads the stored global limit; 0 means none is set, as setGlobalStoresAndZeroRemoves shows.
     */
    static int global(ResourceLocation id) {
        return GlobalBlockLimitData.get(SERVER).getLimit(id);
    }

    /**
     * Parses the partial line with a fresh server source and keeps only the suggestion texts;
     * callers end the line with a space to ask for the next argument.
     */
    static List<String> suggest(String line) {
        CommandDispatcher<CommandSourceStack> d = SERVER.getCommands().getDispatcher();
        return d.getCompletionSuggestions(d.parse(line, SERVER.createCommandSourceStack())).join().getList().stream()
                .map(Suggestion::getText).toList();
    }

    @Test
    void startWritesMessagesAndLoadsBansFromWorld() throws Exception {
        // Starting the server must already have written the default messages file.
        assertTrue(Files.readString(GAME_DIR.resolve("config/ralmedex/messages.json"))
                .contains("\"reloaded\": \"&aMessages reloaded successfully.\""));
        console("itemban add minecraft:diamond");
        SERVER.saveEverything();
        // Emptying the in-memory bans proves the diamond ban comes back from the saved world when
        // a ServerStartedEvent for a server on the same world folder is posted.
        ItemBanManager.clear();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(WORLD)));
        assertTrue(ItemBanManager.isBanned(Items.DIAMOND));
        // The ban is cleared and saved again so later tests start with no bans on disk.
        console("itemban clear");
        SERVER.saveEverything();
    }

    @Test
    void helpIsOpenToEveryone() {
        ServerPlayer p = join("CmdHelp", false);
        // Both the bare root and help give the same help to a non-op player.
        for (String line : List.of("ralmedex", "ralmedex help")) {
            List<String> out = as(p, line);
            assertEquals("[RalmeDex] RalmeDex commands:", out.get(0));
            assertTrue(out.contains(" - /ralmedex limit clear player <player> [block]"));
        }
    }

    @Test
    void reloadRereadsMessagesForOpsOnly() throws Exception {
        try {
            // The file overrides reloaded and no_permission: the console sees the new text, and a
            // non-op reaches reload, which is offered to every source, and gets the denial from
            // its own permission check.
            Files.writeString(MessagesConfig.path(), "{\"messages\":{\"reloaded\":\"Fresh\",\"no_permission\":\"Denied\"}}");
            assertEquals(List.of("[RalmeDex] Fresh"), console("ralmedex reload"));
            assertEquals(List.of("[RalmeDex] Denied"), as(join("CmdReload", false), "ralmedex reload"));
        } finally {
            // The file is deleted and messages reloaded even on failure, so other tests see the
            // default texts.
            Files.delete(MessagesConfig.path());
            Msg.reload();
        }
    }

    @Test
    void setGlobalStoresAndZeroRemoves() {
        // The reply shows the readable block name, not the id.
        assertEquals(List.of("[RalmeDex] Global limit updated: Stone → 5"), console("ralmedex limit set global minecraft:stone 5"));
        assertEquals(5, global(STONE));
        // The short id stone resolves to minecraft:stone, and a value of 0 is reported as REMOVED
        // and reads back as 0.
        assertEquals(List.of("[RalmeDex] Global limit updated: Stone → REMOVED"), console("ralmedex limit set global stone 0"));
        assertEquals(0, global(STONE));
    }

    @Test
    void setPlayerStoresOnThePlayer() {
        ServerPlayer p = join("CmdSetP", false);
        // The player limit is stored on the player, read back through
        // PlayerBlockLimitData.getLimit.
        assertEquals(List.of("[RalmeDex] Player limit updated: CmdSetP → Dirt → 3"), console("ralmedex limit set player CmdSetP dirt 3"));
        assertEquals(3, PlayerBlockLimitData.getLimit(p, DIRT));
    }

    @Test
    void statusShowsPlacedCountAndWinningLimit() {
        ServerPlayer p = join("CmdStatus", false);
        String cmd = "ralmedex limit status CmdStatus stone";
        // Status follows effectiveLimit: first no limit, then the global 10, then the player's 4,
        // which wins over the global one.
        assertEquals(List.of("[RalmeDex] Status: CmdStatus has 0 placed of Stone | limit=NO LIMIT (NONE)"), console(cmd));
        console("ralmedex limit set global stone 10");
        // This placement is counted because a global limit now applies; the count stays 1 after
        // the player limit is added.
        assertTrue(place(p, new BlockPos(9100, 70, 9100), Blocks.STONE));
        assertEquals(List.of("[RalmeDex] Status: CmdStatus has 1 placed of Stone | limit=10 (GLOBAL)"), console(cmd));
        console("ralmedex limit set player CmdStatus stone 4");
        assertEquals(List.of("[RalmeDex] Status: CmdStatus has 1 placed of Stone | limit=4 (PLAYER)"), console(cmd));
    }

    @Test
    void listGlobalIsOpenToEveryone() {
        ServerPlayer p = join("CmdListG", false);
        assertEquals(List.of("[RalmeDex] No global limits are set."), as(p, "ralmedex limit list global"));
        console("ralmedex limit set global stone 2");
        console("ralmedex limit set global dirt 7");
        List<String> out = as(p, "ralmedex limit list global");
        assertEquals("[RalmeDex] Global limits:", out.get(0));
        // The two entries are sorted before comparing, as the listing order is not fixed.
        assertEquals(List.of(" • Dirt = 7", " • Stone = 2"), out.subList(1, 3).stream().sorted().toList());
    }

    @Test
    void listPlayer() {
        join("CmdListP", false);
        assertEquals(List.of("[RalmeDex] CmdListP has no player-specific limits."), console("ralmedex limit list player CmdListP"));
        // After one player limit is set, the list shows a header line and one entry.
        console("ralmedex limit set player CmdListP dirt 3");
        assertEquals(List.of("[RalmeDex] Player limits for CmdListP:", " • Dirt = 3"), console("ralmedex limit list player CmdListP"));
    }

    @Test
    void clearGlobalOneThenAll() {
        console("ralmedex limit set global stone 2");
        console("ralmedex limit set global dirt 7");
        // Clearing one block leaves the other global limit, 7 for dirt, in place; clearing without
        // a block removes all.
        assertEquals(List.of("[RalmeDex] Removed global limit for Stone."), console("ralmedex limit clear global stone"));
        assertEquals(List.of(0, 7), List.of(global(STONE), global(DIRT)));
        assertEquals(List.of("[RalmeDex] Cleared all global limits."), console("ralmedex limit clear global"));
        assertEquals(0, global(DIRT));
    }

    @Test
    void clearPlayerOneThenAll() {
        ServerPlayer p = join("CmdClearP", false);
        console("ralmedex limit set player CmdClearP stone 2");
        console("ralmedex limit set player CmdClearP dirt 7");
        // A global dirt limit is set so clearing all player limits can be shown to leave it at 9.
        console("ralmedex limit set global dirt 9");
        assertEquals(List.of("[RalmeDex] Removed player limit for CmdClearP → Stone."), console("ralmedex limit clear player CmdClearP stone"));
        assertEquals(List.of(0, 7), List.of(PlayerBlockLimitData.getLimit(p, STONE), PlayerBlockLimitData.getLimit(p, DIRT)));
        assertEquals(List.of("[RalmeDex] Cleared all limits for CmdClearP."), console("ralmedex limit clear player CmdClearP"));
        assertEquals(List.of(0, 9), List.of(PlayerBlockLimitData.getLimit(p, DIRT), global(DIRT)));
    }

    @Test
    void tabSuggestsOnlyWhatIsLimitedOrBanned() {
        join("CmdTab", false);
        console("ralmedex limit set global stone 2");
        console("ralmedex limit set player CmdTab dirt 3");
        console("itemban add diamond");
        // Each suggestion list holds only stored ids: stone as a global limit, dirt as this
        // player's limit, and the banned diamond.
        assertEquals(List.of("minecraft:stone"), suggest("ralmedex limit clear global "));
        assertEquals(List.of("minecraft:dirt"), suggest("ralmedex limit clear player CmdTab "));
        assertEquals(List.of("minecraft:diamond"), suggest("itemban remove "));
    }

    @Test
    void itembanAddSavesBansAndOverridesRecipe() {
        // Adding a ban stores it in saved data and the in-memory set, writes a recipe override
        // file and asks for /reload; adding again with the short id is refused as a duplicate.
        assertEquals(List.of("[RalmeDex] Banned item: minecraft:diamond_sword", "[RalmeDex] Run /reload to apply recipe changes."),
                console("itemban add minecraft:diamond_sword"));
        assertTrue(ItemBanSavedData.get(SERVER).getAll().contains("minecraft:diamond_sword"));
        assertTrue(ItemBanManager.isBanned(Items.DIAMOND_SWORD));
        assertTrue(Files.exists(PACK.resolve("data/minecraft/recipe/diamond_sword.json")));
        assertEquals(List.of("[RalmeDex] Item already banned: minecraft:diamond_sword"), console("itemban add diamond_sword"));
    }

    @Test
    void itembanRemove() {
        console("itemban add diamond_sword");
        assertEquals("[RalmeDex] Unbanned item: minecraft:diamond_sword", console("itemban remove diamond_sword").get(0));
        assertFalse(ItemBanManager.isBanned(Items.DIAMOND_SWORD));
        assertTrue(ItemBanSavedData.get(SERVER).getAll().isEmpty());
        // Removing deletes the recipe override file; removing again reports the item was not
        // banned.
        assertFalse(Files.exists(PACK.resolve("data/minecraft/recipe/diamond_sword.json")));
        assertEquals(List.of("[RalmeDex] Item was not banned: minecraft:diamond_sword"), console("itemban remove diamond_sword"));
    }

    @Test
    void itembanList() {
        assertEquals(List.of("[RalmeDex] No items are banned."), console("itemban list"));
        console("itemban add diamond");
        assertEquals(List.of("[RalmeDex] Banned items:", " • Diamond"), console("itemban list"));
    }

    @Test
    void itembanClearDropsBansAndPack() {
        console("itemban add diamond_sword");
        assertEquals("[RalmeDex] All item bans cleared.", console("itemban clear").get(0));
        assertTrue(ItemBanManager.getBannedIds().isEmpty());
        assertTrue(ItemBanSavedData.get(SERVER).getAll().isEmpty());
        // Clear removes the whole datapack folder, not only its files.
        assertFalse(Files.exists(PACK));
    }

    @Test
    void bannedItemsIsOpenToEveryone() {
        console("itemban add diamond");
        assertEquals(List.of("[RalmeDex] Banned items:", " • Diamond"), as(join("CmdBanned", false), "banneditems"));
    }

    @Test
    void badInputIsRefused() {
        // An unknown id is shown with the minecraft namespace added, and nothing is stored.
        assertEquals(List.of("[RalmeDex] Unknown item: minecraft:nope"), console("itemban add nope"));
        assertTrue(ItemBanSavedData.get(SERVER).getAll().isEmpty());
        assertTrue(console("ralmedex limit set global minecraft:nope 1").get(0).contains("Unknown block"));
        // Ghost never joins, so both player lookups fail with the same reply.
        assertEquals(List.of("[RalmeDex] Player not found or not online."), console("ralmedex limit set player Ghost stone 1"));
        assertEquals(List.of("[RalmeDex] Player not found or not online."), console("ralmedex limit status Ghost stone"));
        // The integer argument refuses -1 below 0 and 2000000001 above its upper bound, and in
        // every case stone keeps limit 0.
        assertTrue(console("ralmedex limit set global stone -1").get(0).contains("Integer must not be less than 0"));
        assertTrue(console("ralmedex limit set global stone 2000000001").get(0).contains("Integer must not be more than"));
        assertEquals(0, global(STONE));
    }

    @Test
    void opCommandsAreUnknownToNonOps() {
        ServerPlayer p = join("CmdNoPerm", false);
        for (String line : List.of("itemban add diamond", "ralmedex limit status CmdNoPerm stone",
                "ralmedex limit list player CmdNoPerm", "ralmedex limit clear global")) {
            // Admin commands are hidden from a non-op, so the dispatcher reports them unknown
            // rather than denied; the empty ban list shows itemban add never ran.
            assertTrue(as(p, line).get(0).startsWith("Unknown or incomplete command"), line);
        }
        assertTrue(ItemBanManager.getBannedIds().isEmpty());
    }
}
