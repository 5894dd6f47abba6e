package com.mojang.blaze3d.vertex;

// Stands in for the game's vertex format.
public record VertexFormat(int vertexSize) {
    public int getVertexSize() { return vertexSize; }

    public enum Mode { QUADS }

    public enum IndexType { INT }
}
