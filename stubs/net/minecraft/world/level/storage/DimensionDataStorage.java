// Stand-in for Minecraft's DimensionDataStorage: <folder>/<name>.dat files (the game itself can't be had here).
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path folder, HolderLookup.Provider registries) {
        this.folder = folder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data != null) return data;
        Path file = folder.resolve(name + ".dat");
        if (Files.exists(file)) {
            // Only IOException is caught; a throwing deserializer escapes to the caller, where
            // Minecraft logs any exception and starts fresh.
            try {
                data = factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries);
            } catch (IOException e) {
                LOGGER.error("Could not load data {}", file, e);
            }
        }
        if (data == null) data = factory.constructor().get();
        cache.put(name, data);
        return data;
    }

    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            // Stores only the data tag, without the DataVersion Minecraft writes beside it.
            root.put("data", e.getValue().save(new CompoundTag(), registries));
            try {
                NbtIo.writeCompressed(root, folder.resolve(e.getKey() + ".dat"));
                e.getValue().setDirty(false);
            } catch (IOException ex) {
                LOGGER.error("Could not save data {}", e.getKey(), ex);
            }
        }
    }
}
