// Stand-in for WorldEdit, written for this project.
package com.sk89q.worldedit.math;

public record BlockVector3(int x, int y, int z) {
}
