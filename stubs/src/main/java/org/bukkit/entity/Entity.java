// Stand-in for the Bukkit API, written for this project.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class Entity {
    protected UUID uuid = UUID.randomUUID();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean gravity = true;
    private boolean dead;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public Entity(Location location) {
        this.location = location;
        location.getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() { return uuid; }
    /**
     * Gives the first eight characters of the UUID, whereas Bukkit gives a custom or type-based
     * name.
     */
    public String getName() { return uuid.toString().substring(0, 8); }
    public Location getLocation() { return location.clone(); }
    public void teleport(Location location) { this.location = location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getName() + " at " + location + " velocity " + velocity;
    }
}
