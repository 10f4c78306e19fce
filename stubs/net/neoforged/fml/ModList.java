// Stand-in for FML's ModList (the game itself can't be had here).
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Fixed list here; FML reports the mods actually loaded.
     */
    private static final Set<String> LOADED = Set.of("minecraft", "neoforge", "ralmedex", "ftbranks");

    private ModList() {}

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return LOADED.contains(modId); }
}
