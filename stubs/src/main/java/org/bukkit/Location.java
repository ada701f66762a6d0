// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit;

/**
 * A point in a world.
 */
public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Returns the world this point is in. */
    public World getWorld() {
        return world;
    }

    /**
     * Returns the straight-line distance to another point.
     *
     * @throws IllegalArgumentException if the two points are in different worlds
     */
    public double distance(Location other) {
        if (other == null || world == null || other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between locations in different worlds");
        }
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
