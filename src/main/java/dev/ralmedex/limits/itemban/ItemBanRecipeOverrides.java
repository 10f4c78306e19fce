/*
 * Generates a datapack folder named ralmedex_itemban in the world's datapacks directory, with one
 * JSON file for each recipe whose result is a banned item. Each file is an empty JSON object
 * written at that recipe's own id, so it replaces the recipe. rebuild deletes the old folder,
 * writes pack.mcmeta, and then finds matching recipes by reflection over the server's
 * RecipeManager in three passes. These passes use zero-argument methods that return a Map,
 * declared Map fields, and zero-argument methods whose names contain "recipe" and that return an
 * Iterable. Entries are read through id(), value() and getResultItem, and every failure is caught
 * and logged rather than thrown.
 */
package dev.ralmedex.limits.itemban;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.ralmedex.limits.RalmeDex;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Creates/removes a generated datapack at: <world>/datapacks/ralmedex_itemban
 *
 * It writes recipe JSONs that override recipes producing banned items.
 */
public final class ItemBanRecipeOverrides {
    private ItemBanRecipeOverrides() {}

    /**
     * Pretty printing keeps the generated files readable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Written verbatim as pack.mcmeta at the pack root, where the game looks for it to recognise
     * the folder as a datapack.
     */
    private static final String PACK_MC_META = """
            {
              "pack": {
                "pack_format": 48,
                "description": "RalmeDex - ItemBan recipe overrides"
              }
            }
            """;

    /**
     * A null or empty bannedItems matches no recipes, so the rebuilt pack then holds only
     * pack.mcmeta and an empty data folder.
     */
    public static void rebuild(MinecraftServer server, Set<ResourceLocation> bannedItems) {
        if (server == null) return;

        Path datapacks = server.getWorldPath(LevelResource.DATAPACK_DIR);
        Path packDir = datapacks.resolve("ralmedex_itemban");

        // The first exception stops the remaining steps and is only logged, so the pack can be
        // left partly written.
        try {
            // 1) wipe old generated pack
            deleteDirIfExists(packDir);

            // 2) create structure
            Files.createDirectories(packDir);
            Files.writeString(packDir.resolve("pack.mcmeta"), PACK_MC_META, StandardCharsets.UTF_8);

            Path dataDir = packDir.resolve("data");
            Files.createDirectories(dataDir);

            // 3) determine recipes that output any banned item (best-effort)
            Set<ResourceLocation> recipesToOverride = findRecipesThatOutputBanned(server, bannedItems);

            int wrote = 0;
            // For example, recipe id minecraft:oak_planks becomes
            // data/minecraft/recipe/oak_planks.json. A path containing slashes becomes nested
            // folders, which is why the parent directories are created for each file.
            for (ResourceLocation rid : recipesToOverride) {
                // Write override as: data/<ns>/recipe/<path>.json
                Path out = dataDir.resolve(rid.getNamespace()).resolve("recipe").resolve(rid.getPath() + ".json");
                Files.createDirectories(out.getParent());
                // CREATE with TRUNCATE_EXISTING overwrites any file already at that path instead
                // of failing.
                Files.writeString(out,
                        GSON.toJson(makeEmptyRecipeJson()),
                        StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING);
                wrote++;
            }

            RalmeDex.LOGGER.info("[ItemBan] Datapack path: {}", packDir.toAbsolutePath());
            // A null ban set is logged as 0.
            RalmeDex.LOGGER.info("[ItemBan] Banned items: {}", bannedItems == null ? 0 : bannedItems.size());
            RalmeDex.LOGGER.info("[ItemBan] Overrides written: {}", wrote);
        } catch (Exception ex) {
            RalmeDex.LOGGER.error("[ItemBan] Failed generating recipe overrides datapack", ex);
        }
    }

    /**
     * Uses the same folder path as rebuild. The success message is logged even if the folder did
     * not exist, and failures are only logged as warnings.
     */
    public static void deleteDatapack(MinecraftServer server) {
        if (server == null) return;
        Path datapacks = server.getWorldPath(LevelResource.DATAPACK_DIR);
        Path packDir = datapacks.resolve("ralmedex_itemban");
        try {
            deleteDirIfExists(packDir);
            RalmeDex.LOGGER.info("[ItemBan] Deleted datapack: {}", packDir.toAbsolutePath());
        } catch (Exception e) {
            RalmeDex.LOGGER.warn("[ItemBan] Failed deleting datapack folder", e);
        }
    }

