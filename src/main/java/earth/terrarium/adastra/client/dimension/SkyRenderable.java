/*
 * Describes one textured body drawn in a planet's sky, parsed from an entry of a planet renderer
 * file's sky_renderables array.
 */
package earth.terrarium.adastra.client.dimension;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record SkyRenderable(Identifier texture, float scale, int backLightColor, float backLightScale,
                            Vec3 globalRotation, Vec3 localRotation, MovementType movementType) {

    /**
     * All keys are required. movement_type is upper-cased before valueOf, so "time_of_day" maps to
     * TIME_OF_DAY, and an unknown name throws IllegalArgumentException.
     */
    public static SkyRenderable fromJson(JsonObject json) {
        return new SkyRenderable(
            Identifier.parse(json.get("texture").getAsString()),
            json.get("scale").getAsFloat(),
            json.get("back_light_color").getAsInt(),
            json.get("back_light_scale").getAsFloat(),
            rotation(json.getAsJsonArray("global_rotation")),
            rotation(json.getAsJsonArray("local_rotation")),
            MovementType.valueOf(json.get("movement_type").getAsString().toUpperCase(Locale.ROOT)));
    }

    /**
     * Reads the first three entries as x, y and z; a shorter array throws, and any further entries
     * are ignored.
     */
    private static Vec3 rotation(JsonArray degrees) {
        return new Vec3(degrees.get(0).getAsDouble(), degrees.get(1).getAsDouble(), degrees.get(2).getAsDouble());
    }

    public enum MovementType { STATIC, TIME_OF_DAY, TIME_OF_DAY_REVERSED }
}
