// Stand-in for Minecraft's RegistryAccess (the game itself can't be had here).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
