/*
 * Starts the plugin. On enable it writes the bundled config.yml if it is absent, loads the
 * configuration and the custom fireball types, and builds the shared managers. It then attaches a
 * WorldGuard hook if it can, and registers the listeners and the mkfireballs command. Each
 * component gets this instance and reaches the others through its getters, so listeners and the
 * command are created only after the managers they read exist.
 */
package net.veltavex.mkfireballs;

import net.veltavex.mkfireballs.commands.ChatInputManager;
import net.veltavex.mkfireballs.commands.MKFireballsCommand;
import net.veltavex.mkfireballs.config.ConfigManager;
import net.veltavex.mkfireballs.hooks.WorldGuardHook;
import net.veltavex.mkfireballs.listeners.FireballHitListener;
import net.veltavex.mkfireballs.listeners.FireballLaunchListener;
import net.veltavex.mkfireballs.managers.CooldownManager;
import net.veltavex.mkfireballs.managers.FireballManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class MKFireballs extends JavaPlugin {

    private static MKFireballs instance;
    private ConfigManager configManager;
    private FireballManager fireballManager;
    private CooldownManager cooldownManager;
    private ChatInputManager chatInputManager;
    private WorldGuardHook worldGuardHook;

    @Override
    public void onEnable() {
        // This is set before anything else is constructed, so getInstance returns this object for
        // the rest of startup.
        instance = this;

        // Конфиги
        saveDefaultConfig();
        // saveDefaultConfig runs just above this so that the config.yml which loadAll reloads
        // already exists on disk.
        configManager = new ConfigManager(this);
        configManager.loadAll();

        // Менеджеры
        fireballManager = new FireballManager(this);
        cooldownManager = new CooldownManager();
        chatInputManager = new ChatInputManager(this);

        // WorldGuard hook
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            // The hook is tried only when a plugin named WorldGuard is loaded. Catching Throwable
            // also covers linkage errors, so any failure leaves the hook null and
            // getWorldGuardHook returns null.
            try {
                worldGuardHook = new WorldGuardHook();
                getLogger().info("WorldGuard detected. Hook enabled.");
            } catch (Throwable t) {
                getLogger().warning("Failed to hook into WorldGuard: " + t.getMessage());
                worldGuardHook = null;
            }
        }

        // Листенеры
        getServer().getPluginManager().registerEvents(new FireballLaunchListener(this), this);
        getServer().getPluginManager().registerEvents(new FireballHitListener(this), this);
        // The chat questionnaire is itself a listener, so this one instance both holds the
        // sessions and receives chat and quit events.
        getServer().getPluginManager().registerEvents(chatInputManager, this);

        // Команда
        MKFireballsCommand cmdExec = new MKFireballsCommand(this);
        // A single object serves as both the command executor and the tab completer.
        getCommand("mkfireballs").setExecutor(cmdExec);
        getCommand("mkfireballs").setTabCompleter(cmdExec);

        getLogger().info("MKFireballs v" + getDescription().getVersion() + " enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("MKFireballs disabled.");
    }

    public static MKFireballs getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public FireballManager getFireballManager() { return fireballManager; }
    public CooldownManager getCooldownManager() { return cooldownManager; }
    public ChatInputManager getChatInputManager() { return chatInputManager; }
    public WorldGuardHook getWorldGuardHook() { return worldGuardHook; }
}
