// Stand-in for WorldEdit, written for this project.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Location;
import org.bukkit.World;

public final class BukkitAdapter {
    /**
     * Gives back the Bukkit world itself, where WorldEdit's adapter wraps it in its own World
     * type.
     */
    public static World adapt(World world) { return world; }

    public static BlockVector3 asBlockVector(Location loc) {
        return new BlockVector3((int) Math.floor(loc.getX()), (int) Math.floor(loc.getY()), (int) Math.floor(loc.getZ()));
    }
}
