// Stand-in for the Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Entity {
    private LivingEntity shooter;
    private boolean incendiary;
    private float yield = 1;

    public Fireball(Location location) { super(location); }

    /**
     * Bukkit types the shooter as ProjectileSource; this stub narrows it to LivingEntity.
     */
    public LivingEntity getShooter() { return shooter; }
    public void setShooter(LivingEntity shooter) { this.shooter = shooter; }
    public boolean isIncendiary() { return incendiary; }
    public void setIsIncendiary(boolean incendiary) { this.incendiary = incendiary; }
    public float getYield() { return yield; }
    public void setYield(float yield) { this.yield = yield; }
}
