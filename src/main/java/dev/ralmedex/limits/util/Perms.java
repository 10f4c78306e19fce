/*
 * Decides whether a command source may use a permission node. Sources with no entity pass. Players
 * are checked through FTB Ranks by reflection when that mod is loaded. A missing value, a
 * non-Boolean result or a reflective error falls back to the operator level given by the caller.
 */
package dev.ralmedex.limits.util;

import java.lang.reflect.Method;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public final class Perms {
    private Perms() {}

    /**
     * FTB Ranks: try node value, fallback to OP level.
     * Sources without an entity (console, command blocks) are always allowed.
     */
    public static boolean has(CommandSourceStack src, String node, int fallbackOpLevel) {
        if (src.getEntity() == null) return true; // Console/CommandBlock
        // Entities that are not players skip this branch and use the operator level.
        if (src.getEntity() instanceof ServerPlayer sp) {
            if (!ModList.get().isLoaded("ftbranks")) return src.hasPermission(fallbackOpLevel);
            try {
                // The ranks API is reached only by reflection, so this class has no direct
                // reference to it.
                Class<?> api = Class.forName("dev.ftb.mods.ftbranks.api.FTBRanksAPI");
                Method getPermissionValue = api.getMethod("getPermissionValue", ServerPlayer.class, String.class);
                Object permissionValue = getPermissionValue.invoke(null, sp, node);
                if (permissionValue == null) return src.hasPermission(fallbackOpLevel);

                // permissionValue.asBoolean().orElse(hasOp)
                Method asBoolean = permissionValue.getClass().getMethod("asBoolean");
                Object optionalBool = asBoolean.invoke(permissionValue);
                // Looking up orElse with an Object parameter matches the erased signature of an
                // Optional. The operator check is computed up front and used when the node has no
                // boolean value.
                Method orElse = optionalBool.getClass().getMethod("orElse", Object.class);
                Object result = orElse.invoke(optionalBool, src.hasPermission(fallbackOpLevel));

                return (result instanceof Boolean b) ? b : src.hasPermission(fallbackOpLevel);
            } catch (Throwable t) {
                // FTB Ranks API mismatch/failure -> fallback to OP level
                return src.hasPermission(fallbackOpLevel);
            }
        }
        // other sources
        return src.hasPermission(fallbackOpLevel);
    }
}
