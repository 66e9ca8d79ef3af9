/*
 * Static helpers that color text using & codes and send configured messages with the configured
 * prefix and {placeholders} filled in.
 */
package net.veltavex.mkfireballs.utils;

import java.util.Map;

import net.veltavex.mkfireballs.MKFireballs;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class MessageUtil {

    private MessageUtil() {}

    public static String color(String text) {
        // Turns & codes into section-sign codes, so "&bIce" becomes aqua "Ice".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Sends messages.<key> from config.yml with the prefix, {placeholders} filled from the map (which may be null).
     */
    public static void send(CommandSender sender, String key, Map<String, String> placeholders) {
        sendRaw(sender, MKFireballs.getInstance().getConfigManager().getMessage(key), placeholders);
    }

    public static void sendRaw(CommandSender sender, String text, Map<String, String> placeholders) {
        if (placeholders != null) {
            // Every occurrence of each {key} is replaced before the prefix is added, so the prefix
            // is never searched for placeholders. Because coloring comes afterwards, & codes
            // inside placeholder values are also colored.
            for (Map.Entry<String, String> e : placeholders.entrySet()) text = text.replace("{" + e.getKey() + "}", e.getValue());
        }
        sender.sendMessage(color(MKFireballs.getInstance().getConfigManager().getPrefix() + text));
    }
}
