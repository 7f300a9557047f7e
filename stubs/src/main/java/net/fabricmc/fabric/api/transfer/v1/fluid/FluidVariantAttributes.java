// Stand-in for Fabric Transfer API's FluidVariantAttributes.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_7923;

public final class FluidVariantAttributes {
    private static final Map<class_3611, FluidVariantAttributeHandler> HANDLERS = new HashMap<>();

    private FluidVariantAttributes() {
    }

    public static void register(class_3611 fluid, FluidVariantAttributeHandler handler) {
        HANDLERS.put(fluid, handler);
    }

    public static class_2561 getName(FluidVariant variant) {
        FluidVariantAttributeHandler handler = HANDLERS.get(variant.getFluid());
        if (handler != null) return handler.getName(variant);
        class_2960 id = class_7923.field_41173.method_10221(variant.getFluid());
        return class_2561.method_43471("block." + id.method_12836() + "." + id.method_12832());
    }
}
