/*
 * Draws a custom sky for dimensions whose planet renderer asks for one, and otherwise returns
 * false so the caller keeps the default sky. For a custom sky, renderSky runs the fog setup, draws
 * the vanilla sky disc and an optional sunrise band, then the stars and celestial bodies, fading
 * those last two by rain unless the planet opts out. Star geometry is generated once per dimension
 * and cached as one GPU vertex buffer per star colour. A single textured quad is built lazily and
 * shared by every celestial draw. close releases all of these buffers and empties the cache.
 */
package earth.terrarium.adastra.client.dimension;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import earth.terrarium.adastra.client.neoforge.AdAstraClientNeoForge;
import earth.terrarium.adastra.client.utils.DimensionRenderingUtils;
import earth.terrarium.adastra.mixins.client.LevelRendererAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModSkyRenderer implements CustomSkyboxRenderer, AutoCloseable {
    /**
     * Star buffers keyed by dimension, filled on first render in that dimension; entries stay
     * until close clears them.
     */
    private final Map<ResourceKey<Level>, StarBuffer> starBuffers = new HashMap<>();
    /**
     * Flat unit quad at height 100 shared by every sun, moon or planet draw; ensureCelestialQuad
     * rebuilds it when null or closed.
     */
    private GpuBuffer celestialQuad;

    /**
     * Returns false without drawing when there is no client level or the dimension's renderer has
     * customSky off; otherwise draws and returns true.
     */
    @Override
    public boolean renderSky(LevelRenderState levelRenderState, SkyRenderState skyRenderState, Matrix4fc viewMatrix,
                             Runnable setupFog) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return false;
        }

        ModDimensionSpecialEffects effects = AdAstraClientNeoForge.DIMENSION_RENDERERS.get(minecraft.level.dimension());
        if (effects == null || !effects.renderer().customSky()) {
            return false;
        }

        PlanetRenderer planet = effects.renderer();
        // Fog state is set up before the sky disc so the disc and later draws use it.
        setupFog.run();
        ((LevelRendererAccessor) minecraft.levelRenderer).ad_astra$getSkyRenderer()
            .renderSkyDisc(skyRenderState.skyColor);

        // A fresh stack seeded with only the view matrix, so every sky draw is positioned relative
        // to the camera's orientation.
        PoseStack skyPose = new PoseStack();
        skyPose.mulPose(viewMatrix);
        int sunriseColor = customSunriseColor(planet, skyRenderState.sunAngle);
        // customSunriseColor yields 0 when no sunrise colour applies at this time, and an alpha of
        // 0 skips the band.
        if (ARGB.alpha(sunriseColor) != 0) {
            ((LevelRendererAccessor) minecraft.levelRenderer).ad_astra$getSkyRenderer().renderSunriseAndSunset(
                skyPose,
                skyRenderState.sunAngle,
                sunriseColor
            );
        }

        // With renderInRain the bodies stay fully opaque; otherwise rainBrightness fades them, and
        // at 0 stars and celestials are skipped while the method still reports the sky as handled.
        float celestialAlpha = planet.renderInRain() ? 1.0F : skyRenderState.rainBrightness;
        if (celestialAlpha <= 0.0F) {
            return true;
        }

        renderStars(planet, minecraft.level.dimension(), skyPose, skyRenderState, celestialAlpha);
        renderCelestials(planet, skyPose, skyRenderState, celestialAlpha);
        return true;
    }

    /**
     * Turns the sun angle in radians into a fraction of the day in [0, 1): 3π/2 gives 0.75, and
     * -π/2 gives -0.25 because Java's % keeps the sign, which the correction below lifts to 0.75.
     * The returned float array is read as r, g, b, a and repacked as ARGB.
     */
    private static int customSunriseColor(PlanetRenderer planet, float sunAngle) {
        float timeOfDay = sunAngle / (Mth.PI * 2.0F) % 1.0F;
        if (timeOfDay < 0.0F) {
            timeOfDay += 1.0F;
        }
        float[] colors = ModDimensionSpecialEffects.getSunriseColor(timeOfDay, 0.0F, planet.sunriseColor());
        return colors == null ? 0 : ARGB.colorFromFloat(colors[3], colors[0], colors[1], colors[2]);
    }

    private void renderStars(PlanetRenderer planet, ResourceKey<Level> dimension, PoseStack skyPose,
                             SkyRenderState skyRenderState, float celestialAlpha) {
        // A planet-specific brightness replaces the vanilla value, then rain fades it, e.g. 0.5 ×
        // 0.4 = 0.2.
        float starBrightness = planet.starBrightness().orElse(skyRenderState.starBrightness) * celestialAlpha;
        if (starBrightness <= 0.0F || planet.stars() <= 0) {
            return;
        }
        // Built only on the first render for this dimension; later frames reuse the uploaded
        // buffers.
        StarBuffer stars = starBuffers.computeIfAbsent(dimension, key -> buildStars(planet));
        // A copy keeps the star rotations out of skyPose, which renderCelestials uses afterwards.
        PoseStack starPose = copyPose(skyPose);
        // Turns the field a quarter turn about Y, then tilts it about X by starAngle so the stars
        // wheel with the time of day.
        starPose.mulPose(Axis.YP.rotationDegrees(-90.0F));
        starPose.mulPose(Axis.XP.rotation(skyRenderState.starAngle));
        for (var group : stars.groups()) {
            int color = group.color();
            // All four channels, alpha included, are scaled by brightness; the default colour -1
            // (opaque white) at brightness 0.2 gives (0.2, 0.2, 0.2, 0.2).
            Vector4f tint = new Vector4f(
                starBrightness * ARGB.red(color) / 255.0F,
                starBrightness * ARGB.green(color) / 255.0F,
                starBrightness * ARGB.blue(color) / 255.0F,
                starBrightness * ARGB.alpha(color) / 255.0F
            );
            // No texture id, so stars are drawn untextured.
            draw(group.buffer(), group.indexCount(), RenderPipelines.STARS, starPose.last().pose(), tint, null);
        }
    }

    private void renderCelestials(PlanetRenderer planet, PoseStack skyPose, SkyRenderState skyRenderState,
                                  float celestialAlpha) {
        ensureCelestialQuad();
        // sunAngle is in radians, while the rotations below are summed in degrees before
        // conversion.
        float dayRotation = (float) Math.toDegrees(skyRenderState.sunAngle);
        for (SkyRenderable renderable : planet.skyRenderables()) {
            Vec3 global = renderable.globalRotation();
            // With global.z = 30 and dayRotation = 90, STATIC gives 30, TIME_OF_DAY gives 120 and
            // TIME_OF_DAY_REVERSED gives -60.
            float movingRotation = switch (renderable.movementType()) {
                case STATIC -> (float) global.z;
                case TIME_OF_DAY -> (float) global.z + dayRotation;
                case TIME_OF_DAY_REVERSED -> (float) global.z - dayRotation;
            };
            // First rotates the body around the sky centre, then applies the local rotation about
            // the quad's own spot at y = 100 by moving up, rotating and moving back. Scaling
            // touches only X and Z because the quad lies flat at that height, and scaling Y would
            // move it off its radius.
            Matrix4f transform = new Matrix4f(skyPose.last().pose())
                .rotateX((float) Math.toRadians(global.x))
                .rotateY((float) Math.toRadians(global.y))
                .rotateZ((float) Math.toRadians(movingRotation))
                .translate(0.0F, 100.0F, 0.0F)
                .rotateX((float) Math.toRadians(renderable.localRotation().x))
                .rotateY((float) Math.toRadians(renderable.localRotation().y))
                .rotateZ((float) Math.toRadians(renderable.localRotation().z))
                .translate(0.0F, -100.0F, 0.0F)
                .scale(renderable.scale(), 1.0F, renderable.scale());
            // Six indices draw the single quad as two triangles.
            draw(celestialQuad, 6, RenderPipelines.CELESTIAL, transform,
                new Vector4f(1.0F, 1.0F, 1.0F, celestialAlpha), renderable.texture());

            // The transform already holds renderable.scale, so dividing makes the final size equal
            // backLightScale: scale 10 and backLightScale 30 give backScale 3, for an effective
            // 30.
            if (renderable.backLightScale() > 0.0F) {
                float backScale = renderable.backLightScale() / renderable.scale();
                int color = renderable.backLightColor();
                draw(celestialQuad, 6, RenderPipelines.CELESTIAL,
                    new Matrix4f(transform).scale(backScale, 1.0F, backScale),
                    new Vector4f(
                        ARGB.red(color) / 255.0F,
                        ARGB.green(color) / 255.0F,
                        ARGB.blue(color) / 255.0F,
                        celestialAlpha
                    ),
                    DimensionRenderingUtils.BACKLIGHT);
            }
        }
    }

    /**
     * Opens one render pass per call on the main colour and depth targets without clearing them,
     * writes the model-view matrix and tint as dynamic uniforms, binds a texture only when an id
     * is given, and draws indexCount indices.
     */
    private static void draw(GpuBuffer vertices, int indexCount, RenderPipeline pipeline, Matrix4f modelView,
                             Vector4f tint, Identifier textureId) {
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget framebuffer = minecraft.getMainRenderTarget();
        // The sequential quad index buffer turns each four vertices into six indices, so
        // indexCount must be 6 per quad.
        RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(VertexFormat.Mode.QUADS);
        GpuBuffer indexBuffer = indices.getBuffer(indexCount);
        GpuBufferSlice transforms =
            RenderSystem.getDynamicUniforms().writeTransform(modelView, tint, new Vector3f(), new Matrix4f());
        AbstractTexture texture = textureId == null ? null : minecraft.getTextureManager().getTexture(textureId);

        // Try-with-resources ends the pass as soon as the single draw is issued.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
            () -> "Ad Astra sky",
            framebuffer.getColorTextureView(),
            OptionalInt.empty(),
            framebuffer.getDepthTextureView(),
            OptionalDouble.empty())) {
            pass.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", transforms);
            if (texture != null) {
                pass.bindTexture("Sampler0", texture.getTextureView(), texture.getSampler());
            }
            pass.setVertexBuffer(0, vertices);
            pass.setIndexBuffer(indexBuffer, indices.type());
            pass.drawIndexed(0, 0, indexCount, 1);
        }
    }

    private void ensureCelestialQuad() {
        if (celestialQuad != null && !celestialQuad.isClosed()) {
            return;
        }
        // Sized for exactly the four POSITION_TEX vertices below.
        try (ByteBufferBuilder buffer = new ByteBufferBuilder(4 * DefaultVertexFormat.POSITION_TEX.getVertexSize())) {
            BufferBuilder builder = new BufferBuilder(buffer, VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX);
            // A 2×2 square centred above the origin at y = 100; U runs opposite to X, so x = -1
            // maps to u = 1.
            builder.addVertex(-1.0F, 100.0F, -1.0F).setUv(1.0F, 0.0F);
            builder.addVertex(1.0F, 100.0F, -1.0F).setUv(0.0F, 0.0F);
            builder.addVertex(1.0F, 100.0F, 1.0F).setUv(0.0F, 1.0F);
            builder.addVertex(-1.0F, 100.0F, 1.0F).setUv(1.0F, 1.0F);
            celestialQuad = upload("Ad Astra celestial quad", builder.buildOrThrow());
        }
    }

    /**
     * A fixed seed reproduces the same layout for the same star count and colour list. Points are
     * drawn in a cube and rejected outside the unit sphere or near its centre, so fewer quads than
     * planet.stars() are made.
     */
    private static StarBuffer buildStars(PlanetRenderer planet) {
        Map<Integer, List<float[]>> starsByColor = new HashMap<>();
        RandomSource random = RandomSource.create(10842L);
        for (int i = 0; i < planet.stars(); i++) {
            double x = random.nextFloat() * 2.0 - 1.0;
            double y = random.nextFloat() * 2.0 - 1.0;
            double z = random.nextFloat() * 2.0 - 1.0;
            // Half-width of each star quad, between 0.15 and 0.25.
            double size = 0.15 + random.nextFloat() * 0.1;
            double lengthSquared = x * x + y * y + z * z;
            // Rejection keeps directions evenly spread and avoids normalising a near-zero vector.
            if (lengthSquared >= 1.0 || lengthSquared <= 0.01) {
                continue;
            }

            // Project the point onto a sphere of radius 100 and build a randomly spun quad facing the center
            double inverseLength = 1.0 / Math.sqrt(lengthSquared);
            x *= inverseLength;
            y *= inverseLength;
            z *= inverseLength;
            double px = x * 100.0;
            double py = y * 100.0;
            double pz = z * 100.0;
            // Yaw and pitch turn the quad to face the centre, and the random roll spins it within
            // its own plane.
            double yaw = Math.atan2(x, z);
            double sinYaw = Math.sin(yaw);
            double cosYaw = Math.cos(yaw);
            double pitch = Math.atan2(Math.sqrt(x * x + z * z), y);
            double sinPitch = Math.sin(pitch);
            double cosPitch = Math.cos(pitch);
            double roll = random.nextDouble() * Math.PI * 2.0;
            double sinRoll = Math.sin(roll);
            double cosRoll = Math.cos(roll);
            // Falls back to -1, opaque white, when no colour is picked.
            int color = planet.starColors().getRandom(random).orElse(-1);
            float[] vertices = new float[12];
            for (int index = 0; index < 4; index++) {
                // As (index + 1) & 2, indices 0 to 3 give corners (-1,-1), (-1,1), (1,1), (1,-1),
                // each times size.
                double vx = ((index & 2) - 1) * size;
                double vy = ((index + 1 & 2) - 1) * size;
                double rolledX = vx * cosRoll - vy * sinRoll;
                double rolledY = vy * cosRoll + vx * sinRoll;
                double cameraX = rolledX * sinPitch;
                double cameraY = -rolledX * cosPitch;
                vertices[index * 3] = (float) (px + cameraY * sinYaw - rolledY * cosYaw);
                vertices[index * 3 + 1] = (float) (py + cameraX);
                vertices[index * 3 + 2] = (float) (pz + rolledY * sinYaw + cameraY * cosYaw);
            }
            // Grouping by colour lets each colour share one buffer and one tinted draw.
            starsByColor.computeIfAbsent(color, ignored -> new ArrayList<>()).add(vertices);
        }

        List<ColoredStarBuffer> buffers = new ArrayList<>(starsByColor.size());
        starsByColor.forEach((color, positions) -> {
            // Four vertices per star at the POSITION vertex size, with at least 256 bytes.
            int initialSize = Math.max(256, positions.size() * 4 * DefaultVertexFormat.POSITION.getVertexSize());
            try (ByteBufferBuilder byteBuffer = new ByteBufferBuilder(initialSize)) {
                BufferBuilder builder = new BufferBuilder(byteBuffer, VertexFormat.Mode.QUADS,
                    DefaultVertexFormat.POSITION);
                for (float[] vertices : positions) {
                    for (int index = 0; index < 4; index++) {
                        builder.addVertex(
                            vertices[index * 3],
                            vertices[index * 3 + 1],
                            vertices[index * 3 + 2]);
                    }
                }
                // Six indices per star quad, matching the sequential quad index buffer used in
                // draw.
                buffers.add(new ColoredStarBuffer(
                    color,
                    upload("Ad Astra stars " + Integer.toHexString(color), builder.buildOrThrow()),
                    positions.size() * 6));
            }
        });
        return new StarBuffer(buffers);
    }

    /**
     * Copies the mesh's vertices into a new GPU vertex buffer and closes the mesh; the caller owns
     * the returned buffer.
     */
    private static GpuBuffer upload(String label, MeshData mesh) {
        try (MeshData ignored = mesh) {
            return RenderSystem.getDevice().createBuffer(() -> label, GpuBuffer.USAGE_VERTEX, mesh.vertexBuffer());
        }
    }

    /**
     * Copies only the top pose matrix into a new stack.
     */
    private static PoseStack copyPose(PoseStack source) {
        PoseStack copy = new PoseStack();
        copy.mulPose(source.last().pose());
        return copy;
    }

    @Override
    public void close() {
        // The field is not cleared, but ensureCelestialQuad rebuilds a closed quad on the next
        // render.
        if (celestialQuad != null) {
            celestialQuad.close();
        }
        starBuffers.values().forEach(stars -> stars.groups().forEach(group -> group.buffer().close()));
        starBuffers.clear();
    }

    /**
     * Per-colour star groups for one dimension, each drawn separately.
     */
    private record StarBuffer(List<ColoredStarBuffer> groups) {
    }

    /**
     * indexCount is six times the number of stars of this colour.
     */
    private record ColoredStarBuffer(int color, GpuBuffer buffer, int indexCount) {
    }
}
