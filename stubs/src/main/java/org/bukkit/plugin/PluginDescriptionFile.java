package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in of Bukkit's PluginDescriptionFile: what plugin.yml says. */
public class PluginDescriptionFile extends FileConfiguration {

    /**
     * Fields go unchecked here, unlike Bukkit, whose constructor throws
     * InvalidDescriptionException when name, main or version is missing.
     */
    public PluginDescriptionFile(InputStream in) {
        super(in);
    }

    public String getName() {
        return getString("name", null);
    }

    public String getMain() {
        return getString("main", null);
    }

    public String getVersion() {
        return getString("version", null);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) get("commands", Map.of());
    }
}
