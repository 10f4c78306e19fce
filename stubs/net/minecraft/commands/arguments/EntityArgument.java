// Stand-in for Minecraft's EntityArgument: a player name, resolved when read (the game itself can't be had here).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer p = context.getSource().getServer().getPlayerList().getPlayerByName(context.getArgument(name, String.class));
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return name;
    }
}