    /**
     * Best-effort recipe scan.
     */
    private static Set<ResourceLocation> findRecipesThatOutputBanned(MinecraftServer server, Set<ResourceLocation> bannedItems) {
        // A HashSet so that a recipe found by more than one pass is written only once.
        Set<ResourceLocation> out = new HashSet<>();
        // Returning here for an empty ban set also skips the zero-match warning at the end.
        if (server == null || bannedItems == null || bannedItems.isEmpty()) return out;

        // Held as Object, so every access to the manager below goes through reflection.
        Object rm = server.getRecipeManager();

        int methodCandidates = 0;
        for (Method m : rm.getClass().getMethods()) {
            try {
                // Pass one covers public methods, including inherited ones. Each zero-argument
                // method whose return type is a Map is counted as a candidate and invoked, even if
                // invoking it later throws.
                if (m.getParameterCount() != 0) continue;
                if (!Map.class.isAssignableFrom(m.getReturnType())) continue;
                methodCandidates++;
                Object mapObj = m.invoke(rm);
                if (!(mapObj instanceof Map<?, ?> map)) continue;

                int hitsBefore = out.size();
                scanRecipeMap(server, bannedItems, out, map);
                // Only ids newly added by this source are reported; ids already found by an
                // earlier method or field do not count again.
                if (out.size() > hitsBefore) {
                    RalmeDex.LOGGER.info("[ItemBan] Recipe scan via method {}(): matched {}", m.getName(), out.size() - hitsBefore);
                }
            } catch (Throwable ignored) {}
        }
        RalmeDex.LOGGER.info("[ItemBan] RecipeManager Map-method candidates: {}", methodCandidates);

        int fieldCandidates = 0;
        // Pass two uses getDeclaredFields, which includes private fields of this exact class but
        // not fields inherited from superclasses. If setAccessible or get fails, the throw is
        // caught and the loop moves on.
        for (Field f : rm.getClass().getDeclaredFields()) {
            try {
                if (!Map.class.isAssignableFrom(f.getType())) continue;
                fieldCandidates++;
                f.setAccessible(true);
                Object mapObj = f.get(rm);
                if (!(mapObj instanceof Map<?, ?> map)) continue;

                int hitsBefore = out.size();
                scanRecipeMap(server, bannedItems, out, map);
                if (out.size() > hitsBefore) {
                    RalmeDex.LOGGER.info("[ItemBan] Recipe scan via field {}: matched {}", f.getName(), out.size() - hitsBefore);
                }
            } catch (Throwable ignored) {}
        }
        RalmeDex.LOGGER.info("[ItemBan] RecipeManager Map-field candidates: {}", fieldCandidates);

        // Iterable of holders (some versions)
        for (Method m : rm.getClass().getMethods()) {
            try {
                // Pass three matches "recipe" in the method name without regard to case, and only
                // uses results that are Iterable. A Map result is not Iterable, so it is scanned
                // only by pass one.
                if (!m.getName().toLowerCase(Locale.ROOT).contains("recipe")) continue;
                if (m.getReturnType() == Void.TYPE) continue;
                if (m.getParameterCount() != 0) continue;

                Object obj = m.invoke(rm);
                if (!(obj instanceof Iterable<?> it)) continue;

                int hitsBefore = out.size();
                scanRecipeHoldersIterable(server, bannedItems, out, it);
                if (out.size() > hitsBefore) {
                    RalmeDex.LOGGER.info("[ItemBan] Recipe scan via iterable method {}(): matched {}", m.getName(), out.size() - hitsBefore);
                }
            } catch (Throwable ignored) {}
        }

        // Only reached when at least one item is banned, since an empty or null ban set returns
        // earlier.
        if (out.isEmpty()) {
            RalmeDex.LOGGER.warn("[ItemBan] Recipe scan produced 0 matches. (Still blocks crafting via events.)");
        }
        return out;
    }

