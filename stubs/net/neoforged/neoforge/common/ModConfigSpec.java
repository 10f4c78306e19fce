// Stand-in for NeoForge's ModConfigSpec (the game itself can't be had here).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ModConfigSpec {
    private final List<BooleanValue> values;
    private final Map<String, List<String>> comments;

    private ModConfigSpec(Builder builder) {
        this.values = List.copyOf(builder.values);
        this.comments = Map.copyOf(builder.comments);
    }

    public List<BooleanValue> getValues() { return values; }
    public List<String> getComment(String path) { return comments.getOrDefault(path, List.of()); }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private final Map<String, List<String>> comments = new LinkedHashMap<>();
        private List<String> pending = List.of();

        public Builder comment(String... lines) {
            pending = List.of(lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            attachComment(String.join(".", path));
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            String full = path.isEmpty() ? name : String.join(".", path) + "." + name;
            attachComment(full);
            BooleanValue value = new BooleanValue(full, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unclosed config section: " + path);
            return new ModConfigSpec(this);
        }

        private void attachComment(String key) {
            if (!pending.isEmpty()) comments.put(key, pending);
            pending = List.of();
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private Boolean value;

        BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public String getPath() { return path; }
        public boolean getDefault() { return defaultValue; }
        public Boolean get() { return value; }

        public void set(Boolean value) {
            this.value = Objects.requireNonNull(value, path);
        }
    }
}
