/*
 * Registers the /ralmedex command tree and implements its handlers, which read and change
 * per-block placement limits. A limit exists at two levels: server-wide, through
 * GlobalBlockLimitData.get(server), and per player, through PlayerBlockLimitData's static methods.
 * Each handler turns the parsed block argument into its registry id, calls the matching store,
 * replies with a styled chat line through Msg and logs the command through Msg.logCmd. The status
 * handler also reads PlacedBlockTrackerData to show how many of a block a player has placed next
 * to whichever limit applies. Tab completion for the clear commands is filled from ids that
 * currently have a limit stored.
 */
package dev.ralmedex.limits.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import dev.ralmedex.limits.limit.GlobalBlockLimitData;
import dev.ralmedex.limits.limit.PlacedBlockTrackerData;
import dev.ralmedex.limits.limit.PlayerBlockLimitData;
import dev.ralmedex.limits.util.Msg;
import dev.ralmedex.limits.util.Perms;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public final class LimitItemCommands {

    // Permission nodes
    public static final String NODE_HELP = "command.ralmedex.help";
    /**
     * Each set and clear subcommand checks a parent node on its literal and a child node on each
     * branch, so reaching e.g. "set global" needs both NODE_LIMIT_SET and NODE_LIMIT_SET_GLOBAL.
     */
    public static final String NODE_LIMIT_SET = "command.ralmedex.limit.set";
    public static final String NODE_LIMIT_CLEAR = "command.ralmedex.limit.clear";
    public static final String NODE_LIMIT_SET_GLOBAL = "command.ralmedex.limit.set.global";
    public static final String NODE_LIMIT_SET_PLAYER = "command.ralmedex.limit.set.player";
    public static final String NODE_LIMIT_STATUS = "command.ralmedex.limit.status";
    public static final String NODE_LIMIT_LIST_PLAYER = "command.ralmedex.limit.list.player";
    public static final String NODE_LIMIT_CLEAR_GLOBAL = "command.ralmedex.limit.clear.global";
    public static final String NODE_LIMIT_CLEAR_PLAYER = "command.ralmedex.limit.clear.player";

    /**
     * Passed as the level argument to Perms.has for every admin node; only the help node passes 0
     * instead.
     */
    private static final int OP_LVL = 2;

    /**
     * Not instantiable; all members are static registration and handler methods.
     */
    private LimitItemCommands() {}

    /**
     * Registers /ralmedex. The bare root and "help" both print the help text; the "limit"
     * subtree carries the admin commands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d, CommandBuildContext buildContext) {

        // The root has an executes but no requires, so a bare /ralmedex prints help for any
        // source, even one that fails the NODE_HELP check on the "help" literal.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("ralmedex")
                .executes(LimitItemCommands::ulHelp);

        // Help subcommand
        root.then(Commands.literal("help")
                .requires(src -> Perms.has(src, NODE_HELP, 0))
                .executes(LimitItemCommands::ulHelp)
        );

        // Admin subtree
        root.then(buildLimitTree(buildContext));

        // buildContext was needed earlier so that each BlockStateArgument can resolve block ids
        // against the registries; the dispatcher only receives the finished root.
        d.register(root);
    }

    /**
     * /ralmedex limit ...
     *
     * - "set", "status", "clear" and "list player" are gated by their permission nodes.
     * - "list global" is open to everyone.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> buildLimitTree(CommandBuildContext buildContext) {

        // The "limit" literal carries no requires of its own; visibility is decided per child, and
        // Brigadier hides any node whose requires fails, together with all nodes below it.
        LiteralArgumentBuilder<CommandSourceStack> limit = Commands.literal("limit");

        // ---------------------------
        // SET (op-gated) + sub-gates
        // ---------------------------
        LiteralArgumentBuilder<CommandSourceStack> set =
                Commands.literal("set")
                        .requires(src -> Perms.has(src, NODE_LIMIT_SET, OP_LVL));

        // set global <block> <max>
        set.then(Commands.literal("global")
                .requires(src -> Perms.has(src, NODE_LIMIT_SET_GLOBAL, OP_LVL))
                .then(Commands.argument("block", BlockStateArgument.block(buildContext))
                        .then(Commands.argument("max", IntegerArgumentType.integer(0, 2_000_000_000))
                                .executes(LimitItemCommands::setGlobal))));

        // set player <player> <block> <max>
        set.then(Commands.literal("player")
                .requires(src -> Perms.has(src, NODE_LIMIT_SET_PLAYER, OP_LVL))
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("block", BlockStateArgument.block(buildContext))
                                .then(Commands.argument("max", IntegerArgumentType.integer(0, 2_000_000_000))
                                        .executes(LimitItemCommands::setPlayer)))));

        // Both set branches parse max as an int from 0 to 2,000,000,000, so Brigadier rejects
        // out-of-range or negative input before setGlobal or setPlayer runs, and 0 reaches them as
        // the removal value.
        limit.then(set);

        // -----------------------------
        // STATUS (op-gated)
        // -----------------------------
        limit.then(Commands.literal("status")
                .requires(src -> Perms.has(src, NODE_LIMIT_STATUS, OP_LVL))
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("block", BlockStateArgument.block(buildContext))
                                .executes(LimitItemCommands::status)))
        );

        // ---------------------------
        // LIST
        //   "global" is open, "player" is op-gated.
        // ---------------------------
        LiteralArgumentBuilder<CommandSourceStack> list = Commands.literal("list");

        // list global
        list.then(Commands.literal("global")
                .executes(LimitItemCommands::listGlobal)
        );

        // list player <player> -> gate with NODE_LIMIT_LIST_PLAYER
        list.then(Commands.literal("player")
                .requires(src -> Perms.has(src, NODE_LIMIT_LIST_PLAYER, OP_LVL))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(LimitItemCommands::listPlayer))
        );

        // "list" has no requires, so "list global" works for every source while "list player"
        // still needs NODE_LIMIT_LIST_PLAYER.
        limit.then(list);

        // -----------------------------
        // CLEAR (op-gated)
        //   Also gate sub-branches so tab-complete only offers what you can run.
        // -----------------------------
        LiteralArgumentBuilder<CommandSourceStack> clear =
                Commands.literal("clear")
                        .requires(src -> Perms.has(src, NODE_LIMIT_CLEAR, OP_LVL));

        // clear global [block]
        clear.then(Commands.literal("global")
                // Gate for both branches
                .requires(src -> Perms.has(src, NODE_LIMIT_CLEAR_GLOBAL, OP_LVL))
                // Execute: clear all globals
                .executes(LimitItemCommands::clearGlobalAll)
                // Suggests only currently-limited GLOBAL blocks
                .then(blockArgWithGlobalSuggestions(buildContext)
                        .executes(LimitItemCommands::clearGlobalOne)
                )
        );

        // clear player <player> [block]
        clear.then(Commands.literal("player")
                .requires(src -> Perms.has(src, NODE_LIMIT_CLEAR_PLAYER, OP_LVL))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(LimitItemCommands::clearPlayerAll)
                        .then(blockArgWithPlayerSuggestions(buildContext)
                                .executes(LimitItemCommands::clearPlayerOne)
                        )
                )
        );

        // In the clear subtree the block argument is optional: stopping after "global" or after
        // the player runs the clear-all handler, and adding a block runs the single-block one.
        limit.then(clear);

        // Returned unregistered so register can attach it under the root; buildContext must be the
        // same one the dispatcher is built with.
        return limit;
    }

    // ---------------------------
    // /ralmedex help
    // ---------------------------

    public static int ulHelp(CommandContext<CommandSourceStack> ctx) {
        // Prints fixed text and does not check which of the listed commands the source may
        // actually run.
        CommandSourceStack src = ctx.getSource();

        Msg.reply(src, Msg.ok(Component.literal("RalmeDex commands:").withStyle(ChatFormatting.GRAY)), false);
        Msg.reply(src, Component.literal(" • /ralmedex help").withStyle(ChatFormatting.YELLOW), false);
        Msg.reply(src, Component.literal(" • /ralmedex limit list global").withStyle(ChatFormatting.YELLOW), false);
        Msg.reply(src, Component.literal(" • /ralmedex reload").withStyle(ChatFormatting.YELLOW), false);

        Msg.reply(src, Component.literal("Admin subcommands (permissions required):").withStyle(ChatFormatting.GRAY), false);
        Msg.reply(src, Component.literal(" - /ralmedex limit set global <block> <max>").withStyle(ChatFormatting.WHITE), false);
        Msg.reply(src, Component.literal(" - /ralmedex limit set player <player> <block> <max>").withStyle(ChatFormatting.WHITE), false);
        Msg.reply(src, Component.literal(" - /ralmedex limit status <player> <block>").withStyle(ChatFormatting.WHITE), false);
        Msg.reply(src, Component.literal(" - /ralmedex limit list player <player>").withStyle(ChatFormatting.WHITE), false);

        Msg.reply(src, Component.literal(" - /ralmedex limit clear global [block]").withStyle(ChatFormatting.WHITE), false);
        Msg.reply(src, Component.literal(" - /ralmedex limit clear player <player> [block]").withStyle(ChatFormatting.WHITE), false);

        // Always returns 1, whatever the source's permissions.
        return 1;
    }

    // ---------------------------
    // /ralmedex limit set global <block> <max>
    // ---------------------------

    private static int setGlobal(CommandContext<CommandSourceStack> ctx) {
        // The block comes from the parsed state and the limit from the max argument; the store is
        // looked up from the server at call time.
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();

        // Only the Block is kept, so any property brackets typed in the argument are dropped and
        // limits are kept per block, not per state.
        Block block = BlockStateArgument.getBlock(ctx, "block").getState().getBlock();
        // The registry id is the key the stores use; the list handlers later turn it back into a
        // Block for display.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        int max = IntegerArgumentType.getInteger(ctx, "max");

        // A max of 0 is stored through the same call; the clear handlers rely on that call
        // treating 0 as removal.
        GlobalBlockLimitData.get(server).setLimit(id, max);

        Component blockName = blockDisplay(block);
        Component msg = Component.literal("Global limit updated: ").withStyle(ChatFormatting.GRAY)
                .append(blockName)
                .append(Component.literal(" → ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(max <= 0 ? "REMOVED" : String.valueOf(max))
                        .withStyle(max <= 0 ? ChatFormatting.RED : ChatFormatting.GREEN));

        // Changing handlers pass true as Msg.reply's last argument, read-only ones pass false.
        Msg.reply(src, Msg.ok(msg), true);

        // The log line holds the raw id and number, e.g. "ralmedex limit set global
        // minecraft:stone 64", not the styled chat text.
        Msg.logCmd(src, "ralmedex limit set global " + id + " " + max);
        return 1;
    }

    // ---------------------------
    // /ralmedex limit set player <player> <block> <max>
    // ---------------------------

    private static int setPlayer(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();

        // requirePlayer has already replied and logged on failure, so the handler returns 0
        // instead of 1 to show nothing was changed.
        var p = requirePlayer(ctx, "player");
        if (p == null) return 0;

        Block block = BlockStateArgument.getBlock(ctx, "block").getState().getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        int max = IntegerArgumentType.getInteger(ctx, "max");

        // Player limits are reached through the player object rather than a server-wide data
        // instance, so the target must resolve to an online player.
        PlayerBlockLimitData.setLimit(p, id, max);

        Component blockName = blockDisplay(block);
        Component target = Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA);

        Component msg = Component.literal("Player limit updated: ").withStyle(ChatFormatting.GRAY)
                .append(target)
                .append(Component.literal(" → ").withStyle(ChatFormatting.DARK_GRAY))
                .append(blockName)
                .append(Component.literal(" → ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(max <= 0 ? "REMOVED" : String.valueOf(max))
                        .withStyle(max <= 0 ? ChatFormatting.RED : ChatFormatting.GREEN));

        Msg.reply(src, Msg.ok(msg), true);

        // The chat reply uses p.getName(), while the log uses the game profile name.
        Msg.logCmd(src, "ralmedex limit set player " + p.getGameProfile().getName() + " " + id + " " + max);
        return 1;
    }

    // ---------------------------
    // /ralmedex limit status <player> <block>
    // ---------------------------

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // Gathers three numbers for one player and one block, the placed count, the player limit
        // and the global limit, then picks which limit applies.
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();

        var p = requirePlayer(ctx, "player");
        if (p == null) return 0;

        Block block = BlockStateArgument.getBlock(ctx, "block").getState().getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);

        // The placement count comes from a separate server-wide tracker keyed by the player's UUID
        // and the block id.
        PlacedBlockTrackerData tracker = PlacedBlockTrackerData.get(server);
        UUID uuid = p.getUUID();

        int placed = tracker.countFor(uuid, id);
        int playerLimit = PlayerBlockLimitData.getLimit(p, id);
        int globalLimit = GlobalBlockLimitData.get(server).getLimit(id);

        String effective;
        int applied;
        // A positive player limit wins over the global one, and a global limit applies only when
        // the player has none. Examples: player 10 and global 64 gives PLAYER 10; player 0 and
        // global 64 gives GLOBAL 64; both 0 gives NONE and "NO LIMIT".
        if (playerLimit > 0) {
            effective = "PLAYER";
            applied = playerLimit;
        } else if (globalLimit > 0) {
            effective = "GLOBAL";
            applied = globalLimit;
        } else {
            effective = "NONE";
            applied = 0;
        }

        Component blockName = blockDisplay(block);
        Component target = Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA);

        Component msg = Component.literal("Status: ").withStyle(ChatFormatting.GRAY)
                .append(target)
                .append(Component.literal(" has ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(placed)).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" placed of ").withStyle(ChatFormatting.GRAY))
                .append(blockName)
                .append(Component.literal(" | limit=").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(applied <= 0 ? "NO LIMIT" : String.valueOf(applied))
                        .withStyle(applied <= 0 ? ChatFormatting.GRAY : ChatFormatting.GREEN))
                .append(Component.literal(" (").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(effective).withStyle(sourceColor(effective)))
                .append(Component.literal(")").withStyle(ChatFormatting.DARK_GRAY));

        // Read-only, so the reply passes false; the placed count is shown as-is and is not
        // compared with the limit here.
        Msg.reply(src, Msg.ok(msg), false);

        Msg.logCmd(src, "ralmedex limit status " + p.getGameProfile().getName() + " " + id);
        return 1;
    }

    // ---------------------------
    // /ralmedex limit list global
    // ---------------------------

    private static int listGlobal(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();

        // An empty map gets a warning reply but still returns 1, since showing "nothing set"
        // counts as a completed listing.
        Map<ResourceLocation, Integer> m = GlobalBlockLimitData.get(server).list();
        if (m.isEmpty()) {
            Msg.reply(src, Msg.warn(Component.literal("No global limits are set.").withStyle(ChatFormatting.GRAY)), false);
            return 1;
        }

        // Entries are printed in the iteration order of the map that list() returns.
        Msg.reply(src, Msg.ok(Component.literal("Global limits:").withStyle(ChatFormatting.GRAY)), false);
        for (var e : m.entrySet()) {
            // Stored keys are looked up again in the block registry for display; an id that is no
            // longer registered gives null, which blockDisplay shows as a red "Unknown Block" label.
            Block block = BuiltInRegistries.BLOCK.getOptional(e.getKey()).orElse(null);
            Component line = Component.literal(" • ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(blockDisplay(block))
                    .append(Component.literal(" = ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(e.getValue())).withStyle(ChatFormatting.GREEN));
            // Each entry is sent as its own chat line, so a long list produces one message per
            // limited block.
            Msg.reply(src, line, false);
        }

        Msg.logCmd(src, "ralmedex limit list global");
        return 1;
    }

    // ---------------------------
    // /ralmedex limit list player <player>
    // ---------------------------

    private static int listPlayer(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();

        // Same pattern as listGlobal, but with the player's own map and the player's name in the
        // header and in the empty-case warning.
        var p = requirePlayer(ctx, "player");
        if (p == null) return 0;

        Map<ResourceLocation, Integer> m = PlayerBlockLimitData.list(p);
        if (m.isEmpty()) {
            Component msg = Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA)
                    .append(Component.literal(" has no player-specific limits.").withStyle(ChatFormatting.GRAY));
            Msg.reply(src, Msg.warn(msg), false);
            return 1;
        }

        Component header = Component.literal("Player limits for ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(":").withStyle(ChatFormatting.GRAY));
        Msg.reply(src, Msg.ok(header), false);

        // Ids no longer in the registry are shown as "Unknown Block" by blockDisplay, as in the
        // global list.
        for (var e : m.entrySet()) {
            Block block = BuiltInRegistries.BLOCK.getOptional(e.getKey()).orElse(null);
            Component line = Component.literal(" • ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(blockDisplay(block))
                    .append(Component.literal(" = ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(e.getValue())).withStyle(ChatFormatting.GREEN));
            Msg.reply(src, line, false);
        }

        // Only a listing that has entries is logged here; the empty case returned before this
        // line.
        Msg.logCmd(src, "ralmedex limit list player " + p.getGameProfile().getName());
        return 1;
    }

    // ---------------------------
    // /ralmedex limit clear global...
    // ---------------------------

    private static int clearGlobalAll(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();

        var data = GlobalBlockLimitData.get(server);
        // Removes every global limit at once; it does not ask for confirmation and leaves player
        // limits untouched.
        data.clearAll();

        Msg.reply(src, Msg.ok(Component.literal("Cleared all global limits.").withStyle(ChatFormatting.GRAY)), true);
        Msg.logCmd(src, "ralmedex limit clear global (all)");
        return 1;
    }

    private static int clearGlobalOne(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();

        // Any block the parser accepts reaches this line, not only the suggested ones, so clearing
        // a block that has no limit still reports it as removed.
        Block block = BlockStateArgument.getBlock(ctx, "block").getState().getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);

        // A limit of 0 removes it
        GlobalBlockLimitData.get(server).setLimit(id, 0);

        Component msg = Component.literal("Removed global limit for ").withStyle(ChatFormatting.GRAY)
                .append(blockDisplay(block))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY));

        Msg.reply(src, Msg.ok(msg), true);
        Msg.logCmd(src, "ralmedex limit clear global " + id);
        return 1;
    }

    // ---------------------------
    // /ralmedex limit clear player ...
    // ---------------------------

    private static int clearPlayerAll(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();

        var p = requirePlayer(ctx, "player");
        if (p == null) return 0;

        // Clears every limit stored for this player; global limits still apply to them afterwards.
        PlayerBlockLimitData.clearAll(p);

        Component msg = Component.literal("Cleared all limits for ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY));

        Msg.reply(src, Msg.ok(msg), true);
        Msg.logCmd(src, "ralmedex limit clear player " + p.getGameProfile().getName() + " (all)");
        return 1;
    }

    private static int clearPlayerOne(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();

        var p = requirePlayer(ctx, "player");
        if (p == null) return 0;

        // As with clearGlobalOne, the block is not checked against the player's existing limits
        // before the removal is reported.
        Block block = BlockStateArgument.getBlock(ctx, "block").getState().getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);

        // A limit of 0 removes it
        PlayerBlockLimitData.setLimit(p, id, 0);

        Component msg = Component.literal("Removed player limit for ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(p.getName().getString()).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" → ").withStyle(ChatFormatting.DARK_GRAY))
                .append(blockDisplay(block))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY));

        Msg.reply(src, Msg.ok(msg), true);

        Msg.logCmd(src, "ralmedex limit clear player " + p.getGameProfile().getName() + " " + id);
        return 1;
    }

    // ---------------------------
    // Brigadier helpers
    // ---------------------------

    /**
     * Provide block argument node with suggestions limited to GLOBAL limited blocks.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ?> blockArgWithGlobalSuggestions(CommandBuildContext buildContext) {
        // suggests replaces the block argument's own completions with only the globally limited
        // ids, while parsing still goes through BlockStateArgument, so any valid block can be
        // typed.
        return Commands.argument("block", BlockStateArgument.block(buildContext))
                .suggests(LimitItemCommands::suggestGlobalLimitedBlocks);
    }

    /**
     * Provide block argument node with suggestions limited to PLAYER limited blocks.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ?> blockArgWithPlayerSuggestions(CommandBuildContext buildContext) {
        // Same as the global variant, but completions come from the player named earlier in the
        // same command.
        return Commands.argument("block", BlockStateArgument.block(buildContext))
                .suggests(LimitItemCommands::suggestPlayerLimitedBlocks);
    }

    private static CompletableFuture<Suggestions> suggestGlobalLimitedBlocks(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder b
    ) {
        // Runs on each tab-complete request and reads the current global map, so newly set or
        // cleared limits show up at once.
        MinecraftServer server = ctx.getSource().getServer();
        var m = GlobalBlockLimitData.get(server).list();

        // Each key is offered as its full "namespace:path" string; the builder filters them
        // against what has been typed so far.
        for (ResourceLocation id : m.keySet()) {
            b.suggest(id.toString());
        }

        return b.buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestPlayerLimitedBlocks(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder b
    ) {
        // If the player argument can't be resolved, suggest nothing.
        Player p;
        try {
            // While the command is still being typed, the player argument may be missing or may
            // not resolve; any exception here leads to empty suggestions rather than an error.
            p = EntityArgument.getPlayer(ctx, "player");
        } catch (Exception ex) {
            // Builds an already completed, empty suggestion result from the given builder.
            return SharedSuggestionProvider.suggest(new String[0], b);
        }

        // Only keys are suggested; the limit values in the map are not used here.
        var m = PlayerBlockLimitData.list(p);
        for (ResourceLocation id : m.keySet()) {
            b.suggest(id.toString());
        }

        return b.buildFuture();
    }

    /**
     * Resolves a player argument for handlers and returns null on failure after sending the error
     * reply and a log line, so callers only need to check for null and return 0.
     */
    private static Player requirePlayer(CommandContext<CommandSourceStack> ctx, String argName) {
        try {
            // getPlayer throws CommandSyntaxException when the selector matches no online player,
            // and that exception is caught below.
            return EntityArgument.getPlayer(ctx, argName);
        } catch (CommandSyntaxException e) {
            CommandSourceStack src = ctx.getSource();
            Msg.reply(src, Msg.err(Component.literal("Player not found or not online.").withStyle(ChatFormatting.RED)), false);
            Msg.logCmd(src, "ralmedex: failed to resolve player arg '" + argName + "'");
            return null;
        }
    }

    // ---------------------------
    // Formatting helpers
    // ---------------------------

    private static Component blockDisplay(Block block) {
        // Null comes from the list handlers when a stored id is no longer registered.
        if (block == null) return Component.literal("Unknown Block").withStyle(ChatFormatting.RED);
        // A translatable component, so each client shows the block name in its own language.
        return Component.translatable(block.getDescriptionId()).withStyle(ChatFormatting.WHITE);
    }

    /**
     * Maps the source label from status to a color; "NONE", and any other string, falls to the
     * default.
     */
    private static ChatFormatting sourceColor(String source) {
        return switch (source) {
            case "PLAYER" -> ChatFormatting.AQUA;
            case "GLOBAL" -> ChatFormatting.GOLD;
            default -> ChatFormatting.DARK_GRAY;
        };
    }
}
