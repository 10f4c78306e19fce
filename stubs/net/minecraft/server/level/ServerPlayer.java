// Stand-in for Minecraft's ServerPlayer (the game itself can't be had here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /**
     * Yaw and pitch are ignored here; Minecraft's teleportTo also turns the player to face them.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        setLevel(level);
        setPos(x, y, z);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, this, server.getProfilePermissions(getGameProfile()), getGameProfile().getName());
    }

    @Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
}
