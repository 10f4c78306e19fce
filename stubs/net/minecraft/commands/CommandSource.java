// Stand-in for Minecraft's CommandSource (the game itself can't be had here).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}
