// Stand-in for the game's random source, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * This is a class over java.util.Random, where the game's RandomSource is an interface.
 */
public class RandomSource {
    private final Random random;
    public RandomSource(long seed) { this.random = new Random(seed); }
    public static RandomSource create() { return new RandomSource(System.nanoTime()); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public int m_188503_(int bound) { return nextInt(bound); }
    public double nextDouble() { return random.nextDouble(); }
    public float nextFloat() { return random.nextFloat(); }
    public void setSeed(long seed) { random.setSeed(seed); }
}
