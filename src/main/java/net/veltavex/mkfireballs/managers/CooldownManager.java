/*
 * Tracks per-player cooldowns as absolute expiry times in milliseconds, keyed by player UUID and
 * then by lower-cased fireball name, so name case does not matter. Remaining time is the expiry
 * minus now, clamped at zero, and expired entries are simply left in the map.
 */
package net.veltavex.mkfireballs.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CooldownManager {
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

    public void setCooldown(UUID uuid, String fireballName, int seconds) {
        // The long multiplier keeps large second counts from overflowing int. Setting 5 seconds
        // stores now + 5000, so 1500 ms later 3500 ms (3.5 s) remain.
        cooldowns.computeIfAbsent(uuid, k -> new HashMap<>())
                .put(fireballName.toLowerCase(), System.currentTimeMillis() + seconds * 1000L);
    }

    public long getRemainingMillis(UUID uuid, String fireballName) {
        Map<String, Long> map = cooldowns.get(uuid);
        if (map == null) return 0L;
        Long until = map.get(fireballName.toLowerCase());
        if (until == null) return 0L;
        long diff = until - System.currentTimeMillis();
        // Clamping makes an expired entry read the same as an unknown player or name, which is 0.
        return Math.max(diff, 0L);
    }

    public boolean isOnCooldown(UUID uuid, String fireballName) {
        return getRemainingMillis(uuid, fireballName) > 0L;
    }

    public double getRemainingSeconds(UUID uuid, String fireballName) {
        return getRemainingMillis(uuid, fireballName) / 1000.0;
    }
}
