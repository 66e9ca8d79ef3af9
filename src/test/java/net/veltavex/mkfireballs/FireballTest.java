/*
 * Throws fireballs as a joined player and advances the world by ticks to check flight, cooldown,
 * impact, lifetime expiry, WorldGuard block rules and handling of vanilla explosion events. The
 * persistent-data keys of FireballManager are read from the entities to check what the launch
 * stored. fireballs() lists the fireball entities left in the world after each step.
 */
package net.veltavex.mkfireballs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.veltavex.mkfireballs.managers.FireballManager;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class FireballTest extends PluginTest {

    @Test
    void rightClickThrowsTheTypeAndTheCooldownRefusesASecondThrow() throws Exception {
        // A one-second cooldown, so the second click below is refused.
        custom("bolt", "name: bolt", "velocity: 2.0", "cooldown: 1");
        start(false, "join Steve 0 64 0", "/mkfireballs give bolt Steve", "Steve: right-click");
        Fireball fb = fireballs().get(0);
        // Launched fireballs fly without gravity.
        assertFalse(fb.hasGravity());
        assertEquals("bolt", fb.getPersistentDataContainer().get(FireballManager.TYPE_KEY, PersistentDataType.STRING));
        // The shooter is stored as the UUID string of the player.
        assertEquals(Bukkit.getPlayerExact("Steve").getUniqueId().toString(), fb.getPersistentDataContainer().get(FireballManager.SHOOTER_KEY, PersistentDataType.STRING));
        String out = run("Steve: right-click", "tick 10");
        assertTrue(out.contains("before throwing again"), out);
        assertEquals(1, fireballs().size());
        // Drag alone would leave 2.0 * 0.95^12, about 1.1.
        assertTrue(fb.getVelocity().length() > 1.7, fb.getVelocity().toString());
        // A real one-second sleep ends the cooldown. The ticks before it do not.
        Thread.sleep(1000);
        run("Steve: right-click");
        assertEquals(2, fireballs().size());
    }

    @Test
    void impactExplodesOncePushesTheMobAwayAndRemovesTheFireball() throws Exception {
        // Steve faces yaw 0, which is the +z direction, so the mob 10 blocks away on z lies in the
        // path of the default fireball.
        String out = start(false, "join Steve 0 64 0", "mob 0 64 10", "/mkfireballs give default Steve", "Steve: right-click", "tick 10");
        // Exactly one explosion, then the fireball is gone.
        assertEquals(1, out.split("explosion at", -1).length - 1, out);
        assertTrue(out.contains("power 2.5 fire false"), out);
        assertTrue(fireballs().isEmpty());
        Entity mob = server.getWorld().getEntities().stream().filter(e -> !(e instanceof Player)).findFirst().orElseThrow();
        Vector v = mob.getVelocity();
        // The mob is pushed away from the blast along +z and upward, by at most 1.0 vertically.
        assertTrue(v.getZ() > 0 && v.getY() > 0 && v.getY() <= 1.0, v.toString());
    }

    @Test
    void fireballExplodesWhereItIsAtTheEndOfItsLifetime() throws Exception {
        custom("short", "name: short", "max-lifetime-ticks: 5");
        // Every console line also runs one tick. After the right-click line and "tick 3", the
        // fireball has lived 4 ticks, one short of the limit of 5.
        String out = start(false, "join Steve 0 64 0", "/mkfireballs give short Steve", "Steve: right-click", "tick 3");
        assertFalse(out.contains("explosion"), out);
        // The position is taken before the last tick and the explosion must be at that spot, so
        // the fireball explodes before moving in that tick.
        String at = fireballs().get(0).getLocation().toString();
        assertTrue(run("tick").contains("explosion at " + at));
        assertTrue(fireballs().isEmpty());
    }

    @Test
    void worldGuardRegionsAndTheirParentsDecideBlockBreaking() throws Exception {
        custom("quick", "name: quick", "cooldown: 0");
        // The block used by throwAtBlock lies inside both regions, arena and its parent spawn.
        // "cooldown: 0" lets the helper throw again at once.
        start(true, "join Steve 0 64 0", "region spawn -50 0 -50 50 255 50", "region arena -5 60 5 5 70 30 spawn", "/mkfireballs give quick Steve");
        assertTrue(throwAtBlock().contains("0 block(s) broken"));
        configure("worldguard.mode", "whitelist");
        assertTrue(throwAtBlock().contains("1 block(s) broken"));
        // Mode goes back to blacklist before WorldGuard is turned off, so the last result comes
        // from disabling alone.
        configure("worldguard.mode", "blacklist");
        configure("worldguard.enabled", false);
        assertTrue(throwAtBlock().contains("1 block(s) broken"));
    }

    private String throwAtBlock() {
        // A fresh block is placed at (0, 65, 8), ahead of Steve on z, then one throw and ten ticks
        // follow. The output reports how many blocks broke.
        return run("block 0 65 8", "Steve: right-click", "tick 10");
    }

    @Test
    void vanillaExplosionsOfOurFireballsTakeTheTypeAndKeepBlocksUnlessAllowed() throws Exception {
        custom("hot", "name: hot", "explosion-power: 4.0", "set-fire: true");
        start(false, "join Steve 0 64 0", "/mkfireballs give hot Steve", "Steve: right-click");
        Fireball fb = fireballs().get(0);
        // The event is fired by hand with radius 1 and no fire, and the listener must replace both
        // with the type's 4.0 and set-fire true.
        ExplosionPrimeEvent prime = new ExplosionPrimeEvent(fb, 1, false);
        server.getPluginManager().callEvent(prime);
        assertEquals(4.0f, prime.getRadius());
        assertTrue(prime.getFire());
        List<Block> blocks = new ArrayList<>(List.of(new Block(0, 65, 5)));
        // Without the WG_CAN_BREAK_KEY flag the block list is emptied. After the flag is set to 1
        // below, the same list is left alone.
        server.getPluginManager().callEvent(new EntityExplodeEvent(fb, blocks));
        assertTrue(blocks.isEmpty());
        blocks.add(new Block(0, 65, 5));
        fb.getPersistentDataContainer().set(FireballManager.WG_CAN_BREAK_KEY, PersistentDataType.BYTE, (byte) 1);
        server.getPluginManager().callEvent(new EntityExplodeEvent(fb, blocks));
        assertEquals(1, blocks.size());
    }
}
