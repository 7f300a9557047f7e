// Stand-in for Fabric API's FluidRenderHandlerRegistry, which holds the game's own handler for water.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

public final class FluidRenderHandlerRegistry {
    public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();
    private final Map<class_3611, FluidRenderHandler> handlers = new HashMap<>();

    private FluidRenderHandlerRegistry() {
        // Water gets a fixed tint here, while Fabric's water colour comes from the biome at each
        // position.
        register(class_3612.field_15910, new SimpleFluidRenderHandler(class_2960.method_60655("minecraft", "block/water_still"),
                class_2960.method_60655("minecraft", "block/water_flow"), 0x3F76E4));
    }

    public void register(class_3611 fluid, FluidRenderHandler handler) {
        handlers.put(fluid, handler);
    }

    public FluidRenderHandler get(class_3611 fluid) {
        return handlers.get(fluid);
    }
}
