package com.mojang.blaze3d.pipeline;

import net.minecraft.client.renderer.texture.AbstractTexture;

// Stands in for the game's render target.
public class RenderTarget {
    public AbstractTexture getColorTextureView() { return new AbstractTexture("main color"); }

    public AbstractTexture getDepthTextureView() { return new AbstractTexture("main depth"); }
}
