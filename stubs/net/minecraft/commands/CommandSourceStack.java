// Stand-in for Minecraft's CommandSourceStack: the console or a player (the game itself can't be had here).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;

    public CommandSourceStack(CommandSource source, MinecraftServer server, Entity entity, int permissionLevel, String textName) {
        this.source = source;
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public String getTextName() { return textName; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * With allowLogging, a grey italic copy goes to every op except the sender, checking no silent
     * flag, acceptsSuccess or sendCommandFeedback game rule as Minecraft does.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component c = message.get();
        source.sendSystemMessage(c);
        if (!allowLogging) return;
        Component line = Component.literal("[" + textName + ": ").append(c).append("]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p != entity && server.getPlayerList().isOp(p.getGameProfile())) p.sendSystemMessage(line);
        }
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
