package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;
import earth.terrarium.adastra.client.neoforge.AdAstraClientNeoForge;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;
import net.neoforged.neoforge.client.event.*;
import org.joml.Matrix4f;

// Stands in for the game: it does the host's part and renders one sky frame. Args: pack dimension [sun] [rain]
public final class Main {
    private final RegisterCustomEnvironmentEffectRendererEvent renderers = new RegisterCustomEnvironmentEffectRendererEvent();
    private final AddClientReloadListenersEvent reloadListeners = new AddClientReloadListenersEvent();

    public Main() {
        IEventBus modBus = BusBuilder.builder().build();
        new AdAstraClientNeoForge(modBus);
        modBus.post(renderers);
        modBus.post(reloadListeners);
    }

    public void reload(Path pack) {
        reloadListeners.listeners.values().forEach(listener -> listener.reload(new ResourceManager(pack)));
    }

    public void enter(String dimension) {
        Minecraft.getInstance().level = new Level(ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
    }

    public boolean renderFrame(float sunAngle, float rainBrightness) {
        RenderSystem.FRAME.clear();
        SkyRenderState sky = new SkyRenderState();
        sky.skyColor = 0xFF78A7FF;
        sky.sunAngle = sky.starAngle = sunAngle;
        sky.rainBrightness = rainBrightness;
        sky.starBrightness = 0.5F;
        boolean rendered = false;
        for (CustomSkyboxRenderer renderer : renderers.skyboxRenderers.values()) {
            rendered |= renderer.renderSky(new LevelRenderState(), sky, new Matrix4f(), () -> RenderSystem.FRAME.add("fog"));
        }
        return rendered;
    }

    /**
     * The game's entry point reads launcher options and starts the client; this one reads
     * positional arguments, with sun angle 0 and rain brightness 1 when they are left out.
     */
    public static void main(String[] args) {
        Main game = new Main();
        game.reload(Path.of(args[0]));
        game.enter(args[1]);
        boolean rendered = game.renderFrame(args.length > 2 ? Float.parseFloat(args[2]) : 0.0F,
            args.length > 3 ? Float.parseFloat(args[3]) : 1.0F);
        RenderSystem.FRAME.forEach(System.out::println);
        System.out.println("renderSky returned " + rendered);
    }
}
