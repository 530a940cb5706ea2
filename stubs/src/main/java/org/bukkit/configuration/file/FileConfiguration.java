// Stand-in for the server API: a YAML config file with defaults, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    private FileConfiguration(Map<String, Object> values) {
        this.values = values == null ? new LinkedHashMap<String, Object>() : values;
    }

    public static FileConfiguration load(File file) throws IOException {
        if (!file.exists()) {
            return new FileConfiguration(null);
        }
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().<Map<String, Object>>load(in));
        }
    }

    public FileConfigurationOptions options() {
        return this.options;
    }

    public void addDefault(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = this.defaults;
        for (int i = 0; i < keys.length - 1; i++) {
            section = section(section, keys[i]);
        }
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = this.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        // If the file holds a non-boolean at this path, this gives false even when a boolean
        // default is set; Bukkit falls back to that default.
        return this.getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean fallback) {
        Object value = this.get(path);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public void save(File file) throws IOException {
        if (this.options.copyDefaults) {
            copy(this.defaults, this.values);
        }
        StringBuilder text = new StringBuilder();
        if (this.options.header != null) {
            for (String line : this.options.header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumper).dump(this.values));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object get(String path) {
        Object value = find(this.values, path);
        return value == null ? find(this.defaults, path) : value;
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> parent, String key) {
        Object child = parent.get(key);
        if (child == null) {
            child = new LinkedHashMap<String, Object>();
            parent.put(key, child);
        }
        return (Map<String, Object>) child;
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (entry.getValue() instanceof Map && (have == null || have instanceof Map)) {
                copy((Map<String, Object>) entry.getValue(), section(into, entry.getKey()));
            } else if (have == null) {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
