// Stand-in for Minecraft's Language: English names of the stand-in's blocks and items (the game itself can't be had here).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Language {
    private static Language instance;
    private final Map<String, String> names = new HashMap<>();

    private Language() {
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) add(BuiltInRegistries.BLOCK.get(id).getDescriptionId(), id);
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) add(BuiltInRegistries.ITEM.get(id).getDescriptionId(), id);
    }

    /**
     * Capitalizes each underscore-separated word of the id, so diamond_sword gives Diamond Sword;
     * Minecraft reads names from language files.
     */
    private void add(String key, ResourceLocation id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        names.putIfAbsent(key, sb.toString());
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return names.getOrDefault(key, key); }
}
