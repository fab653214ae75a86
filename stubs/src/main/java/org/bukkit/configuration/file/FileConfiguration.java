// Stand-in for the Bukkit API and server (stubs/), written from the plug-in's calls, not from any published source.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration with defaults that get falls back to, saved as YAML. */
public class FileConfiguration extends ConfigurationSection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : find(defaults, path);
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        put(values, path, value);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /** Stands for the options object: copyDefaults is called on it. */
    public FileConfiguration options() {
        return this;
    }

    /** true copies every default that has no value into the values. */
    public FileConfiguration copyDefaults(boolean copy) {
        if (copy) {
            merge(defaults, values);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            Object present = into.get(key);
            if (present == null) {
                into.put(key, value instanceof Map ? merge((Map<String, Object>) value, new LinkedHashMap<>()) : value);
            } else if (present instanceof Map && value instanceof Map) {
                merge((Map<String, Object>) value, (Map<String, Object>) present);
            }
        });
        return into;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(plain(values)));
    }

    /** A copy with string keys, and each item as a map of its type and amount: what YAML holds. */
    static Object plain(Object value) {
        if (value instanceof ItemStack item) {
            return Map.of("type", item.getType().name(), "amount", item.getAmount());
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((key, child) -> copy.put(String.valueOf(key), plain(child)));
            return copy;
        }
        return value;
    }
}
