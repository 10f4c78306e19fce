// Stand-in for FTB Ranks' FTBRanksAPI (the mod itself can't be had here).
package dev.ftb.mods.ftbranks.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public final class FTBRanksAPI {
    public static final Map<String, Boolean> NODES = new HashMap<>();

    private FTBRanksAPI() {}

    public static PermissionValue getPermissionValue(ServerPlayer player, String node) {
        Boolean value = NODES.get(node);
        return value == null ? null : new PermissionValue(value);
    }
}
