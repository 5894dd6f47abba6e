package com.mojang.blaze3d.vertex;

// Stands in for the game's vertex formats.
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat(12);
    public static final VertexFormat POSITION_TEX = new VertexFormat(20);
}
