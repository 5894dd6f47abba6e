package com.mojang.blaze3d.buffers;

import org.joml.*;

// Stands in for the game's uniform slice, holding the transform written.
public record GpuBufferSlice(Matrix4f modelView, Vector4f color) { }
