package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.*;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.renderer.texture.AbstractTexture;
import org.joml.Vector4f;

// Stands in for the game's render pass: a draw adds a line to the frame record.
public class RenderPass implements AutoCloseable {
    private RenderPipeline pipeline;
    private GpuBufferSlice transforms;
    private AbstractTexture texture;
    private GpuBuffer vertices;

    public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }

    /**
     * Ignores the name, unlike the game, so any uniform set here becomes the tint source.
     */
    public void setUniform(String name, GpuBufferSlice slice) { transforms = slice; }

    public void bindTexture(String sampler, AbstractTexture view, AbstractTexture samplerState) { texture = view; }

    public void setVertexBuffer(int slot, GpuBuffer buffer) { vertices = buffer; }

    /**
     * Ignored here; the game binds it.
     */
    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) { }

    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
        Vector4f tint = transforms.color();
        RenderSystem.FRAME.add(String.format("draw %s indices=%d vertices=%s texture=%s tint=%.2f %.2f %.2f %.2f",
            pipeline.name(), indexCount, vertices.label, texture == null ? "none" : texture.label(),
            tint.x, tint.y, tint.z, tint.w));
    }

    public void close() { }
}