    /**
     * A ResourceLocation key is used as the recipe id; otherwise the value's id() supplies it. If
     * the value has value(), that result is treated as the recipe, and otherwise the value itself
     * is. For example, key minecraft:bread mapped to a holder whose value() recipe yields a banned
     * item adds minecraft:bread.
     */
    private static void scanRecipeMap(MinecraftServer server, Set<ResourceLocation> bannedItems, Set<ResourceLocation> out, Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            try {
                ResourceLocation recipeId = null;

                if (e.getKey() instanceof ResourceLocation rl) recipeId = rl;
                Object holderOrRecipe = e.getValue();
                if (holderOrRecipe == null) continue;

                Object recipeObj = holderOrRecipe;

                if (recipeId == null) recipeId = tryCallId(holderOrRecipe);
                Object maybeRecipe = tryCallValue(holderOrRecipe);
                if (maybeRecipe != null) recipeObj = maybeRecipe;
                // Entries with no usable id are skipped because there would be no file path to
                // write the override to.
                if (recipeId == null || recipeObj == null) continue;

                ItemStack result = tryGetResultItem(server, recipeObj);
                // Entries whose recipe exposes no usable getResultItem, or that produce an empty
                // result, are skipped.
                if (result == null || result.isEmpty()) continue;

                ResourceLocation outItemId = BuiltInRegistries.ITEM.getKey(result.getItem());
                if (outItemId == null) continue;

                if (bannedItems.contains(outItemId)) {
                    out.add(recipeId);
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Stricter than the map scan: an element must answer both id() and value(), so a bare recipe
     * object without value() is skipped.
     */
    private static void scanRecipeHoldersIterable(MinecraftServer server, Set<ResourceLocation> bannedItems, Set<ResourceLocation> out, Iterable<?> holders) {
        for (Object holder : holders) {
            try {
                if (holder == null) continue;
                ResourceLocation recipeId = tryCallId(holder);
                Object recipeObj = tryCallValue(holder);
                if (recipeId == null || recipeObj == null) continue;

                ItemStack result = tryGetResultItem(server, recipeObj);
                if (result == null || result.isEmpty()) continue;

                ResourceLocation outItemId = BuiltInRegistries.ITEM.getKey(result.getItem());
                if (outItemId == null) continue;

                if (bannedItems.contains(outItemId)) {
                    out.add(recipeId);
                }
            } catch (Throwable ignored) {}
        }
    }

    private static ResourceLocation tryCallId(Object obj) {
        try {
            // getMethod finds only a public zero-argument id(). A missing method, a failed call or
            // a result of another type all give null.
            Method m = obj.getClass().getMethod("id");
            Object id = m.invoke(obj);
            return (id instanceof ResourceLocation rl) ? rl : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object tryCallValue(Object obj) {
        try {
            // Returns whatever a public zero-argument value() yields, or null if there is none or
            // it throws.
            Method m = obj.getClass().getMethod("value");
            return m.invoke(obj);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static ItemStack tryGetResultItem(MinecraftServer server, Object recipeObj) {
        try {
            // Takes the first public getResultItem that returns exactly ItemStack and has zero or
            // one parameter. The order of getMethods is unspecified, so with both overloads
            // present either may be tried first. A one-parameter overload gets
            // server.registryAccess(); if that argument type does not fit, invoke throws, the
            // method returns null, and no other overload is tried.
            for (Method m : recipeObj.getClass().getMethods()) {
                if (!m.getName().equals("getResultItem")) continue;
                if (m.getReturnType() != ItemStack.class) continue;
                if (m.getParameterCount() == 1) {
                    return (ItemStack) m.invoke(recipeObj, server.registryAccess());
                }
                if (m.getParameterCount() == 0) {
                    return (ItemStack) m.invoke(recipeObj);
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static JsonObject makeEmptyRecipeJson() {
        // Override with an empty recipe
        return new JsonObject();
    }

    /**
     * Does nothing if the path is absent. Otherwise files are deleted before their folders.
     */
    private static void deleteDirIfExists(Path path) throws IOException {
        if (!Files.exists(path)) return;

        try (var walk = Files.walk(path)) {
            // Reverse order puts each child path before its parent; for example "pack/data/x.json"
            // comes before "pack/data", which comes before "pack". A file that fails to delete is
            // ignored, which leaves its parent folders in place, also silently.
            walk.sorted(Comparator.reverseOrder())
                    .forEach(p -> {
                        try { Files.deleteIfExists(p); } catch (IOException ignored) {}
                    });
        }
    }
}
