package net.minecraft.util;

import java.util.Random;

// Stands in for the game's seeded random source.
public class RandomSource extends Random {
    private RandomSource(long seed) { super(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
