package com.mojang.blaze3d.pipeline;

// Stands in for the game's render pipeline, known here by name only.
public record RenderPipeline(String name) { }
