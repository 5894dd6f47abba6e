package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.state.level.*;
import org.joml.Matrix4fc;

// Stands in for NeoForge's custom sky hook.
public interface CustomSkyboxRenderer {
    boolean renderSky(LevelRenderState levelRenderState, SkyRenderState skyRenderState, Matrix4fc viewMatrix,
                      Runnable setupFog);
}
