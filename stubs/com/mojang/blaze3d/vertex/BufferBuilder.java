package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

// Stands in for the game's vertex writer.
public class BufferBuilder {
    private final ByteBuffer buffer;

    /**
     * Ignores the mode and format; floats are appended raw, not laid out by the format.
     */
    public BufferBuilder(ByteBufferBuilder builder, VertexFormat.Mode mode, VertexFormat format) {
        buffer = builder.buffer;
    }

    public BufferBuilder addVertex(float x, float y, float z) {
        buffer.putFloat(x).putFloat(y).putFloat(z);
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        buffer.putFloat(u).putFloat(v);
        return this;
    }

    public MeshData buildOrThrow() {
        if (buffer.position() == 0) {
            throw new IllegalStateException("No vertices were added");
        }
        return new MeshData(buffer.duplicate().flip());
    }
}
