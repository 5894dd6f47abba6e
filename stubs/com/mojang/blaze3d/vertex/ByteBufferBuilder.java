package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

// Stands in for the game's vertex byte buffer.
public class ByteBufferBuilder implements AutoCloseable {
    final ByteBuffer buffer;

    public ByteBufferBuilder(int capacity) { buffer = ByteBuffer.allocate(capacity); }

    public void close() { }
}
