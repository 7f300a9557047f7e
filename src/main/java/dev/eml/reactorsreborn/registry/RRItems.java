/*
 * Registers the mod's items in class_7923.field_41178 through reg, which appends each one to ALL
 * in declaration order. simple builds plain class_1792 items. component builds a ComponentItem
 * with a given stack argument and also records the item-to-ReactorComponent pairing in Components.
 * Fuel rods hold suppliers that create stacks of their depleted counterparts, which are declared
 * just above them. The plutonium core, the steam turbine and the hazmat pieces call reg directly
 * with their own settings.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.item.ComponentItem;
import dev.eml.reactorsreborn.item.HazmatArmorItem;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.FuelRod;
import dev.eml.reactorsreborn.reactor.component.HeatExchanger;
import dev.eml.reactorsreborn.reactor.component.Passive;
import dev.eml.reactorsreborn.reactor.component.ReactorComponent;
import dev.eml.reactorsreborn.reactor.component.Vent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/** Items and reactor components. */
public final class RRItems {
    private RRItems() {
    }

    /**
     * Declared above every item field so it exists when their initializers call reg. RRBlocks
     * appends its block items here too, and RRMisc's tab lists its contents in order.
     */
    public static final List<class_1792> ALL = new ArrayList<>();

    static class_1792 simple(String id) {
        return reg(id, class_1792::new);
    }

    /**
     * The stack argument goes to method_7889 on the settings before ComponentItem is built. The
     * same component instance is passed to both the item and Components.register, which runs only
     * after the item is registered.
     */
    static class_1792 component(String id, int stack, ReactorComponent component) {
        class_1792 item = reg(id, s -> new ComponentItem(s.method_7889(stack), component));
        Components.register(item, component);
        return item;
    }

    /**
     * Each call hands the factory a fresh class_1792.class_1793, so settings changes made inside
     * one factory do not reach another item.
     */
    static class_1792 reg(String id, Function<class_1792.class_1793, class_1792> factory) {
        class_1792 item = class_2378.method_10230(class_7923.field_41178, ReactorsReborn.id(id),
            factory.apply(new class_1792.class_1793()));
        ALL.add(item);
        return item;
    }

    // Materials
    public static final class_1792 RAW_URANIUM = simple("raw_uranium");
    public static final class_1792 URANIUM_DUST = simple("uranium_dust");
    public static final class_1792 URANIUM_238 = simple("uranium_238");
    public static final class_1792 SMALL_URANIUM_235 = simple("small_uranium_235");
    public static final class_1792 URANIUM_235 = simple("uranium_235");
    public static final class_1792 ENRICHED_URANIUM = simple("enriched_uranium");

    // Plutonium and MOX.
    public static final class_1792 SMALL_PLUTONIUM = simple("small_plutonium");
    public static final class_1792 PLUTONIUM = simple("plutonium");
    public static final class_1792 MOX_FUEL = simple("mox_fuel");

    /**
     * Uses method_7889(1), the same call component() makes with its stack argument, plus a
     * class_1814 rarity field and method_24359.
     */
    public static final class_1792 PLUTONIUM_CORE = reg("plutonium_core",
        s -> new class_1792(s.method_7889(1).method_7894(class_1814.field_8904).method_24359()));

    public static final class_1792 EMPTY_FUEL_ROD = simple("empty_fuel_rod");

    // Depleted rods left behind by spent fuel rods.
    public static final class_1792 DEPLETED_URANIUM_FUEL_ROD =
        component("depleted_uranium_fuel_rod", 64, new Passive.Depleted());
    /**
     * Each depleted rod gets its own Passive.Depleted instance, and all six use a stack argument
     * of 64.
     */
    public static final class_1792 DEPLETED_DUAL_URANIUM_FUEL_ROD =
        component("depleted_dual_uranium_fuel_rod", 64, new Passive.Depleted());
    public static final class_1792 DEPLETED_QUAD_URANIUM_FUEL_ROD =
        component("depleted_quad_uranium_fuel_rod", 64, new Passive.Depleted());
    public static final class_1792 DEPLETED_MOX_FUEL_ROD =
        component("depleted_mox_fuel_rod", 64, new Passive.Depleted());
    public static final class_1792 DEPLETED_DUAL_MOX_FUEL_ROD =
        component("depleted_dual_mox_fuel_rod", 64, new Passive.Depleted());
    public static final class_1792 DEPLETED_QUAD_MOX_FUEL_ROD =
        component("depleted_quad_mox_fuel_rod", 64, new Passive.Depleted());

