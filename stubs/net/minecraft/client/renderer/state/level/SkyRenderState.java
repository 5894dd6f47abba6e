package net.minecraft.client.renderer.state.level;

// Stands in for the game's sky render state.
public class SkyRenderState {
    public int skyColor;
    public float sunAngle, starAngle, rainBrightness, starBrightness;
}
