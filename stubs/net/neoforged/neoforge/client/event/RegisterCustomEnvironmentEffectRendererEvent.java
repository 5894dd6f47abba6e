package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;

// Stands in for NeoForge's renderer registration event.
public class RegisterCustomEnvironmentEffectRendererEvent extends Event {
    public final Map<Identifier, CustomSkyboxRenderer> skyboxRenderers = new LinkedHashMap<>();

    public void registerSkyboxRenderer(Identifier id, CustomSkyboxRenderer renderer) {
        skyboxRenderers.put(id, renderer);
    }
}
