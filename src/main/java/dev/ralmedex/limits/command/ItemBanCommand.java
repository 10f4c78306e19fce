/*
 * Builds the /itemban command tree with list, add, remove and clear. The root and each subcommand
 * carry a requires check through Perms.has, so a source must pass both the base node and the
 * subcommand's node. The add, remove and clear subcommands change the persisted ItemBanSavedData
 * first, then the runtime ItemBanManager, and then rebuild the recipe overrides from the manager's
 * ids, or for clear delete the overrides datapack. Replies go through Msg, with confirmation lines
 * sent with the flag set to true and warnings and reload hints sent with it false.
 */
package dev.ralmedex.limits.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.ralmedex.limits.itemban.ItemBanManager;
import dev.ralmedex.limits.itemban.ItemBanRecipeOverrides;
import dev.ralmedex.limits.itemban.ItemBanSavedData;
import dev.ralmedex.limits.util.Msg;
import dev.ralmedex.limits.util.Perms;

import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * /itemban
 * - add <item> : adds to saved data, runtime manager, rebuilds recipe overrides
 * and informs the user
 * - remove <item> : removes from saved data, runtime manager, rebuilds recipe
 * overrides
 * - clear : removes all entries and deletes overrides pack
 * - list : prints current banned list
 */
public final class ItemBanCommand {
    /**
     * Permission node strings, each paired with OP_LVL as the fallback level handed to Perms.has.
     */
    public static final String NODE_ITEMBAN_BASE = "command.ralmedex.itemban";
    public static final String NODE_ITEMBAN_ADD = "command.ralmedex.itemban.add";
    public static final String NODE_ITEMBAN_REMOVE = "command.ralmedex.itemban.remove";
    public static final String NODE_ITEMBAN_LIST = "command.ralmedex.itemban.list";
    public static final String NODE_ITEMBAN_CLEAR = "command.ralmedex.itemban.clear";

    private ItemBanCommand() {
    }

    // nível padrão para comandos administrativos
    private static final int OP_LVL = 2;

    /**
     * Returns a builder that the caller must add to a dispatcher. Suggestions for add list every
     * registered item id, while remove suggests only currently banned ids, although both accept
     * any id the parser reads.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("itemban")
                .requires(src -> Perms.has(src, NODE_ITEMBAN_BASE, OP_LVL)) // fallback OP

                // list
                .then(Commands.literal("list")
                        .requires(src -> Perms.has(src, NODE_ITEMBAN_LIST, OP_LVL))
                        .executes(ctx -> list(ctx.getSource())))

                // add <item>
                .then(Commands.literal("add")
                        .requires(src -> Perms.has(src, NODE_ITEMBAN_ADD, OP_LVL))
                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(),
                                        b))
                                .executes(ctx -> add(ctx.getSource(), ResourceLocationArgument.getId(ctx, "item")))))

                // remove <item>
                .then(Commands.literal("remove")
                        .requires(src -> Perms.has(src, NODE_ITEMBAN_REMOVE, OP_LVL))
                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(ItemBanManager.getBannedIds(),
                                        b))
                                .executes(ctx -> remove(ctx.getSource(), ResourceLocationArgument.getId(ctx, "item")))))

                // clear
                .then(Commands.literal("clear")
                        .requires(src -> Perms.has(src, NODE_ITEMBAN_CLEAR, OP_LVL))
                        .executes(ctx -> clear(ctx.getSource())));
    }

    /**
     * Rejects ids for which ItemBanManager.existsItem is false with an error and returns 0, which
     * Brigadier counts as no success; nothing is saved in that case.
     */
    private static int add(CommandSourceStack src, ResourceLocation rl) {
        MinecraftServer server = src.getServer();

        if (!ItemBanManager.existsItem(rl)) {
            MutableComponent line = Component.empty()
                    .append(Msg.msg("itemban.unknown"))
                    .append(" ")
                    .append(Component.literal(rl.toString()));
            Msg.reply(src, Msg.err(line), false);
            return 0;
        }

        ItemBanSavedData data = ItemBanSavedData.get(server);
        String id = rl.toString();
        // changed is false when the id was already saved; the manager update and recipe rebuild
        // below still run either way, so a duplicate add also regenerates the overrides.
        boolean changed = data.add(id);

        ItemBanManager.addByString(id);
        ItemBanRecipeOverrides.rebuild(server, ItemBanManager.getBannedIds());

        // Only a real change sends the confirmation with the flag set to true plus the reload
        // hint; a duplicate gets a warning instead and still returns 1.
        if (changed) {
            MutableComponent line = Component.empty()
                    .append(Msg.msg("itemban.added"))
                    .append(" ")
                    .append(Component.literal(id));
            Msg.reply(src, Msg.ok(line), true);
            Msg.reply(src, Msg.info(Msg.msg("itemban.reload_hint")), false);
        } else {
            MutableComponent line = Component.empty()
                    .append(Msg.msg("itemban.already"))
                    .append(" ")
                    .append(Component.literal(id));
            Msg.reply(src, Msg.warn(line), false);
        }
        return 1;
    }

