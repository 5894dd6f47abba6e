package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.*;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.renderer.texture.AbstractTexture;
import org.joml.*;

// Stands in for the game's render system, device, command encoder and uniforms; FRAME is the frame record.
public final class RenderSystem {
    public static final List<String> FRAME = new ArrayList<>();
    public static final List<GpuBuffer> BUFFERS = new ArrayList<>();
    private static final RenderSystem DEVICE = new RenderSystem();
    private static final AutoStorageIndexBuffer QUAD_INDICES = new AutoStorageIndexBuffer();

    public static RenderSystem getDevice() { return DEVICE; }

    public static RenderSystem getDynamicUniforms() { return DEVICE; }

    /**
     * Ignores the mode; the game keeps one sequential buffer per mode.
     */
    public static AutoStorageIndexBuffer getSequentialBuffer(VertexFormat.Mode mode) { return QUAD_INDICES; }

    public static void bindDefaultUniforms(RenderPass pass) { }

    public RenderSystem createCommandEncoder() { return this; }

    /**
     * Ignores the targets and clear values, which the game renders into.
     */
    public RenderPass createRenderPass(Supplier<String> label, AbstractTexture color, OptionalInt clearColor,
                                       AbstractTexture depth, OptionalDouble clearDepth) {
        return new RenderPass();
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        GpuBuffer buffer = new GpuBuffer(label.get(), data.remaining());
        BUFFERS.add(buffer);
        return buffer;
    }

    /**
     * Drops the offset and texture matrix, which the game writes as well.
     */
    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc color, Vector3fc offset, Matrix4fc texture) {
        return new GpuBufferSlice(new Matrix4f(modelView), new Vector4f(color));
    }

    public static final class AutoStorageIndexBuffer {
        private GpuBuffer buffer = new GpuBuffer("quad indices", 0);

        public GpuBuffer getBuffer(int indexCount) {
            if (buffer.size < indexCount * 4) {
                buffer = new GpuBuffer("quad indices", indexCount * 4);
            }
            return buffer;
        }

        public VertexFormat.IndexType type() { return VertexFormat.IndexType.INT; }
    }
}
