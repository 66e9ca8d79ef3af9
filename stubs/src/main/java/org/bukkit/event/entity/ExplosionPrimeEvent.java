// Stand-in for the Bukkit API, written for this project.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Cancellation here comes from the stub Event base, not Bukkit's Cancellable.
 */
public class ExplosionPrimeEvent extends EntityEvent {
    private float radius;
    private boolean fire;

    public ExplosionPrimeEvent(Entity entity, float radius, boolean fire) {
        super(entity);
        this.radius = radius;
        this.fire = fire;
    }

    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public boolean getFire() { return fire; }
    public void setFire(boolean fire) { this.fire = fire; }
}
