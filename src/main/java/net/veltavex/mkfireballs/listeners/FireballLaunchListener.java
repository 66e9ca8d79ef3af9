/*
 * Turns a right-click with an item tagged by /mkfireballs give into a fireball throw, one cooldown
 * per player and type. The handler keeps only right-clicks with an item that carries
 * FireballManager.TYPE_KEY and cancels those. It then asks CooldownManager whether the throw is
 * allowed, and either reports the time left or calls FireballManager.launch and starts the
 * cooldown.
 */
package net.veltavex.mkfireballs.listeners;

import java.util.HashMap;
import java.util.Map;

import net.veltavex.mkfireballs.MKFireballs;
import net.veltavex.mkfireballs.config.FireballType;
import net.veltavex.mkfireballs.managers.CooldownManager;
import net.veltavex.mkfireballs.managers.FireballManager;
import net.veltavex.mkfireballs.utils.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Throws a fireball when a player right-clicks with an item tagged by /mkfireballs give.
 */
public class FireballLaunchListener implements Listener {

    private final MKFireballs plugin;

    public FireballLaunchListener(MKFireballs plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Left clicks and physical actions such as treading on a plate are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        if (item == null) return;
        String typeName = item.getItemMeta().getPersistentDataContainer().get(FireballManager.TYPE_KEY, PersistentDataType.STRING);
        // An item without the tag is not a fireball item and is left to vanilla handling.
        if (typeName == null) return;
        // The item is not used up and no vanilla use happens.
        e.setCancelled(true);

        Player p = e.getPlayer();
        // The tag holds the type's name as written by give, and that name is the lookup key here.
        FireballType type = plugin.getConfigManager().getType(typeName);
        CooldownManager cooldowns = plugin.getCooldownManager();
        // The key is the player's UUID plus the type name, so each type a player owns runs its own
        // timer.
        if (cooldowns.isOnCooldown(p.getUniqueId(), type.getName())) {
            Map<String, String> ph = new HashMap<>();
            // The time left is shown to one decimal, so 2.34 seconds reads "2.3".
            ph.put("seconds", String.format("%.1f", cooldowns.getRemainingSeconds(p.getUniqueId(), type.getName())));
            MessageUtil.send(p, "cooldown", ph);
            return;
        }
        plugin.getFireballManager().launch(p, type);
        // The cooldown starts only after a launch. Refused clicks return earlier and do not
        // restart the timer.
        cooldowns.setCooldown(p.getUniqueId(), type.getName(), type.getCooldown());
    }
}
