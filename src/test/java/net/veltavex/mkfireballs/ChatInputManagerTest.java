/*
 * Drives the /mkfireballs create chat wizard with a scripted player. The first test checks that
 * good answers are saved to custom/ice.yml, that defaults are taken, and that bad answers are
 * asked again. The second test checks that cancelling or quitting ends the wizard without writing
 * a file.
 */
package net.veltavex.mkfireballs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.veltavex.mkfireballs.config.FireballType;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ChatInputManagerTest extends PluginTest {

    @Test
    void wizardSavesAnswersTakesDefaultsAndAsksAgainAfterBadInput() throws Exception {
        // Fifteen answers fill twelve settings, matched to the asserts below. "dirt", "abc" and
        // "maybe" are refused and asked again. "default" and the blank "Steve:" line give the
        // defaults 1.6 and 2.5, and the later "default" turns knockback on.
        String out = start(false, "join Steve 0 64 0", "Steve: /mkfireballs create ice",
                "Steve: &bIce", "Steve: dirt", "Steve: snowball", "Steve: abc", "Steve: 3", "Steve: default", "Steve:",
                "Steve: maybe", "Steve: false", "Steve: true", "Steve: 40", "Steve: default", "Steve: 2", "Steve: 0.5", "Steve: 6");
        assertTrue(out.contains("\"abc\" is not a number.") && out.contains("Fireball ice created."), out);
        // The server prints "<Steve> text" only for chat events that stay uncancelled, so none of
        // the wizard answers leaked into chat.
        assertFalse(out.contains("<Steve>"), out);
        assertTrue(plugin.getConfigManager().hasType("ice"));
        // The saved file is read back directly, so the check covers what is on disk and not only
        // the loaded type.
        FireballType t = FireballType.fromFile(new File(dir, "plugins/MKFireballs/custom/ice.yml"));
        assertEquals("&bIce", t.getDisplayName());
        assertEquals(Material.SNOWBALL, t.getMaterial());
        assertEquals(3, t.getCooldown());
        assertEquals(1.6, t.getVelocity());
        assertEquals(2.5, t.getExplosionPower());
        assertFalse(t.isBreakBlocks());
        assertTrue(t.isSetFire());
        assertEquals(40, t.getMaxLifetimeTicks());
        assertTrue(t.isKnockbackEnabled());
        assertEquals(2.0, t.getKnockbackHorizontal());
        assertEquals(0.5, t.getKnockbackVertical());
        assertEquals(6.0, t.getKnockbackRadius());
    }

    @Test
    void cancelAndQuittingEndTheWizardWithoutSaving() throws Exception {
        // After "cancel", "hello" is ordinary chat. The second wizard is cut short by the quit,
        // and after rejoining, "hi" is ordinary chat again.
        String out = start(false, "join Steve 0 64 0", "Steve: /mkfireballs create ice", "Steve: &bIce", "Steve: cancel", "Steve: hello",
                "Steve: /mkfireballs create ice", "quit Steve", "join Steve 0 64 0", "Steve: hi");
        assertTrue(out.contains("Fireball creation cancelled.") && out.contains("<Steve> hello") && out.contains("<Steve> hi"), out);
        // Neither run saved anything, so no file exists.
        assertFalse(new File(dir, "plugins/MKFireballs/custom/ice.yml").exists());
    }
}
