// Stand-in for Minecraft's CommandBuildContext (the game itself can't be had here).
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
    /**
     * This stub ignores the registries; Minecraft's looks elements up in them.
     */
    static CommandBuildContext simple(HolderLookup.Provider registries) { return new CommandBuildContext() {}; }
}
