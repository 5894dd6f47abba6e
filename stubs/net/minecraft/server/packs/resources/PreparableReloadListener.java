package net.minecraft.server.packs.resources;

// Stands in for the game's reload listener type.
public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
