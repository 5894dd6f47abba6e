package net.minecraft.util;

// Stands in for the game's maths constants.
public final class Mth {
    public static final float PI = (float) Math.PI;
}
