// Stand-in for Minecraft's ResourceKey (the game itself can't be had here).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
    }

    public ResourceLocation location() { return location; }

    /**
     * Compares registry and location field by field; Minecraft interns its keys so that each pair
     * has a single instance, and this stub does not.
     */
    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
