package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

// Stands in for NeoForge's mod entry annotation.
public @interface Mod {
    String value();

    Dist[] dist();
}
