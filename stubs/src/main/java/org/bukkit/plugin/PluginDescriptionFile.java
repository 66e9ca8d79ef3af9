// Stand-in for the Bukkit API, written for this project.
package org.bukkit.plugin;

import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile {
    private final ConfigurationSection yaml;

    public PluginDescriptionFile(ConfigurationSection yaml) { this.yaml = yaml; }

    public String getName() { return yaml.getString("name"); }
    public String getVersion() { return yaml.getString("version"); }
}
