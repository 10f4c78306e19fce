// Stand-in for NeoForge's ModConfigSpec: boolean values under pushed sections (the game itself can't be had here).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) { this.values = List.copyOf(values); }

    public List<BooleanValue> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();

        /**
         * Comments are dropped here; NeoForge attaches them to the next entry and writes them into
         * the file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            BooleanValue value = new BooleanValue(String.join(".", full), defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unclosed config section: " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private Boolean value;

        BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            // Starts at the default, so get() works before loading, where NeoForge throws.
            this.value = defaultValue;
        }

        public String getPath() { return path; }
        public boolean getDefault() { return defaultValue; }
        public Boolean get() { return value; }
        public void set(Boolean value) { this.value = Objects.requireNonNull(value, path); }
    }
}
