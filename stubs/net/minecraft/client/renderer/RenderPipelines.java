package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

// Stands in for the game's pipelines.
public final class RenderPipelines {
    public static final RenderPipeline STARS = new RenderPipeline("stars");
    public static final RenderPipeline CELESTIAL = new RenderPipeline("celestial");
}
