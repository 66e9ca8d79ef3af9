// Stand-in for the Bukkit API, written for this project.
package org.bukkit;

import java.util.Locale;

public enum Material {
    FIRE_CHARGE, BLAZE_ROD, SNOWBALL;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
