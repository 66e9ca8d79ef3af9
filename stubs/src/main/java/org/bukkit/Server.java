// Stand-in for the Minecraft server that hosts the plug-in, with a console; written for this project.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface. This class instead runs a scripted console in which each line
 * is a player action, a console command or a world change, followed by ticks.
 */
public class Server {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+):(?: (.*))?");
    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World();
    private final CommandSender console = message -> print(message.replaceAll("\u00a7.", ""));
    private final StringBuilder output = new StringBuilder();
    private int read;
    private boolean stopped;

    public Server(File root) { this.root = root; }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        URL jar = new File(args[args.length - 1]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), Arrays.asList(args).contains("--worldguard"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !server.stopped && (line = in.readLine()) != null; ) server.run(line);
        if (!server.stopped) server.stop();
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    /**
     * Finds only declared command names, where Bukkit also matches aliases.
     */
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public World getWorld() { return world; }

    public void print(String line) {
        System.out.println(line);
        output.append(line).append('\n');
    }

    public JavaPlugin load(ClassLoader loader, boolean worldGuard) throws Exception {
        Bukkit.server = this;
        if (worldGuard) {
            YamlConfiguration description = new YamlConfiguration();
            description.set("name", "WorldGuard");
            // WorldGuard is only a bare JavaPlugin named WorldGuard here, so the plugin manager
            // sees it while regions come from the WorldGuard stub classes.
            enable(new JavaPlugin(), description);
        }
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) for (String name : declared.getKeys(false)) commands.put(name, new PluginCommand());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        enable(plugin, description);
        return plugin;
    }

    private void enable(JavaPlugin plugin, YamlConfiguration description) {
        plugin.init(this, new PluginDescriptionFile(description), new File(root, "plugins/" + description.getString("name")));
        pluginManager.addPlugin(plugin);
        // onLoad is never called, while Bukkit calls it before onEnable.
        plugin.onEnable();
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) plugin.onDisable();
        stopped = true;
    }

    public String run(String line) {
        int ticks = 1;
        String[] w = line.trim().split(" ");
        Matcher m = PLAYER_LINE.matcher(line);
        try {
            if (m.matches()) {
                player(players.get(m.group(1)), m.group(2) == null ? "" : m.group(2));
            } else if (line.startsWith("/")) {
                dispatch(console, line.substring(1), false);
            } else {
                switch (w[0]) {
                    // Adds the player without the join event that a real login fires.
                    case "join" -> players.put(w[1], new Player(w[1], location(w, 2)));
                    case "mob" -> new LivingEntity(location(w, 1));
                    case "block" -> world.blocks.add(new Block(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                    case "region" -> {
                        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(world);
                        ProtectedRegion region = new ProtectedRegion(w[1], vector(w, 2), vector(w, 5));
                        if (w.length > 8) region.setParent(regions.getRegion(w[8]));
                        regions.addRegion(region);
                    }
                    case "quit" -> {
                        Player p = players.remove(w[1]);
                        pluginManager.callEvent(new PlayerQuitEvent(p));
                        p.remove();
                    }
                    case "tick" -> ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    case "status" -> world.getEntities().forEach(e -> print(e.toString()));
                    case "tab" -> dispatch(console, line.substring(4).replaceFirst("^/", ""), true);
                    case "stop" -> stop();
                    default -> print("Unknown line: " + line);
                }
            }
            // Time moves only here, one tick per line or N ticks for "tick N", while a real server
            // ticks by itself about twenty times a second.
            for (int i = 0; i < ticks && !stopped; i++) {
                scheduler.tick();
                world.tick();
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
        String printed = output.substring(read);
        read = output.length();
        return printed;
    }

    private void player(Player p, String text) {
        if (text.startsWith("/")) {
            dispatch(p, text.substring(1), false);
        } else if (text.equals("right-click")) {
            pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItemInMainHand()));
        } else if (text.startsWith("hold ")) {
            p.getInventory().setHeldItemSlot(Integer.parseInt(text.substring(5).trim()));
        } else {
            // The chat event is fired on the calling thread, where a real server usually fires it
            // from an asynchronous chat thread.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) print("<" + p.getName() + "> " + text);
        }
    }

    private void dispatch(CommandSender sender, String commandLine, boolean complete) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else if (complete) print("completions: " + command.tabComplete(sender, words[0], args));
        else command.execute(sender, words[0], args);
    }

    private Location location(String[] w, int i) {
        float yaw = w.length > i + 3 ? Float.parseFloat(w[i + 3]) : 0, pitch = w.length > i + 4 ? Float.parseFloat(w[i + 4]) : 0;
        return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]), yaw, pitch);
    }

    private static BlockVector3 vector(String[] w, int i) {
        return new BlockVector3(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }
}
