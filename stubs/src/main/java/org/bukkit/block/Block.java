// Stand-in for the Bukkit API, written for this project.
package org.bukkit.block;

public record Block(int x, int y, int z) {
}
