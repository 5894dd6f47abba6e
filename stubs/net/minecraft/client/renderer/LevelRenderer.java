package net.minecraft.client.renderer;

import earth.terrarium.adastra.mixins.client.LevelRendererAccessor;

// Stands in for the game's level renderer as the accessor mixin leaves it.
public class LevelRenderer implements LevelRendererAccessor {
    private final SkyRenderer skyRenderer = new SkyRenderer();

    public SkyRenderer ad_astra$getSkyRenderer() { return skyRenderer; }
}
