package earth.terrarium.adastra.client.dimension;

import net.minecraft.util.ARGB;

public record ModDimensionSpecialEffects(PlanetRenderer renderer) {

    // {r, g, b, alpha} while the sun (0 at noon) is within 0.4 of the horizon, alpha 1 at it; else null.
    public static float[] getSunriseColor(float timeOfDay, float partialTicks, int sunriseColor) {
        float height = (float) Math.cos(timeOfDay * Math.PI * 2.0);
        if (Math.abs(height) > 0.4F) {
            return null;
        }
        return new float[] {ARGB.red(sunriseColor) / 255.0F, ARGB.green(sunriseColor) / 255.0F,
            ARGB.blue(sunriseColor) / 255.0F, 1.0F - Math.abs(height) / 0.4F};
    }
}
