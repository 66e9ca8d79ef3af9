/*
 * Looks up the WorldGuard regions at a location and decides from them whether an explosion there
 * may break blocks. getRegionsAt collects the lower-cased ids of every region covering the point,
 * plus each region's chain of parents, so a parent listed in config also matches its child
 * regions. canBreakAt compares that set with a configured list, using either whitelist or
 * blacklist rules.
 */
package net.veltavex.mkfireballs.hooks;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;

public class WorldGuardHook {
    public Set<String> getRegionsAt(Location loc) {
        Set<String> names = new HashSet<>();
        // Any failure, such as a missing world or WorldGuard not being loaded, is swallowed, and
        // the ids collected so far are returned, possibly none.
        try {
            RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
            RegionManager rm = container.get(BukkitAdapter.adapt(loc.getWorld()));
            if (rm == null) return names;
            ApplicableRegionSet set = rm.getApplicableRegions(BukkitAdapter.asBlockVector(loc));
            for (ProtectedRegion r : set.getRegions()) {
                names.add(r.getId().toLowerCase());
                // Parents are added too, so listing "city" also covers a child region "city_shop".
                addParentsRecursive(r, names);
            }
        } catch (Throwable ignored) {}
        return names;
    }

    private void addParentsRecursive(ProtectedRegion region, Set<String> names) {
        ProtectedRegion parent = region.getParent();
        while (parent != null) {
            String parentId = parent.getId().toLowerCase();
            // Stops as soon as an id is already in the set, so a chain shared by two overlapping
            // regions is walked only once.
            if (!names.add(parentId)) break; // already added
            region = parent;
            parent = region.getParent();
        }
    }

    public boolean canBreakAt(Location loc, String mode, List<String> regions) {
        Set<String> here = getRegionsAt(loc);
        Set<String> listed = new HashSet<>();
        for (String s : regions) listed.add(s.toLowerCase());
        // Any mode other than "whitelist" acts as a blacklist. With here = {spawn} and listed =
        // {spawn}, whitelist returns true and blacklist returns false; with no regions here,
        // whitelist returns false and blacklist returns true.
        if ("whitelist".equalsIgnoreCase(mode)) {
            for (String r : here) if (listed.contains(r)) return true;
            return false;
        } else {
            for (String r : here) if (listed.contains(r)) return false;
            return true;
        }
    }
}
