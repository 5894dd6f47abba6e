/*
 * Drives the mod through the stub host Main. Most tests copy the example moon file into a
 * temporary pack under namespace test, reload, enter the dimension and render one frame, then
 * check the draw lines in FRAME, which each renderFrame clears first.
 */
package earth.terrarium.adastra.client.dimension;

import static com.mojang.blaze3d.systems.RenderSystem.BUFFERS;
import static com.mojang.blaze3d.systems.RenderSystem.FRAME;
import static earth.terrarium.adastra.client.dimension.ModDimensionSpecialEffects.getSunriseColor;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModSkyRendererTest {
    /**
     * A quarter turn in radians, the sun angle at which the tests expect a sunrise band.
     */
    private static final float SUNSET = (float) Math.PI / 2;
    @TempDir
    Path pack;

    /**
     * Each call adds a file to the same pack and returns a new Main, so files written earlier load
     * too. When pair is given, every occurrence of pair[0] is replaced by pair[1].
     */
    private Main load(String name, String... pair) throws IOException {
        String json = Files.readString(Path.of("example/assets/example/planet_renderers/moon.json"))
            .replace("example:moon", "test:" + name);
        if (pair.length > 0) {
            json = json.replace(pair[0], pair[1]);
        }
        Path file = Files.createDirectories(pack.resolve("assets/test/planet_renderers")).resolve(name + ".json");
        Files.writeString(file, json);
        Main game = new Main();
        game.reload(pack);
        game.enter("test:" + name);
        return game;
    }

    private static int starIndices() {
        return FRAME.stream().filter(line -> line.startsWith("draw stars"))
            .mapToInt(line -> Integer.parseInt(line.replaceAll(".*indices=(\\d+).*", "$1"))).sum();
    }

    @Test
    void planetSkyDrawsDiscBandStarsAndBodies() throws IOException {
        assertTrue(load("moon").renderFrame(SUNSET, 1));
        assertLinesMatch(List.of("fog", "sky disc ff78a7ff", "sunrise band ffff7f00", "draw stars .*", "draw stars .*",
            "draw celestial .* texture=example:textures/sky/sun.png .*",
            "draw celestial .* texture=adastra:textures/environment/backlight.png tint=1.00 1.00 0.00 1.00"), FRAME);
        // Six indices per star quad, and at most the example's 2000 stars.
        assertTrue(starIndices() > 0 && starIndices() <= 6 * 2000 && starIndices() % 6 == 0);
    }

    @Test
    void otherSkiesAreLeftToTheDefault() throws IOException {
        // With custom_sky off, in a dimension that has no file, and with no level at all,
        // renderSky must return false and record nothing.
        Main game = load("flat", "\"custom_sky\": true", "\"custom_sky\": false");
        assertFalse(game.renderFrame(0, 1));
        game.enter("test:none");
        assertFalse(game.renderFrame(0, 1));
        Minecraft.getInstance().level = null;
        assertFalse(game.renderFrame(0, 1));
        assertEquals(List.of(), FRAME);
    }

    @Test
    void brokenPlanetFileIsSkipped() throws IOException {
        // Dropping the stars key makes parsing throw. The moon file is then written into the same
        // pack, so a single reload must still load moon.
        load("broken", "\"stars\": 2000,", "");
        Main game = load("moon");
        assertTrue(game.renderFrame(0, 1));
        game.enter("test:broken");
        assertFalse(game.renderFrame(0, 1));
    }

    @Test
    void reloadReleasesBuffersAndRebuildsStars() throws IOException {
        // Replacing every 2000 with 200 lowers the star count, so stars rebuilt from the restored
        // file must give more indices.
        Main game = load("moon", "2000", "200");
        int made = BUFFERS.size();
        game.renderFrame(0, 1);
        List<GpuBuffer> firstFrame = List.copyOf(BUFFERS.subList(made, BUFFERS.size()));
        int before = starIndices();
        // Rewrites moon.json unchanged and discards the Main this returns; game.reload then reads
        // the new file.
        load("moon");
        game.reload(pack);
        assertEquals(3, firstFrame.size());
        assertTrue(firstFrame.stream().allMatch(GpuBuffer::isClosed));
        game.renderFrame(0, 1);
        assertTrue(starIndices() > before && starIndices() <= 6 * 2000);
    }

    @Test
    void sunriseColorOnlyNearTheHorizon() {
        // Times 0 and 0.5 give cosines of 1 and -1, both beyond 0.4, so no colour is returned.
        assertNull(getSunriseColor(0, 0, -33024));
        assertNull(getSunriseColor(0.5F, 0, -33024));
        // At 0.25 the cosine is 0, so alpha is 1 - 0 / 0.4 = 1.
        assertArrayEquals(new float[] {1, 127 / 255F, 0, 1}, getSunriseColor(0.25F, 0, -33024), 1e-6F);
        // At 0.23 the cosine is about 0.125, so alpha is about 1 - 0.125 / 0.4 = 0.69.
        assertTrue(getSunriseColor(0.23F, 0, -33024)[3] < 1);
    }

    @Test
    void rainFadesStarsAndBodiesUnlessRenderInRain() throws IOException {
        assertTrue(load("moon").renderFrame(SUNSET, 0));
        assertEquals(List.of("fog", "sky disc ff78a7ff", "sunrise band ffff7f00"), FRAME);
        load("dome", "\"render_in_rain\": false", "\"render_in_rain\": true").renderFrame(SUNSET, 0.25F);
        // Index 5 is the first celestial draw, which must keep full alpha in rain.
        assertTrue(FRAME.get(5).endsWith("tint=1.00 1.00 1.00 1.00"));
    }
}
