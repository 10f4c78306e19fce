/*
 * Checks how reply texts are built and who may run commands: a messages file is written and
 * reloaded through Msg, and the resulting components are checked for text and style, while
 * LegacyText cases cover & colour and format codes under the Config switches. Permission cases
 * combine op level with rank nodes set in the rank API's NODES map. cleanup resets the server,
 * clears the nodes, deletes the messages file and reloads, so each test starts from defaults.
 */
package dev.ralmedex.limits;

import static dev.ralmedex.limits.TestServer.*;
import static net.minecraft.ChatFormatting.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbranks.api.FTBRanksAPI;
import dev.ralmedex.limits.limit.GlobalBlockLimitData;
import dev.ralmedex.limits.util.LegacyText;
import dev.ralmedex.limits.util.MessagesConfig;
import dev.ralmedex.limits.util.Msg;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MessagesTest {
    @AfterEach
    void cleanup() throws Exception {
        reset();
        FTBRanksAPI.NODES.clear();
        Files.deleteIfExists(MessagesConfig.path());
        Msg.reload();
    }

    /**
     * Texts are only reread on reload, so the file is written and reloaded together.
     */
    static void load(String json) throws Exception {
        Files.writeString(MessagesConfig.path(), json);
        Msg.reload();
    }

    static int stoneLimit() {
        return GlobalBlockLimitData.get(SERVER).getLimit(ResourceLocation.parse("stone"));
    }

    @Test
    void prefixStylesAndCodesComeFromMessagesFile() throws Exception {
        Files.writeString(MessagesConfig.path(), "{\"prefix\":{\"text\":\"&dMyMod\",\"bracketsColor\":\"gold\",\"suffix\":\": \"},"
                + "\"styles\":{\"ok\":\"aqua\"},\"messages\":{\"reloaded\":\"&cDone\"}}");
        // In the built component the root carries the bracket colour, its first sibling wraps the
        // purple prefix text, and sibling 3 is the body, coloured by the ok style, whose child
        // carries the red from &c.
        Component c = consoleShown("ralmedex reload").get(0);
        assertEquals("[MyMod]: Done", c.getString());
        assertEquals(GOLD, c.getStyle().getColor());
        assertEquals(LIGHT_PURPLE, c.getSiblings().get(0).getSiblings().get(0).getStyle().getColor());
        Component body = c.getSiblings().get(3);
        assertEquals(AQUA, body.getStyle().getColor());
        assertEquals(RED, body.getSiblings().get(0).getStyle().getColor());
    }

    @Test
    void prefixCanBeTurnedOff() {
        Config.PREFIX_ENABLED.set(false);
        assertEquals("RalmeDex commands:", console("ralmedex help").get(0));
    }

    @Test
    void coloursResetFormatsFormatsStackAndResetClears() {
        // &c&l makes A red and bold; &e makes B yellow and drops bold, as a colour code resets
        // formats; &r leaves C with an empty style.
        List<Component> p = LegacyText.parse("&c&lA&eB&rC").getSiblings();
        Style a = p.get(0).getStyle(), b = p.get(1).getStyle(), c = p.get(2).getStyle();
        assertTrue(a.getColor() == RED && a.isBold());
        assertTrue(b.getColor() == YELLOW && !b.isBold());
        assertEquals(Style.EMPTY, c);
    }

    @Test
    void formatCodesCanBeDisallowed() {
        Config.ALLOW_LEGACY_FORMAT_CODES.set(false);
        // With format codes disallowed, &l is consumed but has no effect while &c still colours.
        Component a = LegacyText.parse("&c&lA").getSiblings().get(0);
        assertEquals("A", a.getString());
        assertTrue(a.getStyle().getColor() == RED && !a.getStyle().isBold());
    }

    @Test
    void unknownCodesStrippedOrKeptAndTrailingAmpersandKept() {
        // &z is unknown and stripped by default, and a lone trailing & stays as text; with
        // stripping off, unknown codes stay too.
        assertEquals("AB&", LegacyText.parse("A&zB&").getString());
        Config.STRIP_UNKNOWN_CODES.set(false);
        assertEquals("A&zB&", LegacyText.parse("A&zB&").getString());
    }

    @Test
    void legacyCodesOffShowsTextAsTyped() {
        Config.USE_LEGACY_COLORS_IN_JSON.set(false);
        Component c = LegacyText.parse("&cHi");
        assertEquals("&cHi", c.getString());
        assertEquals(Style.EMPTY, c.getStyle());
    }

    @Test
    void brokenFilesFallBackToDefaults() throws Exception {
        // Each broken input, unclosed JSON, empty text, a top-level array and a styles array, must
        // fall back to the defaults instead of keeping the stale text loaded just before.
        for (String json : List.of("{\"messages\": {", "", "[1]", "{\"styles\":[]}")) {
            load("{\"messages\":{\"reloaded\":\"stale\"}}");
            load(json);
            assertEquals("Messages reloaded successfully.", Msg.msg("reloaded").getString(), json);
        }
    }

    @Test
    void missingSectionsFilledAndMissingKeysShowTheKey() throws Exception {
        // Null sections are refilled from defaults, so the prefix and the green ok style return; a
        // blank message and a missing key both show the key itself.
        load("{\"prefix\":null,\"styles\":null,\"messages\":{\"reloaded\":\" \"}}");
        Component c = Msg.ok(Msg.msg("reloaded"));
        assertEquals("[RalmeDex] reloaded", c.getString());
        assertEquals(GREEN, c.getSiblings().get(3).getStyle().getColor());
        assertEquals("no_permission", Msg.msg("no_permission").getString());
    }

    @Test
    void opLevelGatesAdminCommands() {
        ServerPlayer user = join("MsgUser", false), op = join("MsgOp", true);
        assertTrue(as(user, "ralmedex limit set global stone 1").get(0).startsWith("Unknown or incomplete command"));
        assertEquals(0, stoneLimit());
        as(op, "ralmedex limit set global stone 2");
        assertEquals(2, stoneLimit());
    }

    @Test
    void sourcesWithoutEntityAlwaysPass() {
        // A source with no entity, permission level 0 and the name Rcon, still runs the command
        // although its rank node is false.
        FTBRanksAPI.NODES.put("command.ralmedex.limit.set", false);
        SERVER.getCommands().performPrefixedCommand(new CommandSourceStack(c -> {}, SERVER, null, 0, "Rcon"), "ralmedex limit set global stone 3");
        assertEquals(3, stoneLimit());
    }

    @Test
    void rankNodesOverrideOpLevel() {
        ServerPlayer user = join("MsgRankUser", false), op = join("MsgRankOp", true);
        console("itemban add diamond");
        // Granting only the parent itemban node does not open the list subcommand.
        FTBRanksAPI.NODES.put("command.ralmedex.itemban", true);
        // the list node has no value yet, so the user's op level decides
        assertTrue(as(user, "itemban list").get(0).startsWith("Unknown or incomplete command"));
        // Once the list node is granted, the non-op user sees the list.
        FTBRanksAPI.NODES.put("command.ralmedex.itemban.list", true);
        assertEquals(List.of("[RalmeDex] Banned items:", " • Diamond"), as(user, "itemban list"));
        // A false parent node hides the command even from an op, so a set node outranks op level.
        FTBRanksAPI.NODES.put("command.ralmedex.itemban", false);
        assertTrue(as(op, "itemban list").get(0).startsWith("Unknown or incomplete command"));
    }

    @Test
    void broadcastToOpsEchoesChangesToOtherOps() {
        ServerPlayer a = join("MsgEchoA", true), b = join("MsgEchoB", true);
        // With broadcasting off the other op gets nothing; with it on, the reply is echoed to them
        // wrapped with the sender's name.
        Config.BROADCAST_TO_OPS.set(false);
        as(a, "ralmedex limit set global stone 4");
        assertTrue(b.chatMessages.isEmpty());
        Config.BROADCAST_TO_OPS.set(true);
        as(a, "ralmedex limit set global stone 5");
        assertEquals("[MsgEchoA: [RalmeDex] Global limit updated: Stone → 5]", b.chatMessages.get(0).getString());
    }
}
