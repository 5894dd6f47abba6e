package com.mojang.blaze3d.buffers;

// Stands in for the game's GPU buffer.
public class GpuBuffer implements AutoCloseable {
    public static final int USAGE_VERTEX = 32;
    public final String label;
    public final int size;
    private boolean closed;

    public GpuBuffer(String label, int size) {
        this.label = label;
        this.size = size;
    }

    public boolean isClosed() { return closed; }

    /**
     * Only sets a flag; no GPU memory is freed.
     */
    public void close() { closed = true; }
}
