/*
 * Describes one dimension's sky as read from a planet renderer JSON object: its dimension, flags,
 * a packed sunrise colour, star settings and a list of sky bodies, each parsed by
 * SkyRenderable.fromJson. The client loader builds one of these per file and keys it by dimension.
 */
package earth.terrarium.adastra.client.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.Level;

public record PlanetRenderer(ResourceKey<Level> dimension, boolean customSky, boolean renderInRain, int sunriseColor,
                             Optional<Float> starBrightness, int stars, WeightedList<Integer> starColors,
                             List<SkyRenderable> skyRenderables) {

    /**
     * Every key except star_brightness is required: a missing key makes get return null, so the
     * chained getAs call throws, and the loader catches this and skips the file. An absent
     * star_brightness gives an empty Optional.
     */
    public static PlanetRenderer fromJson(JsonObject json) {
        return new PlanetRenderer(
            ResourceKey.create(Registries.DIMENSION, Identifier.parse(json.get("dimension").getAsString())),
            json.get("custom_sky").getAsBoolean(),
            json.get("render_in_rain").getAsBoolean(),
            json.get("sunrise_color").getAsInt(),
            Optional.ofNullable(json.get("star_brightness")).map(JsonElement::getAsFloat),
            json.get("stars").getAsInt(),
            new WeightedList<>(json.getAsJsonArray("star_colors").asList().stream().map(JsonElement::getAsJsonObject)
                .map(color -> new WeightedList.Weighted<>(color.get("color").getAsInt(), color.get("weight").getAsInt()))
                .toList()),
            json.getAsJsonArray("sky_renderables").asList().stream().map(JsonElement::getAsJsonObject)
                .map(SkyRenderable::fromJson).toList());
    }
}
