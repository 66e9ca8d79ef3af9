/*
 * Base for the plugin tests. It makes a new server in a per-test temporary folder, loads the
 * plugin named by plugin.yml on the test class path, and feeds console lines to the server. Each
 * run returns only the output printed since the previous run, so each assertion sees its own
 * lines.
 */
package net.veltavex.mkfireballs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Fireball;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in from the test class path through the stand-in server and feeds it console lines.
 */
abstract class PluginTest {

    /**
     * JUnit makes a new empty folder for each test.
     */
    @TempDir
    File dir;
    Server server;
    MKFireballs plugin;

    File custom(String name, String... lines) throws IOException {
        File f = new File(dir, "plugins/MKFireballs/custom/" + name + ".yml");
        // Creates plugins/MKFireballs/custom when it is missing, so files can be written before
        // the plugin has ever started.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }

    String start(boolean worldGuard, String... lines) throws Exception {
        // Each start makes a new server over the same folder, so files written by an earlier start
        // in the same test are still there.
        server = new Server(dir);
        plugin = (MKFireballs) server.load(getClass().getClassLoader(), worldGuard);
        return run(lines);
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Joins the output of all lines. A line's output includes the tick that runs after it.
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    void configure(String path, Object value) throws IOException {
        // The change is saved to config.yml before the reload, so the plugin finds it on disk when
        // it reloads.
        plugin.getConfig().set(path, value);
        ((YamlConfiguration) plugin.getConfig()).save(new File(plugin.getDataFolder(), "config.yml"));
        run("/mkfireballs reload");
    }

    List<Fireball> fireballs() {
        // Only entities that are Fireballs count. Players and mobs are left out.
        return server.getWorld().getEntities().stream().filter(Fireball.class::isInstance).map(Fireball.class::cast).toList();
    }
}
