// Stand-in for Fabric Transfer API's FluidVariantAttributeHandler.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.class_2561;

/**
 * Every method is abstract here, while Fabric API gives each one a default.
 */
public interface FluidVariantAttributeHandler {
    class_2561 getName(FluidVariant variant);

    int getTemperature(FluidVariant variant);

    boolean isLighterThanAir(FluidVariant variant);
}
