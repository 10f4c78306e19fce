package dev.ralmedex.limits;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** One server per JVM, started as the program starts it, and the ways the tests drive it. */
public final class TestServer {
    /**
     * A new temporary directory per JVM, so worlds saved by earlier runs are not seen.
     */
    public static final Path GAME_DIR = tempDir();
    /**
     * Started when the class first loads; every test class shares this one server, so each test
     * must leave it as reset expects.
     */
    public static final MinecraftServer SERVER = Main.startServer(GAME_DIR);

    private TestServer() {}

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("ralmedex");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs a command line as the console and returns what it was shown. */
    public static List<Component> consoleShown(String line) {
        List<Component> shown = new ArrayList<>();
        // Permission level 4 is the highest, so no command is refused for lack of rights.
        SERVER.getCommands().performPrefixedCommand(new CommandSourceStack(shown::add, SERVER, null, 4, "Server"), line);
        return shown;
    }

    public static List<String> console(String line) {
        return consoleShown(line).stream().map(Component::getString).toList();
    }

    /** Runs a command line as the player and returns what it was shown in chat. */
    public static List<String> as(ServerPlayer player, String line) {
        // Cleared first so only this command's replies are returned; earlier chat is lost.
        player.chatMessages.clear();
        SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        return player.chatMessages.stream().map(Component::getString).toList();
    }

    public static ServerPlayer join(String name, boolean op) {
        ServerPlayer p = SERVER.getPlayerList().placeNewPlayer(name);
        if (op) SERVER.getPlayerList().op(p.getGameProfile());
        return p;
    }

    /** Places a block as the game does: the place event first, the block only when not cancelled. */
    public static boolean place(Entity entity, BlockPos pos, Block block) {
        BlockState state = block.defaultBlockState();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(entity, SERVER.overworld(), pos, state)).isCanceled()) return false;
        // Flag 3 updates neighbours and clients, as a normal placement does.
        SERVER.overworld().setBlock(pos, state, 3);
        return true;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tickServer();
    }

    /** Leaves no limits, bans, players or changed settings behind for the next test. */
    public static void reset() {
        console("ralmedex limit clear global");
        console("itemban clear");
        // Copied first because removing a player changes the list being walked.
        for (ServerPlayer p : List.copyOf(SERVER.getPlayerList().getPlayers())) SERVER.getPlayerList().remove(p);
        // Every boolean switch returns to its default, so a test that turns one off does not
        // affect the next.
        for (ModConfigSpec.BooleanValue v : Config.SPEC.getValues()) v.set(v.getDefault());
    }
}
