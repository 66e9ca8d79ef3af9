// Stand-in for WorldGuard, written for this project.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedRegion {
    private final String id;
    private final BlockVector3 corner1, corner2;
    private ProtectedRegion parent;

    public ProtectedRegion(String id, BlockVector3 corner1, BlockVector3 corner2) {
        this.id = id;
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    public String getId() { return id; }
    public ProtectedRegion getParent() { return parent; }
    /**
     * Accepts any parent, even one that forms a cycle, where WorldGuard throws
     * CircularInheritanceException.
     */
    public void setParent(ProtectedRegion parent) { this.parent = parent; }

    public boolean contains(BlockVector3 p) {
        return between(p.x(), corner1.x(), corner2.x()) && between(p.y(), corner1.y(), corner2.y()) && between(p.z(), corner1.z(), corner2.z());
    }

    private static boolean between(int v, int a, int b) { return v >= Math.min(a, b) && v <= Math.max(a, b); }
}
