// Stand-in for Minecraft's RandomSource (codmod stubs): a java.util.Random underneath.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    /** Host-facing: a source with the given seed. */
    public RandomSource(long seed) { this.random = new Random(seed); }

    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
}
