/*
 * Launches configured fireballs and keeps track of which type each live fireball belongs to.
 * launch tags the entity with its type name and shooter, caches the type by entity UUID, and
 * starts a per-tick task that restores the speed when it drops and explodes the fireball once its
 * lifetime ends. Both that timed explosion and FireballHitListener write the break flag under
 * WG_CAN_BREAK_KEY before exploding. getType resolves a type from the cache first and falls back
 * to the stored name.
 */
package net.veltavex.mkfireballs.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.veltavex.mkfireballs.MKFireballs;
import net.veltavex.mkfireballs.config.FireballType;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FireballManager {
    /**
     * These keys are built when the class is first loaded, so MKFireballs.getInstance() must
     * already return the plugin by then.
     */
    public static final NamespacedKey TYPE_KEY = new NamespacedKey(MKFireballs.getInstance(), "fb_type");
    public static final NamespacedKey SHOOTER_KEY = new NamespacedKey(MKFireballs.getInstance(), "fb_shooter");
    public static final NamespacedKey WG_CAN_BREAK_KEY = new NamespacedKey(MKFireballs.getInstance(), "wg_can_break");

    private final MKFireballs plugin;
    /**
     * Entries are removed when the task sees the fireball dead or invalid, when it times out, or
     * when remove is called after a hit.
     */
    private final Map<UUID, FireballType> activeFireballs = new HashMap<>();

    public FireballManager(MKFireballs plugin) {
        this.plugin = plugin;
    }

    public Fireball launch(Player shooter, FireballType type) {
        Vector dir = shooter.getLocation().getDirection().normalize();
        Fireball fb = shooter.launchProjectile(Fireball.class, dir.clone().multiply(type.getVelocity()));
        fb.setShooter(shooter);
        fb.setIsIncendiary(type.isSetFire());
        fb.setYield((float) type.getExplosionPower()); // base explosion radius
        // Velocity is set again with the same vector after launchProjectile, and gravity is turned
        // off so the flight stays straight.
        fb.setVelocity(dir.clone().multiply(type.getVelocity()));
        fb.setGravity(false);
        fb.getPersistentDataContainer().set(TYPE_KEY, PersistentDataType.STRING, type.getName().toLowerCase());
        fb.getPersistentDataContainer().set(SHOOTER_KEY, PersistentDataType.STRING, shooter.getUniqueId().toString());
        activeFireballs.put(fb.getUniqueId(), type);

        UUID id = fb.getUniqueId();
        // server-side maintenance of constant velocity
        new BukkitRunnable() {
            // With maxTicks 1 or less, the fireball explodes on the task's first run, one tick
            // after launch.
            int ticks = 0; int maxTicks = type.getMaxLifetimeTicks();
            @Override
            public void run() {
                // Once the entity is gone by any route, the task cleans up the cache and stops
                // itself.
                if (fb.isDead() || !fb.isValid()) { activeFireballs.remove(id); cancel(); return; }
                ticks++;
                Vector v = fb.getVelocity();
                // Uses squared lengths to avoid a square root. At speed 2 the threshold is 3.6, so
                // anything slower than about 1.9 blocks per tick is restored to 2 in its current
                // heading, or in the original aim if it has stopped.
                if (v.lengthSquared() < (type.getVelocity()*type.getVelocity()) * 0.9) {
                    Vector norm = v.lengthSquared() > 0 ? v.clone().normalize() : dir.clone();
                    fb.setVelocity(norm.multiply(type.getVelocity()));
                }
                if (ticks >= maxTicks) {
                    // Determine break permission
                    boolean breakBlocks = type.isBreakBlocks();
                    // Same region rule as on impact, but evaluated at wherever the fireball is
                    // when its lifetime runs out.
                    if (breakBlocks && plugin.getWorldGuardHook() != null && plugin.getConfigManager().isWgEnabled()) {
                        breakBlocks = plugin.getWorldGuardHook().canBreakAt(fb.getLocation(), plugin.getConfigManager().getWgMode(), plugin.getConfigManager().getWgRegions());
                    }
                    fb.getPersistentDataContainer().set(WG_CAN_BREAK_KEY, PersistentDataType.BYTE, (byte)(breakBlocks ? 1 : 0));
                    fb.getWorld().createExplosion(fb.getLocation(), (float) type.getExplosionPower(), type.isSetFire(), breakBlocks, shooter);
                    activeFireballs.remove(id);
                    fb.remove();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
        return fb;
    }

    public FireballType getType(Fireball fb) {
        FireballType cached = activeFireballs.get(fb.getUniqueId());
        if (cached != null) return cached;
        // Falls back to the persisted type name once the cache no longer holds the entity, and
        // returns null for fireballs that never got the tag.
        String name = fb.getPersistentDataContainer().get(TYPE_KEY, PersistentDataType.STRING);
        if (name == null) return null;
        return plugin.getConfigManager().getType(name);
    }

    public void remove(UUID id) {
        activeFireballs.remove(id);
    }
}
