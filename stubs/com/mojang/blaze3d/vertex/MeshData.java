package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

// Stands in for the game's built mesh: the vertex bytes a buffer builder wrote.
public record MeshData(ByteBuffer vertexBuffer) implements AutoCloseable {
    public void close() { }
}
