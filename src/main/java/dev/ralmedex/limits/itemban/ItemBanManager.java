/*
 * Keeps an in-memory set of banned item registry ids and answers whether a stack or item is banned
 * by looking up the item's id in that set. The set is either replaced wholesale from text ids, as
 * ItemBanSavedData.load does, or edited one id at a time, and every method that changes it also
 * calls ItemBanWorldCleanup.invalidateScanCache. Text ids are trimmed and parsed with
 * ResourceLocation.tryParse, and ids that do not parse are dropped without error. Adding an id
 * does not check that it names a registered item; existsItem is a separate check.
 */
package dev.ralmedex.limits.itemban;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * In-memory ban cache + helpers. Source of truth lives in SavedData.
 */
public final class ItemBanManager {
    private ItemBanManager() {}

    /**
     * Concurrent set: the server thread writes it while client-side interact handlers may read it.
     */
    private static final Set<ResourceLocation> BANNED = ConcurrentHashMap.newKeySet();

    /**
     * Null and empty stacks are never banned, so callers can pass any slot's contents without
     * checking them first.
     */
    public static boolean isBanned(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return isBanned(stack.getItem());
    }

    public static boolean isBanned(Item item) {
        if (item == null) return false;
        // If the registry returns no id, the item is treated as not banned.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return id != null && BANNED.contains(id);
    }

    public static Set<ResourceLocation> getBannedIds() {
        // A read-only view of the live set, so later adds and removes show through it, but callers
        // cannot change the set.
        return Collections.unmodifiableSet(BANNED);
    }

    // ===== Replace all from textual IDs =====
    public static void replaceAllFromStrings(Set<String> ids) {
        // The set is cleared before the null check, so a null argument leaves the ban list empty
        // rather than unchanged.
        BANNED.clear();
        ItemBanWorldCleanup.invalidateScanCache(); // invalidate scan cache

        if (ids == null) return;
        for (String s : ids) {
            ResourceLocation rl = parseId(s);
            // Duplicates collapse in the set.
            if (rl != null) BANNED.add(rl);
        }
    }
    // ===== Commands helpers =====
    public static boolean addByString(String id) {
        ResourceLocation rl = parseId(id);
        if (rl == null) return false;

        ItemBanWorldCleanup.invalidateScanCache(); // invalidate caches so the change takes effect instantly
        // Returns false if the id was already banned, but the cache is invalidated even then.
        return BANNED.add(rl);
    }

    public static boolean removeByString(String id) {
        ResourceLocation rl = parseId(id);
        if (rl == null) return false;

        ItemBanWorldCleanup.invalidateScanCache();
        // Returns false if the id was not banned; the cache is still invalidated.
        return BANNED.remove(rl);
    }


    public static void clear() {
        ItemBanWorldCleanup.invalidateScanCache();
        BANNED.clear();
    }


    /**
     * For example, "  minecraft:stick " is trimmed to "minecraft:stick" and then parsed; blank or
     * null input gives null without calling tryParse.
     */
    public static ResourceLocation parseId(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        return ResourceLocation.tryParse(s);
    }

    public static boolean existsItem(ResourceLocation rl) {
        if (rl == null) return false;
        // This only checks the item registry and is independent of the ban list.
        return BuiltInRegistries.ITEM.containsKey(rl);
    }
}
