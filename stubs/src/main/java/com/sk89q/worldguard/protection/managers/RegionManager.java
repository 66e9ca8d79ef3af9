// Stand-in for WorldGuard, written for this project.
package com.sk89q.worldguard.protection.managers;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
    /**
     * Looks up ids case-sensitively, where WorldGuard matches region ids regardless of case.
     */
    public ProtectedRegion getRegion(String id) { return regions.get(id); }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        Set<ProtectedRegion> found = new HashSet<>();
        for (ProtectedRegion region : regions.values()) if (region.contains(position)) found.add(region);
        return new ApplicableRegionSet(found);
    }
}