    /**
     * The supplier reads the depleted field only when called and returns a new class_1799 each
     * time. The first FuelRod argument runs 1, 2, 4 across single, dual and quad, and the second
     * is 20_000 for uranium rods against 10_000 for the MOX rods below.
     */
    public static final class_1792 URANIUM_FUEL_ROD = component("uranium_fuel_rod", 64,
        new FuelRod(1, 20_000, () -> new class_1799(DEPLETED_URANIUM_FUEL_ROD)));
    public static final class_1792 DUAL_URANIUM_FUEL_ROD = component("dual_uranium_fuel_rod", 64,
        new FuelRod(2, 20_000, () -> new class_1799(DEPLETED_DUAL_URANIUM_FUEL_ROD)));
    public static final class_1792 QUAD_URANIUM_FUEL_ROD = component("quad_uranium_fuel_rod", 64,
        new FuelRod(4, 20_000, () -> new class_1799(DEPLETED_QUAD_URANIUM_FUEL_ROD)));
    public static final class_1792 MOX_FUEL_ROD = component("mox_fuel_rod", 64,
        new FuelRod.Mox(1, 10_000, () -> new class_1799(DEPLETED_MOX_FUEL_ROD)));
    public static final class_1792 DUAL_MOX_FUEL_ROD = component("dual_mox_fuel_rod", 64,
        new FuelRod.Mox(2, 10_000, () -> new class_1799(DEPLETED_DUAL_MOX_FUEL_ROD)));
    public static final class_1792 QUAD_MOX_FUEL_ROD = component("quad_mox_fuel_rod", 64,
        new FuelRod.Mox(4, 10_000, () -> new class_1799(DEPLETED_QUAD_MOX_FUEL_ROD)));

    // Vents.
    public static final class_1792 HEAT_VENT = component("heat_vent", 1, new Vent(1000, 6, 0));
    /**
     * Vents and heat exchangers are all registered with a stack argument of 1. COMPONENT_HEAT_VENT
     * uses the Vent.Spread subtype with a single argument instead of three.
     */
    public static final class_1792 REACTOR_HEAT_VENT = component("reactor_heat_vent", 1, new Vent(1000, 5, 5));
    public static final class_1792 OVERCLOCKED_HEAT_VENT = component("overclocked_heat_vent", 1, new Vent(1000, 20, 36));
    public static final class_1792 ADVANCED_HEAT_VENT = component("advanced_heat_vent", 1, new Vent(1000, 12, 0));
    public static final class_1792 COMPONENT_HEAT_VENT = component("component_heat_vent", 1, new Vent.Spread(4));

    // Heat exchangers.
    public static final class_1792 HEAT_EXCHANGER = component("heat_exchanger", 1, new HeatExchanger(2500, 12, 4));
    public static final class_1792 REACTOR_HEAT_EXCHANGER = component("reactor_heat_exchanger", 1, new HeatExchanger(5000, 0, 72));
    public static final class_1792 COMPONENT_HEAT_EXCHANGER = component("component_heat_exchanger", 1, new HeatExchanger(5000, 36, 0));
    public static final class_1792 ADVANCED_HEAT_EXCHANGER = component("advanced_heat_exchanger", 1, new HeatExchanger(10000, 24, 8));

    // Plating.
    public static final class_1792 REACTOR_PLATING = component("reactor_plating", 64, new Passive.Plating(1000, 0.95f));
    /**
     * Plating differs only in the two Passive.Plating values. All three use a stack argument of
     * 64.
     */
    public static final class_1792 HEAT_CAPACITY_REACTOR_PLATING = component("heat_capacity_reactor_plating", 64, new Passive.Plating(2000, 0.99f));
    public static final class_1792 CONTAINMENT_REACTOR_PLATING = component("containment_reactor_plating", 64, new Passive.Plating(500, 0.90f));

    // Condensators.
    public static final class_1792 RSH_CONDENSATOR = component("rsh_condensator", 1, new Passive.Condensator(20000));
    /**
     * Same Passive.Condensator type as RSH_CONDENSATOR, with 100_000 in place of 20000.
     */
    public static final class_1792 LZH_CONDENSATOR = component("lzh_condensator", 1, new Passive.Condensator(100_000));

    // Machine parts.
    public static final class_1792 HEAT_CONDUCTOR = simple("heat_conductor");
    public static final class_1792 COPPER_BOILER = simple("copper_boiler");
    public static final class_1792 STEAM_TURBINE_BLADE = simple("steam_turbine_blade");
    public static final class_1792 STEAM_TURBINE =
        reg("steam_turbine", s -> new class_1792(s.method_7889(1)));
    public static final class_1792 IRON_SHAFT = simple("iron_shaft");

    // Hazmat suit.
    public static final class_1792 HAZMAT_HELMET = reg("hazmat_helmet",
        s -> new HazmatArmorItem(class_1738.class_8051.field_41934, s.method_7895(64)));
    /**
     * All four armor pieces share HazmatArmorItem and method_7895(64) and differ only in the
     * class_1738.class_8051 constant.
     */
    public static final class_1792 HAZMAT_CHESTPLATE = reg("hazmat_chestplate",
        s -> new HazmatArmorItem(class_1738.class_8051.field_41935, s.method_7895(64)));
    public static final class_1792 HAZMAT_LEGGINGS = reg("hazmat_leggings",
        s -> new HazmatArmorItem(class_1738.class_8051.field_41936, s.method_7895(64)));
    public static final class_1792 RUBBER_BOOTS = reg("rubber_boots",
        s -> new HazmatArmorItem(class_1738.class_8051.field_41937, s.method_7895(64)));

    /**
     * Calling this forces the class to load and runs every registration above.
     */
    public static void init() {
    }
}
