package net.minecraft.client.renderer.state.level;

// Stands in for the game's level render state.
public class LevelRenderState {
}
