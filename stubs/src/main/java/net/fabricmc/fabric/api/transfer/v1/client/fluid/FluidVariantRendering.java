// Stand-in for Fabric API's FluidVariantRendering.
package net.fabricmc.fabric.api.transfer.v1.client.fluid;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.class_1058;

public final class FluidVariantRendering {
    private FluidVariantRendering() {
    }

    public static class_1058 getSprite(FluidVariant variant) {
        // The fluid render handler is used directly, while Fabric API first asks any variant
        // render handler registered for the fluid.
        FluidRenderHandler handler = FluidRenderHandlerRegistry.INSTANCE.get(variant.getFluid());
        return handler == null ? null : handler.getFluidSprites()[0];
    }

    public static int getColor(FluidVariant variant) {
        FluidRenderHandler handler = FluidRenderHandlerRegistry.INSTANCE.get(variant.getFluid());
        return handler == null ? -1 : handler.getFluidColor();
    }
}
