// Stand-in for the Bukkit API, written for this project.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setY(double y) { this.y = y; }
    public Vector clone() { return new Vector(x, y, z); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public Vector normalize() { return multiply(1 / length()); }
    public Vector subtract(Vector o) { return add(o.clone().multiply(-1)); }

    public Vector add(Vector o) {
        x += o.x; y += o.y; z += o.z;
        return this;
    }

    public Vector multiply(double m) {
        x *= m; y *= m; z *= m;
        return this;
    }

    /**
     * Bukkit prints the comma-joined raw components; this prints two decimals in parentheses.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
