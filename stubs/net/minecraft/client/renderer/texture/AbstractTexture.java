package net.minecraft.client.renderer.texture;

// Stands in for the game's texture; it is its own view and sampler.
public record AbstractTexture(String label) {
    public AbstractTexture getTextureView() { return this; }

    public AbstractTexture getSampler() { return this; }
}
