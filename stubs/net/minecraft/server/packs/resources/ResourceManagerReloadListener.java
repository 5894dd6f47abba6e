package net.minecraft.server.packs.resources;

// Stands in for the game's reload listener.
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);

    default void reload(ResourceManager manager) { onResourceManagerReload(manager); }
}
