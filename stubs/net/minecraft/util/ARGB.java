package net.minecraft.util;

// Stands in for the game's packed colour helpers.
public final class ARGB {
    public static int alpha(int color) { return color >>> 24; }

    public static int red(int color) { return color >> 16 & 255; }

    public static int green(int color) { return color >> 8 & 255; }

    public static int blue(int color) { return color & 255; }

    /**
     * Rounds each channel, whereas the game's ARGB floors value times 255.
     */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8
            | Math.round(blue * 255);
    }
}
