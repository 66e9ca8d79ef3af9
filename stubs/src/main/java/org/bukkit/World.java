// Stand-in for the Bukkit API, written for this project.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    final Set<Block> blocks = new HashSet<>();

    /**
     * Returns the world's own live list, so adding to or removing from it changes the world,
     * unlike Bukkit, which returns a new list.
     */
    public List<Entity> getEntities() { return entities; }

    /**
     * Only each entity's position point is tested against the box here, whereas Bukkit tests
     * entity bounding boxes.
     */
    public Collection<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - loc.getX()) <= dx && Math.abs(l.getY() - loc.getY()) <= dy && Math.abs(l.getZ() - loc.getZ()) <= dz) found.add(e);
        }
        return found;
    }

    /**
     * No entity is damaged here and setFire only shows up in the printed line, unlike Bukkit,
     * where explosions hurt nearby entities and can start fires.
     */
    public boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks, Entity source) {
        List<Block> broken = new ArrayList<>();
        if (breakBlocks) {
            for (Block b : blocks) if (new Location(this, b.x() + 0.5, b.y() + 0.5, b.z() + 0.5, 0, 0).distance(loc) <= power) broken.add(b);
        }
        if (source != null) {
            EntityExplodeEvent event = new EntityExplodeEvent(source, broken);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
        }
        blocks.removeAll(broken);
        Bukkit.getServer().print(String.format("explosion at %s power %.1f fire %b: %d block(s) broken", loc, power, setFire, broken.size()));
        return true;
    }

    // A fireball moves by its velocity in quarter-block steps, hits a living entity within 1 block or a placed block, then slows by 0.95.
    void tick() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!(e instanceof Fireball fb) || fb.isDead()) continue;
            Vector v = fb.getVelocity();
            int steps = (int) Math.ceil(v.length() / 0.25);
            for (int i = 0; i < steps; i++) {
                Location at = fb.getLocation().add(v.getX() / steps, v.getY() / steps, v.getZ() / steps);
                fb.teleport(at);
                if (hits(fb, at)) { hit(fb); break; }
            }
            fb.setVelocity(fb.getVelocity().multiply(0.95));
        }
    }

    private boolean hits(Fireball fb, Location at) {
        if (blocks.contains(new Block((int) Math.floor(at.getX()), (int) Math.floor(at.getY()), (int) Math.floor(at.getZ())))) return true;
        for (Entity e : entities) {
            if (!(e instanceof LivingEntity) || e == fb.getShooter()) continue;
            Location l = e.getLocation();
            if (l.add(0, Math.max(0, Math.min(1.8, at.getY() - l.getY())), 0).distance(at) <= 1) return true;
        }
        return false;
    }

    private void hit(Fireball fb) {
        ProjectileHitEvent event = new ProjectileHitEvent(fb);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        ExplosionPrimeEvent prime = new ExplosionPrimeEvent(fb, fb.getYield(), fb.isIncendiary());
        Bukkit.getPluginManager().callEvent(prime);
        if (!prime.isCancelled()) createExplosion(fb.getLocation(), prime.getRadius(), prime.getFire(), true, fb);
        fb.remove();
    }
}
