/*
 * Handles the /mkfireballs command and its tab completion. onCommand picks a subcommand from the
 * lower-cased first argument and treats no arguments as help. help, list and reload need nothing
 * more, and the other subcommands need a name in the second argument or they get the usage
 * message. give builds an item whose persistent-data tag names the fireball type, and
 * FireballLaunchListener reads that tag on right-click. The ConfigManager is fetched from the
 * plugin on every call, so a reload is seen at once, and every reply goes through MessageUtil with
 * a placeholder map built fresh for that call.
 */
package net.veltavex.mkfireballs.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.veltavex.mkfireballs.MKFireballs;
import net.veltavex.mkfireballs.config.ConfigManager;
import net.veltavex.mkfireballs.config.FireballType;
import net.veltavex.mkfireballs.managers.FireballManager;
import net.veltavex.mkfireballs.utils.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * /mkfireballs help | create <name> | give <type> [player] | list | delete <name> | reload
 */
public class MKFireballsCommand implements CommandExecutor, TabCompleter {

    /**
     * Serves both as the tab list for the first argument, in this order, and as the check that
     * turns an unknown subcommand into the usage message.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList("help", "create", "give", "list", "delete", "reload");

    private final MKFireballs plugin;

    public MKFireballsCommand(MKFireballs plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        ConfigManager cm = plugin.getConfigManager();
        // Only the subcommand is lower-cased, so "GIVE" works, while names in later arguments are
        // passed on exactly as typed.
        String sub = args.length == 0 ? "help" : args[0].toLowerCase();
        Map<String, String> ph = new HashMap<>();
        if (sub.equals("help")) {
            // Help lines are colored but sent without the prefix that MessageUtil.send adds.
            for (String line : cm.getMessageList("help")) sender.sendMessage(MessageUtil.color(line));
        } else if (sub.equals("list")) {
            List<String> names = new ArrayList<>();
            // "default" is added by hand because it is not among the custom types, and it always
            // comes first.
            names.add("default");
            // Each entry is the type's own name, not its file key, so a file ice.yml holding
            // "name: Ice" is listed as "Ice".
            for (FireballType t : cm.getCustomTypes().values()) names.add(t.getName());
            ph.put("types", String.join(", ", names));
            MessageUtil.send(sender, "list", ph);
        } else if (sub.equals("reload")) {
            cm.loadAll();
            MessageUtil.send(sender, "reloaded", null);
        } else if (args.length < 2 || !SUBCOMMANDS.contains(sub)) {
            MessageUtil.send(sender, "usage", null);
        } else if (sub.equals("create")) {
            // The wizard then collects the remaining settings from the player's chat, so the
            // console is refused.
            if (sender instanceof Player) plugin.getChatInputManager().startWizard((Player) sender, args[1]);
            else MessageUtil.send(sender, "players-only", null);
        } else if (sub.equals("delete")) {
            ph.put("name", args[1]);
            // deleteCustom reports whether a custom type by that name existed, and the reply picks
            // "deleted" or "unknown-type" on that result.
            MessageUtil.send(sender, cm.deleteCustom(args[1]) ? "deleted" : "unknown-type", ph);
        } else {
            // Only "give" with at least one name gets this far.
            give(sender, args, ph);
        }
        return true;
    }

    private void give(CommandSender sender, String[] args, Map<String, String> ph) {
        ConfigManager cm = plugin.getConfigManager();
        // Both placeholders are filled before any check, so every error message can name what was
        // typed. The player is empty when it was not given.
        ph.put("name", args[1]);
        ph.put("player", args.length > 2 ? args[2] : "");
        if (!cm.hasType(args[1])) {
            MessageUtil.send(sender, "unknown-type", ph);
            return;
        }
        // The console must name a player. "give default" from the console is refused here.
        if (args.length < 3 && !(sender instanceof Player)) {
            MessageUtil.send(sender, "players-only", null);
            return;
        }
        // The cast cannot fail, because the check above returns for any sender that is not a
        // player when no name is given.
        Player target = args.length > 2 ? Bukkit.getPlayerExact(args[2]) : (Player) sender;
        if (target == null) {
            MessageUtil.send(sender, "player-not-found", ph);
            return;
        }
        FireballType type = cm.getType(args[1]);
        ItemStack item = new ItemStack(type.getMaterial());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(MessageUtil.color(type.getDisplayName()));
        List<String> lore = new ArrayList<>();
        // {seconds} becomes the cooldown, so cooldown 3 and the lore line "&7Cooldown: {seconds}s"
        // give a colored "Cooldown: 3s".
        for (String line : type.getLore()) lore.add(MessageUtil.color(line.replace("{seconds}", String.valueOf(type.getCooldown()))));
        meta.setLore(lore);
        // FireballLaunchListener reads this tag to know which type to throw.
        meta.getPersistentDataContainer().set(FireballManager.TYPE_KEY, PersistentDataType.STRING, type.getName());
        item.setItemMeta(meta);
        target.getInventory().addItem(item);
        // The placeholders are overwritten with the type's stored name and the found player's
        // name, so "give bolt" reports "Bolt" when that is the type's name.
        ph.put("name", type.getName());
        ph.put("player", target.getName());
        MessageUtil.send(sender, "given", ph);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        // Bukkit passes at least one argument while completing, so args[0] exists here.
        String sub = args[0].toLowerCase();
        if (args.length == 1) {
            options.addAll(SUBCOMMANDS);
        } else if (args.length == 2 && (sub.equals("give") || sub.equals("delete"))) {
            if (sub.equals("give")) options.add("default");
            // These are the map keys (file names such as "ice"), not the type names.
            options.addAll(plugin.getConfigManager().getCustomTypes().keySet());
        } else if (args.length == 3 && sub.equals("give")) {
            for (Player p : Bukkit.getOnlinePlayers()) options.add(p.getName());
        }
        // Options are filtered by case-insensitive prefix on the word being typed. A trailing
        // space makes that word empty and keeps everything, and "d" as the first word leaves only
        // "delete".
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(o -> !o.toLowerCase().startsWith(typed));
        return options;
    }
}
