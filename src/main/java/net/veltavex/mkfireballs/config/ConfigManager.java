/*
 * Holds the plugin's loaded settings: a cached prefix and WorldGuard options, a default fireball
 * type built from config.yml, and custom types read from .yml files in the custom subfolder.
 * loadAll refreshes all of it from disk and must run before the getters return more than null.
 * saveCustom and deleteCustom keep the in-memory map and the files in step. Type names match
 * without regard to case because every key is lowercased.
 */
package net.veltavex.mkfireballs.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.veltavex.mkfireballs.MKFireballs;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final MKFireballs plugin;
    private final File customFolder;
    private final Map<String, FireballType> customTypes = new HashMap<>();
    private FireballType defaultType;
    private String prefix;
    private boolean wgEnabled;
    private String wgMode;
    private List<String> wgRegions;

    public ConfigManager(MKFireballs plugin) {
        this.plugin = plugin;
        this.customFolder = new File(plugin.getDataFolder(), "custom");
        // The folder is created up front so that listFiles in loadAll has a directory to read.
        if (!customFolder.exists()) customFolder.mkdirs();
    }

    public void loadAll() {
        // Reading again from disk lets a later call pick up edits made to config.yml.
        plugin.reloadConfig();
        FileConfiguration cfg = plugin.getConfig();

        this.prefix = cfg.getString("prefix", "&6[MKFB] &r");
        this.wgEnabled = cfg.getBoolean("worldguard.enabled", true);
        this.wgMode = cfg.getString("worldguard.mode", "blacklist");
        this.wgRegions = new ArrayList<>(cfg.getStringList("worldguard.regions"));

        this.defaultType = FireballType.fromDefault(cfg, "default");

        customTypes.clear();
        // listFiles returns null when the folder is not a readable directory, hence the check
        // below.
        File[] files = customFolder.listFiles((d, n) -> n.toLowerCase().endsWith(".yml"));
        if (files != null) {
            for (File f : files) {
                try {
                    FireballType t = FireballType.fromFile(f);
                    // Types are keyed by the name stored inside the file, not by the file name, so
                    // of two files with the same name only the one read last remains.
                    customTypes.put(t.getName().toLowerCase(), t);
                } catch (Exception ex) {
                    plugin.getLogger().warning("Failed to load " + f.getName() + ": " + ex.getMessage());
                }
            }
        }
        plugin.getLogger().info("Loaded " + customTypes.size() + " custom fireball(s).");
    }

    public FireballType getType(String name) {
        // Unknown names also fall back to the default type, so only hasType can tell them apart.
        if (name == null || name.equalsIgnoreCase("default")) return defaultType;
        return customTypes.getOrDefault(name.toLowerCase(), defaultType);
    }

    public boolean hasType(String name) {
        if (name.equalsIgnoreCase("default")) return true;
        return customTypes.containsKey(name.toLowerCase());
    }

    public void saveCustom(FireballType type) throws Exception {
        File f = new File(customFolder, type.getName().toLowerCase() + ".yml");
        // The file is written first, so a failed save throws before the map changes.
        type.saveToFile(f);
        customTypes.put(type.getName().toLowerCase(), type);
    }

    public boolean deleteCustom(String name) {
        File f = new File(customFolder, name.toLowerCase() + ".yml");
        // The entry is dropped from memory even when no file exists; the result is true only if a
        // file was found and deleted.
        customTypes.remove(name.toLowerCase());
        return f.exists() && f.delete();
    }

    public Map<String, FireballType> getCustomTypes() { return customTypes; }
    public FireballType getDefaultType() { return defaultType; }
    public String getPrefix() { return prefix; }

    public String getMessage(String path) {
        // The message is read from the live config on each call, and a missing key gives a visible
        // "missing" text rather than null.
        return plugin.getConfig().getString("messages." + path, "&cmissing: " + path);
    }

    public List<String> getMessageList(String path) {
        return plugin.getConfig().getStringList("messages." + path);
    }

    public boolean isWgEnabled() { return wgEnabled; }
    public String getWgMode() { return wgMode; }
    public List<String> getWgRegions() { return Collections.unmodifiableList(wgRegions); }

    public File getCustomFolder() { return customFolder; }
}
