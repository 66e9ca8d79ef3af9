/*
 * Replaces the explosion of this plugin's fireballs with one driven by their configured type. On a
 * hit, onHit works out whether blocks may break, stores that as a byte flag on the fireball,
 * triggers its own explosion and knockback, then drops the fireball. onExplode reads the same flag
 * and empties the block list unless it is 1, and onPrime applies the type's radius and fire
 * setting to primed explosions. Fireballs with no resolvable type are left alone.
 */
package net.veltavex.mkfireballs.listeners;

import net.veltavex.mkfireballs.MKFireballs;
import net.veltavex.mkfireballs.config.FireballType;
import net.veltavex.mkfireballs.managers.FireballManager;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

public class FireballHitListener implements Listener {

    private final MKFireballs plugin;

    public FireballHitListener(MKFireballs plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onHit(ProjectileHitEvent e) {
        if (!(e.getEntity() instanceof Fireball)) return;
        Fireball fb = (Fireball) e.getEntity();
        FireballType type = plugin.getFireballManager().getType(fb);
        if (type == null) return;

        Location impact = fb.getLocation(); // location at hit moment
        // Cancelling only the hit event leaves the createExplosion call below to produce the
        // blast.
        e.setCancelled(true); // prevent vanilla (but not ours) explosion

        boolean breakBlocks = type.isBreakBlocks();
        // The WorldGuard check can only turn breaking off; a type with breakBlocks false never
        // breaks, whatever the regions allow.
        if (breakBlocks && plugin.getWorldGuardHook() != null && plugin.getConfigManager().isWgEnabled()) {
            boolean canBreak = plugin.getWorldGuardHook().canBreakAt(impact, plugin.getConfigManager().getWgMode(), plugin.getConfigManager().getWgRegions());
            if (!canBreak) breakBlocks = false;
        }
        // store flag before exploding
        fb.getPersistentDataContainer().set(FireballManager.WG_CAN_BREAK_KEY, PersistentDataType.BYTE, (byte)(breakBlocks ? 1 : 0));

        // perform explosion with fire enabled if configured
        fb.getWorld().createExplosion(impact, (float) type.getExplosionPower(), type.isSetFire(), breakBlocks, fb.getShooter() instanceof Entity ? (Entity) fb.getShooter() : null);
        // Knockback runs after the explosion, so the blast's own push is already in each entity's
        // velocity, and only a quarter of it is kept.
        if (type.isKnockbackEnabled()) applyKnockback(fb, type, impact);

        // Clears the cached type before removing the entity; the maintenance task in
        // FireballManager also drops the entry once it sees the fireball is dead.
        plugin.getFireballManager().remove(fb.getUniqueId());
        fb.remove();
    }

    private void applyKnockback(Fireball fb, FireballType type, Location impact) {
        Vector travel = fb.getVelocity().clone();
        // A near-zero velocity falls back to straight down, so the reversed travel used below
        // points upward.
        if (travel.lengthSquared() < 1.0E-6) travel = new Vector(0, -1, 0);
        travel.normalize();
        double radius = type.getKnockbackRadius();
        Player shooter = fb.getShooter() instanceof Player ? (Player) fb.getShooter() : null;
        for (Entity ent : fb.getWorld().getNearbyEntities(impact, radius, radius, radius)) {
            if (!(ent instanceof LivingEntity)) continue;
            LivingEntity le = (LivingEntity) ent;
            double distance = le.getLocation().distance(impact);
            if (distance > radius) continue;
            // Linear falloff, for example radius 4 and distance 1 give 0.75, while an entity
            // exactly on the radius gets nothing.
            double falloff = 1.0 - (distance / radius);
            if (falloff <= 0) continue;

            Vector away = le.getLocation().toVector().subtract(impact.toVector());
            // An entity standing on the impact point has no radial direction, so it is pushed back
            // along the reversed travel instead.
            if (away.lengthSquared() < 1.0E-6) away = travel.clone().multiply(-1);
            else away.normalize();
            // primary direction is a combination of radial + reversed travel
            Vector direction = away.clone().multiply(0.75).add(travel.clone().multiply(-1).multiply(0.25)).normalize();

            // Horizontal 2.0 at falloff 0.75 gives horiz 1.5, and the same scaling applies to
            // vert.
            double horiz = type.getKnockbackHorizontal() * falloff;
            double vert = type.getKnockbackVertical() * falloff;

            // The shooter is skipped unless the type allows self-knockback, and when it is
            // affected its push is scaled by the shooter multiplier.
            boolean isShooter = shooter != null && le.getUniqueId().equals(shooter.getUniqueId());
            if (isShooter) {
                if (!type.isAffectShooter()) continue;
                horiz *= type.getShooterMultiplier();
                vert *= type.getShooterMultiplier();
            }

            Vector kb = new Vector(direction.getX() * horiz, 0, direction.getZ() * horiz);
            // The lift is at least 0.35 times vert, plus a flat half of vert. With direction.y 0.1
            // and vert 1.0 this gives 0.35 + 0.5 = 0.85, before the cap.
            double yComponent = Math.max(direction.getY(), 0.35) * vert + (vert * 0.5);
            if (yComponent > type.getKnockbackMaxVertical()) yComponent = type.getKnockbackMaxVertical();
            kb.setY(yComponent);

            // Keeps 25% of the current velocity, then caps Y again, because an existing upward
            // speed could push the sum past the maximum.
            Vector newVel = le.getVelocity().clone().multiply(0.25).add(kb);
            if (newVel.getY() > type.getKnockbackMaxVertical()) newVel.setY(type.getKnockbackMaxVertical());
            le.setVelocity(newVel);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(EntityExplodeEvent e) {
        if (!(e.getEntity() instanceof Fireball)) return;
        Fireball fb = (Fireball) e.getEntity();
        FireballType type = plugin.getFireballManager().getType(fb);
        if (type == null) return; // not a MKFireball - ignore (could be another plugin's fireball)

        Byte canBreak = fb.getPersistentDataContainer().get(FireballManager.WG_CAN_BREAK_KEY, PersistentDataType.BYTE);
        // A missing flag counts as "no", so a tagged fireball exploding without the flag having
        // been written keeps the blocks intact.
        if (canBreak == null || canBreak == 0) {
            e.blockList().clear(); // preserve blocks
        }
    }

    @EventHandler
    public void onPrime(ExplosionPrimeEvent e) {
        if (!(e.getEntity() instanceof Fireball)) return;
        Fireball fb = (Fireball) e.getEntity();
        FireballType type = plugin.getFireballManager().getType(fb);
        if (type == null) return;
        // Explosion power is used as the prime radius and the fire flag comes from the type,
        // overriding whatever the entity had.
        e.setRadius((float) type.getExplosionPower());
        e.setFire(type.isSetFire());
    }
}
