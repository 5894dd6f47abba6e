package net.minecraft.core.registries;

import net.minecraft.resources.*;

// Stands in for the game's registry keys.
public final class Registries {
    public static final ResourceKey<?> DIMENSION =
        new ResourceKey<>(Identifier.parse("minecraft:root"), Identifier.parse("minecraft:dimension"));
}
