// Stand-in for Fabric API's SimpleFluidRenderHandler: still and flowing sprites from classpath textures, a tint.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.class_1058;
import net.minecraft.class_2960;

public class SimpleFluidRenderHandler implements FluidRenderHandler {
    private final class_2960 still;
    private final class_2960 flowing;
    private final int tint;

    public SimpleFluidRenderHandler(class_2960 still, class_2960 flowing, int tint) {
        this.still = still;
        this.flowing = flowing;
        this.tint = tint;
    }

    @Override
    public class_1058[] getFluidSprites() {
        // Sprites are loaded anew on each call, whereas Fabric's handler returns sprites fetched
        // when textures reload.
        return new class_1058[] {class_1058.load(still), class_1058.load(flowing)};
    }

    @Override
    public int getFluidColor() {
        return tint;
    }
}
