/*
 * Holds the adastra identifier of the backlight texture drawn in the sky.
 */
package earth.terrarium.adastra.client.utils;

import net.minecraft.resources.Identifier;

public final class DimensionRenderingUtils {
    public static final Identifier BACKLIGHT = Identifier.parse("adastra:textures/environment/backlight.png");
}
