/*
 * Mixin accessor that returns the skyRenderer field of a LevelRenderer cast to this interface.
 */
package earth.terrarium.adastra.mixins.client;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SkyRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    @Accessor("skyRenderer")
    SkyRenderer ad_astra$getSkyRenderer();
}
