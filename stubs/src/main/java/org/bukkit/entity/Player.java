// Stand-in for the Bukkit API, written for this project.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) {
        super(location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    /**
     * Always spawns a Fireball and casts it, so any other requested class throws, unlike Bukkit,
     * which spawns the requested projectile type.
     */
    public <T extends Entity> T launchProjectile(Class<T> projectile, Vector velocity) {
        Fireball fireball = new Fireball(getLocation().add(0, 1.62, 0));
        fireball.setShooter(this);
        fireball.setVelocity(velocity);
        return projectile.cast(fireball);
    }
}
