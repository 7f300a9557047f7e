// Stand-in for Fabric Transfer API's FluidVariantAttributes.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3611;

public final class FluidVariantAttributes {
    private static final FluidVariantAttributeHandler DEFAULT = new FluidVariantAttributeHandler() {
    };
    private static final Map<class_3611, FluidVariantAttributeHandler> HANDLERS = new HashMap<>();

    private FluidVariantAttributes() {
    }

    public static void register(class_3611 fluid, FluidVariantAttributeHandler handler) {
        if (HANDLERS.putIfAbsent(fluid, handler) != null)
            throw new IllegalArgumentException("Duplicate handler registration for fluid " + fluid);
    }

    public static class_2561 getName(FluidVariant variant) {
        return HANDLERS.getOrDefault(variant.getFluid(), DEFAULT).getName(variant);
    }
}
