package com.mojang.blaze3d.vertex;

import org.joml.*;

// Stands in for the game's pose stack, holding one pose.
public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public void mulPose(Matrix4fc matrix) { pose.pose().mul(matrix); }

    public void mulPose(Quaternionfc rotation) { pose.pose().rotate(rotation); }

    public Pose last() { return pose; }

    public record Pose(Matrix4f pose) { }
}
