/*
 * Registers the /banneditems command, which has no requires filter, so any command source can run
 * it. It prints the ban set from ItemBanManager as one bulleted white line per item, using the
 * item's in-game name.
 */
package dev.ralmedex.limits.command;

import com.mojang.brigadier.CommandDispatcher;

import dev.ralmedex.limits.itemban.ItemBanManager;
import dev.ralmedex.limits.util.Msg;

import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Comando alternativo para listar os itens banidos:
 * /banneditems
 * Apenas lista os itens banidos pelo nome.
 */
public final class BannedItemsCommand {
    private BannedItemsCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(
            Commands.literal("banneditems")
                .executes(ctx -> list(ctx.getSource()))
        );
    }

    /**
     * Always returns 1; an empty set produces only the info message and skips the command log,
     * which is written only after a non-empty list has been printed.
     */
    private static int list(CommandSourceStack src) {
        Set<ResourceLocation> ids = ItemBanManager.getBannedIds();
        if (ids.isEmpty()) {
            Msg.reply(src, Msg.info(Msg.msg("itemban.empty")), false);
            return 1;
        }

        Msg.reply(src, Msg.ok(Msg.msg("itemban.list_header")), false);

        for (ResourceLocation id : ids) {
            Component display = displayName(id);

            // Formata linha simples com o nome do item
            MutableComponent line = Component.empty()
                .append(Component.literal(" \u2022 ").withStyle(ChatFormatting.DARK_GRAY))
                .append(display.copy().withStyle(ChatFormatting.WHITE));

            Msg.reply(src, line, false);
        }

        Msg.logCmd(src, "banneditems");
        return 1;
    }

    /** Retorna o nome amigável do item (usando hover name real do jogo). */
    private static Component displayName(ResourceLocation id) {
        // Null ids show as red Unknown, and ids with no registered item show as their raw id in
        // red instead of a name.
        if (id == null)
            return Component.literal("Unknown").withStyle(ChatFormatting.RED);

        Optional<Item> opt = BuiltInRegistries.ITEM.getOptional(id);
        if (opt.isEmpty())
            return Component.literal(id.toString()).withStyle(ChatFormatting.RED);

        // Builds a one-item stack only to read its hover name, so the displayed name follows the
        // game's own naming for that item.
        return new ItemStack(opt.get()).getHoverName(); // usa o nome real do item
    }
}
