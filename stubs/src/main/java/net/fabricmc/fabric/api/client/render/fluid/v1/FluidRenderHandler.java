// Stand-in for Fabric API's FluidRenderHandler.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.class_1058;

public interface FluidRenderHandler {
    class_1058[] getFluidSprites();

    int getFluidColor();
}
