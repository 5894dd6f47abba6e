package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

// Stands in for the game's sky renderer: disc and band add a line to the frame record.
public class SkyRenderer {
    public void renderSkyDisc(int color) { RenderSystem.FRAME.add("sky disc " + Integer.toHexString(color)); }

    public void renderSunriseAndSunset(PoseStack pose, float sunAngle, int color) {
        RenderSystem.FRAME.add("sunrise band " + Integer.toHexString(color));
    }
}
