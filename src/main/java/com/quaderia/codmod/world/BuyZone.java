/*
 * Holds one admin-placed buy area and tests whether a position in a given dimension lies inside
 * it. The six fields never change after construction. toNBT writes them to a CompoundTag and
 * fromNBT reads them back under the same keys, so a saved zone loads as an equal zone.
 */
package com.quaderia.codmod.world;

import net.minecraft.nbt.CompoundTag;

/**
 * An explicit buy zone placed by an admin. It belongs to one dimension, stored as the dimension
 * id string (for example "minecraft:overworld").
 */
public class BuyZone {
    private final String name;
    private final String dimension;
    private final double x;
    private final double y;
    private final double z;
    private final double radius;

    public BuyZone(String name, String dimension, double x, double y, double z, double radius) {
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public String getName() { return name; }
    public String getDimension() { return dimension; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getRadius() { return radius; }

    /**
     * Only a position in the same dimension can be inside. The zone has the same shape as the
     * default buy zones in ScoreboardState.isPlayerInBuyZone: a vertical cylinder, a circle of
     * radius in X/Z (the edge counts as inside) and a band of 15 blocks above and below the centre.
     */
    public boolean isInside(String dim, double px, double py, double pz) {
        // A different dimension string is outside even at the same coordinates. Because equals is
        // called on the zone's own dimension, that field must not be null.
        if (!dimension.equals(dim)) return false;
        double dx = x - px;
        double dz = z - pz;
        // Squared distances are compared, so no square root is needed. Example: radius 10 at
        // centre x 0, z 0. A point with dx 6, dz 8 gives 36 + 64 = 100 <= 100, which is inside.
        // With dz 8.1 it is outside.
        boolean horizontal = (dx * dx + dz * dz) <= (radius * radius);
        // Example: centre y 64. A py of 49 or 79 is inside, and 80 is not.
        boolean vertical = Math.abs(y - py) <= 15.0;
        return horizontal && vertical;
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128359_("Dimension", dimension);
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("Radius", radius);
        return tag;
    }

    /**
     * The keys must match the ones in toNBT exactly. If one side renames a key, the other side
     * reads a default value instead.
     */
    public static BuyZone fromNBT(CompoundTag tag) {
        return new BuyZone(
                tag.m_128461_("Name"),
                tag.m_128461_("Dimension"),
                tag.m_128459_("X"),
                tag.m_128459_("Y"),
                tag.m_128459_("Z"),
                tag.m_128459_("Radius")
        );
    }
}
