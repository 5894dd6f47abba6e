/*
 * Sets up the client side with one ModSkyRenderer, which NeoForge receives as the skybox renderer
 * adastra:sky and which a reload listener also captures. On each resource reload the static
 * DIMENSION_RENDERERS map is cleared and refilled from planet_renderers JSON files, one
 * ModDimensionSpecialEffects per file that parses, keyed by its dimension; the sky renderer is
 * closed afterwards.
 */
package earth.terrarium.adastra.client.neoforge;

import com.google.gson.JsonParser;

import earth.terrarium.adastra.client.dimension.ModDimensionSpecialEffects;
import earth.terrarium.adastra.client.dimension.ModSkyRenderer;
import earth.terrarium.adastra.client.dimension.PlanetRenderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(value = AdAstraClientNeoForge.MOD_ID, dist = Dist.CLIENT)
public final class AdAstraClientNeoForge {
    public static final String MOD_ID = "adastra";
    /**
     * Shared static state looked up by dimension key; a later file that names the same dimension
     * replaces the earlier entry.
     */
    public static final Map<ResourceKey<Level>, ModDimensionSpecialEffects> DIMENSION_RENDERERS = new HashMap<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public AdAstraClientNeoForge(IEventBus modBus) {
        ModSkyRenderer skyRenderer = new ModSkyRenderer();
        // The same instance is registered here and closed by each reload; the test expects that
        // close to release the buffers made for earlier frames.
        modBus.addListener(RegisterCustomEnvironmentEffectRendererEvent.class,
            event -> event.registerSkyboxRenderer(Identifier.fromNamespaceAndPath(MOD_ID, "sky"), skyRenderer));
        modBus.addListener(AddClientReloadListenersEvent.class,
            event -> event.addListener(Identifier.fromNamespaceAndPath(MOD_ID, "planet_renderers"),
                (ResourceManagerReloadListener) manager -> loadPlanetRenderers(manager, skyRenderer)));
    }

    private static void loadPlanetRenderers(ResourceManager manager, ModSkyRenderer skyRenderer) {
        // Cleared first so that a dimension whose file was removed, or now fails to parse, is left
        // with no renderer.
        DIMENSION_RENDERERS.clear();
        manager.listResources("planet_renderers", id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            try (var reader = resource.openAsReader()) {
                PlanetRenderer renderer = PlanetRenderer.fromJson(JsonParser.parseReader(reader).getAsJsonObject());
                DIMENSION_RENDERERS.put(renderer.dimension(), new ModDimensionSpecialEffects(renderer));
            } catch (Exception e) {
                LOGGER.error("Skipping planet renderer {}: {}", id, e.toString());
            }
        });
        skyRenderer.close();
    }
}