    /**
     * Unlike add, there is no registry check here, so an id whose item is no longer registered can
     * still be taken off the list. An id that was not banned yields a warning but still returns 1.
     */
    private static int remove(CommandSourceStack src, ResourceLocation rl) {
        MinecraftServer server = src.getServer();
        ItemBanSavedData data = ItemBanSavedData.get(server);
        String id = rl.toString();
        boolean changed = data.remove(id);

        ItemBanManager.removeByString(id);
        ItemBanRecipeOverrides.rebuild(server, ItemBanManager.getBannedIds());

        if (changed) {
            MutableComponent line = Component.empty()
                    .append(Msg.msg("itemban.removed"))
                    .append(" ")
                    .append(Component.literal(id));
            Msg.reply(src, Msg.ok(line), true);
            Msg.reply(src, Msg.info(Msg.msg("itemban.reload_hint")), false);
        } else {
            MutableComponent line = Component.empty()
                    .append(Msg.msg("itemban.not_banned"))
                    .append(" ")
                    .append(Component.literal(id));
            Msg.reply(src, Msg.warn(line), false);
        }
        return 1;
    }

    /**
     * Clears saved data and the manager even when they are already empty, and deletes the
     * overrides datapack instead of rebuilding it from an empty set; the reply always reports
     * success.
     */
    private static int clear(CommandSourceStack src) {
        MinecraftServer server = src.getServer();
        ItemBanSavedData data = ItemBanSavedData.get(server);
        data.clear();

        ItemBanManager.clear();
        ItemBanRecipeOverrides.deleteDatapack(server);

        Msg.reply(src, Msg.ok(Msg.msg("itemban.cleared")), true);
        Msg.reply(src, Msg.info(Msg.msg("itemban.reload_hint")), false);
        return 1;
    }

    /**
     * Reads the runtime manager rather than saved data. Registered items print as a bullet plus
     * hover name, and ids with no registered item print as raw ids in dark gray. Unlike
     * /banneditems, this listing writes no command log entry.
     */
    private static int list(CommandSourceStack src) {
        Set<ResourceLocation> ids = ItemBanManager.getBannedIds();
        if (ids.isEmpty()) {
            Msg.reply(src, Msg.info(Msg.msg("itemban.empty")), false);
            return 1;
        }

        Msg.reply(src, Msg.info(Msg.msg("itemban.list_header")), false);
        for (ResourceLocation id : ids) {
            Optional<Item> itemOpt = BuiltInRegistries.ITEM.getOptional(id);
            if (itemOpt.isPresent()) {
                Component name = new ItemStack(itemOpt.get()).getHoverName();
                MutableComponent line = Component.empty()
                        .append(Component.literal(" \u2022 "))
                        .append(name);
                Msg.reply(src, line, false);
            } else {
                Msg.reply(src,
                        Component.literal(" \u2022 " + id)
                                .withStyle(ChatFormatting.DARK_GRAY),
                        false);
            }
        }
        return 1;
    }
}
