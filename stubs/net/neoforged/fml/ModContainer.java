// Stand-in for FML's ModContainer (the game itself can't be had here). A registered config is
// kept in <config dir>/<mod id>-<type>.toml: written with defaults when absent, read back when present.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() { return modId; }

    /**
     * Reads or writes the file at once, all types in the config folder, unlike NeoForge, which
     * loads later and keeps server configs per world.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        try {
            if (Files.exists(file)) read(file, spec);
            else write(file, spec);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Path file, ModConfigSpec spec) throws IOException {
        StringBuilder out = new StringBuilder();
        String section = null;
        for (ModConfigSpec.BooleanValue value : spec.getValues()) {
            int dot = value.getPath().lastIndexOf('.');
            String own = value.getPath().substring(0, dot);
            if (!own.equals(section)) {
                out.append(section == null ? "" : "\n").append('[').append(own).append("]\n");
                section = own;
            }
            out.append(value.getPath().substring(dot + 1)).append(" = ").append(value.getDefault()).append('\n');
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }

    /**
     * Only plain key = true or false lines under [section] headers are read, unlike NeoForge's
     * full TOML parser.
     */
    private static void read(Path file, ModConfigSpec spec) throws IOException {
        Map<String, ModConfigSpec.BooleanValue> byPath = new HashMap<>();
        for (ModConfigSpec.BooleanValue value : spec.getValues()) byPath.put(value.getPath(), value);
        String section = "";
        for (String raw : Files.readAllLines(file)) {
            String line = raw.strip();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
            } else if (eq > 0 && !line.startsWith("#")) {
                ModConfigSpec.BooleanValue value = byPath.get(section + line.substring(0, eq).strip());
                String text = line.substring(eq + 1).strip();
                if (value != null && (text.equals("true") || text.equals("false"))) value.set(Boolean.parseBoolean(text));
            }
        }
    }
}
