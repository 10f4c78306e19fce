package dev.ralmedex.limits.command;

import com.mojang.brigadier.CommandDispatcher;

import dev.ralmedex.limits.util.Msg;
import dev.ralmedex.limits.util.Perms;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Único ponto de registro de comandos: /ralmedex (help, limit, reload), /itemban e /banneditems.
 */
public final class RalmeDexCommands {
    /**
     * Permission node checked by reload; the rest of /ralmedex uses its own nodes.
     */
    public static final String NODE_RELOAD = "command.ralmedex.reload";

    private RalmeDexCommands() {}

    /**
     * Order matters: the reload literal below merges into the /ralmedex root that
     * LimitItemCommands builds first.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d, CommandBuildContext buildContext) {
        LimitItemCommands.register(d, buildContext);

        // Joins the /ralmedex root registered above. It is offered to every source, as the help
        // lists it among the open commands; the permission is checked when it runs.
        d.register(Commands.literal("ralmedex")
                .then(Commands.literal("reload")
                        .executes(ctx -> reload(ctx.getSource()))));

        d.register(ItemBanCommand.build());
        BannedItemsCommand.register(d);
    }

    private static int reload(CommandSourceStack src) {
        // 2 is the op level that decides when the node itself has no value.
        if (!Perms.has(src, NODE_RELOAD, 2)) {
            Msg.reply(src, Msg.err(Msg.msg("no_permission")), false);
            // Returning 0 reports the command as failed to the dispatcher.
            return 0;
        }
        Msg.reload();
        Msg.reply(src, Msg.ok(Msg.msg("reloaded")), false);
        // Only successful reloads are logged.
        Msg.logCmd(src, "ralmedex reload");
        return 1;
    }
}
