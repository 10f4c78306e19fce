// Stand-in for Minecraft's Registry (the game itself can't be had here).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public static <T> T register(Registry<T> registry, String path, T value) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        // Re-registering an id silently overwrites here; Minecraft throws.
        registry.byKey.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }
    /**
     * Unknown ids give null, where Minecraft's block and item registries give air.
     */
    public T get(ResourceLocation id) { return id == null ? null : byKey.get(id); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byKey.keySet()); }
}
