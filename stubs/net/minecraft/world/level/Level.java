package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

// Stands in for the game's client level.
public record Level(ResourceKey<Level> dimension) { }
