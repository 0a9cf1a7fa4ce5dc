package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/** Stand-in of Bukkit's FileConfiguration: the top-level keys of a YAML file. */
public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(InputStream in) {
        values = new Yaml().load(in);
    }

    /**
     * A dotted path is taken as one literal key here, unlike Bukkit, which walks nested sections.
     */
    public Object get(String path, Object def) {
        Object value = values.get(path);
        return value == null ? def : value;
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path, def), null);
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }
}
