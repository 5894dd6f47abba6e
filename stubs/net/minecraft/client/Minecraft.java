package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

// Stands in for the game's client, with its texture manager merged in.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level level;
    public final LevelRenderer levelRenderer = new LevelRenderer();

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Returns a new target on each call, where the game returns its one main target.
     */
    public RenderTarget getMainRenderTarget() { return new RenderTarget(); }

    public Minecraft getTextureManager() { return this; }

    public AbstractTexture getTexture(Identifier id) { return new AbstractTexture(id.toString()); }
}
