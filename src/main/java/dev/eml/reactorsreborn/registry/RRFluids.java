/*
 * Registers five coolant and steam fluids, each a new VirtualFluid, and stores an Info of color,
 * temperature and gaseous flag for each in INFO. init then walks INFO and gives Fabric's
 * FluidVariantAttributes one handler per fluid. Each handler serves a name from a translation key,
 * the stored temperature, and the gaseous flag as lighter-than-air. The registrations run during
 * class initialization, so by the time init's loop starts the map is full.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.fluid.VirtualFluid;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributeHandler;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_3611;
import net.minecraft.class_7923;

/** Virtual coolant fluids with their character attributes. */
public final class RRFluids {
    private RRFluids() {
    }

    /**
     * Plain value carrier. The handlers built in init return its temperature and gaseous fields
     * unchanged.
     */
    public record Info(int color, int temperature, boolean gaseous) {
    }

    /** Attributes per fluid. */
    public static final Map<class_3611, Info> INFO = new LinkedHashMap<>();

    /**
     * INFO is declared above these fields, so reg can put into it while they initialize. The
     * LinkedHashMap makes init visit fluids in this declaration order, from COOLANT to
     * DISTILLED_WATER.
     */
    public static final class_3611 COOLANT =
        reg("coolant", 0xFF2E86C1, 300, false);
    public static final class_3611 HOT_COOLANT =
        reg("hot_coolant", 0xFFD35400, 1200, false);
    public static final class_3611 STEAM =
        reg("steam", 0xFFDDDDDD, 373, true);
    public static final class_3611 SUPERHEATED_STEAM =
        reg("superheated_steam", 0xFFF5F5F5, 600, true);
    public static final class_3611 DISTILLED_WATER =
        reg("distilled_water", 0xFF4FA3D9, 300, false);

    /**
     * Every call creates a distinct VirtualFluid instance, and INFO is keyed by that registered
     * instance.
     */
    private static class_3611 reg(String id, int color, int temperature, boolean gaseous) {
        class_3611 fluid = class_2378.method_10230(class_7923.field_41173, ReactorsReborn.id(id), new VirtualFluid());
        INFO.put(fluid, new Info(color, temperature, gaseous));
        return fluid;
    }

    public static void init() {
        for (Map.Entry<class_3611, Info> entry : INFO.entrySet()) {
            Info info = entry.getValue();
            // The key and info are captured per loop iteration, so each anonymous handler answers
            // for its own fluid. The key string is built once here rather than on every getName
            // call.
            String key = "fluid.reactorsreborn."
                + class_7923.field_41173.method_10221(entry.getKey()).method_12832();
            FluidVariantAttributes.register(entry.getKey(), new FluidVariantAttributeHandler() {
                @Override
                public class_2561 getName(FluidVariant variant) {
                    return class_2561.method_43471(key);
                }

                @Override
                public int getTemperature(FluidVariant variant) {
                    return info.temperature();
                }

                @Override
                public boolean isLighterThanAir(FluidVariant variant) {
                    // STEAM and SUPERHEATED_STEAM were registered with gaseous true, so they
                    // report lighter than air. The other three report false.
                    return info.gaseous();
                }
            });
        }
    }
}
