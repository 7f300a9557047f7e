/*
 * Registers the mod's blocks, pairing each with a class_1747 block item under the same identifier
 * and recording both in RRBlocks.ALL and RRItems.ALL. The work happens in static field
 * initializers. Each one calls reg with a factory and a settings chain, and machine() and vessel()
 * supply shared chains that individual blocks extend. The five ticking machines go through
 * machineBlock. It builds a MachineBlock bound to a block entity type that is read through a
 * supplier, with MachineBlockEntity.serverTick wired in as the ticker.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.block.MachineBlock;
import dev.eml.reactorsreborn.block.machine.MachineBlockEntity;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlock;
import dev.eml.reactorsreborn.block.reactor.ReactorChamberBlock;
import dev.eml.reactorsreborn.block.reactor.VesselPortBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2431;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_7923;

/** All blocks, each registered together with its block item. */
public final class RRBlocks {
    private RRBlocks() {
    }

    /** Every registered block. */
    public static final List<class_2248> ALL = new ArrayList<>();

    /** Generic machine block settings. */
    private static class_4970.class_2251 machine() {
        // Each call starts a new chain from method_9637. A caller that appends method_9629
        // (vessel(), the reactor, the chamber or machineBlock) therefore sets its own values on
        // its own chain rather than on one shared by other blocks.
        return class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
            .method_9626(class_2498.field_11533)
            .method_29292();
    }

    /** Reactor vessel settings: tougher than a machine block, heavy blast resistance. */
    private static class_4970.class_2251 vessel() {
        // This is machine()'s chain with method_9629(15.0f, 1200.0f) appended. The four
        // VesselPortBlock kinds use it, while NUCLEAR_REACTOR and REACTOR_CHAMBER append 5.0f,
        // 60.0f instead.
        return machine().method_9629(15.0f, 1200.0f);
    }

    /**
     * The block is registered before the item because the class_1747 constructor receives the
     * registered block. Both registrations use one identifier, so "reactor_vessel" yields a block
     * and a block item with the same id.
     */
    private static class_2248 reg(String id, Function<class_4970.class_2251, class_2248> factory, class_4970.class_2251 settings) {
        class_2960 identifier = ReactorsReborn.id(id);
        class_2248 block = class_2378.method_10230(class_7923.field_41175, identifier, factory.apply(settings));
        class_1747 item = class_2378.method_10230(class_7923.field_41178, identifier,
            new class_1747(block, new class_1792.class_1793()));
        // Touching RRItems.ALL runs RRItems's static initializer if it has not run yet. All of
        // RRItems's own items are then registered and listed before the first block item is
        // appended, and RRMisc's tab later walks that list in this order.
        ALL.add(block);
        RRItems.ALL.add(item);
        return block;
    }

    /**
     * ALL is declared above the block fields, so it already holds a list when these initializers
     * call reg. Moved below them, reg would call add on null. Both ore variants pass the same
     * class_6019.method_35017(0, 0) as the first constructor argument.
     */
    public static final class_2248 URANIUM_ORE =
        reg("uranium_ore", s -> new class_2431(class_6019.method_35017(0, 0), s),
            class_4970.class_2251.method_9637().method_31710(class_3620.field_16023)
                .method_9629(3.0f, 3.0f).method_29292());

    /**
     * Differs from URANIUM_ORE in its class_3620 field, in 4.5f instead of 3.0f as the first
     * method_9629 value, and in the method_9626 call appended after method_29292.
     */
    public static final class_2248 DEEPSLATE_URANIUM_ORE =
        reg("deepslate_uranium_ore", s -> new class_2431(class_6019.method_35017(0, 0), s),
            class_4970.class_2251.method_9637().method_31710(class_3620.field_33532)
                .method_9629(4.5f, 3.0f).method_29292()
                .method_9626(class_2498.field_29033));

    /**
     * class_2248::new makes a plain class_2248 with no subclass behavior.
     */
    public static final class_2248 RAW_URANIUM_BLOCK =
        reg("raw_uranium_block", class_2248::new,
            class_4970.class_2251.method_9637().method_31710(class_3620.field_15997)
                .method_9629(5.0f, 6.0f).method_29292());

    // Reactor
    public static final class_2248 NUCLEAR_REACTOR =
        reg("nuclear_reactor", NuclearReactorBlock::new, machine().method_9629(5.0f, 60.0f));
    public static final class_2248 REACTOR_CHAMBER =
        reg("reactor_chamber", ReactorChamberBlock::new, machine().method_9629(5.0f, 60.0f));
    /**
     * The four vessel-family blocks share VesselPortBlock and vessel() and differ only in the Kind
     * constant passed to the constructor.
     */
    public static final class_2248 REACTOR_VESSEL =
        reg("reactor_vessel", s -> new VesselPortBlock(s, VesselPortBlock.Kind.VESSEL), vessel());
    public static final class_2248 REACTOR_ACCESS_HATCH =
        reg("reactor_access_hatch", s -> new VesselPortBlock(s, VesselPortBlock.Kind.ACCESS_HATCH), vessel());
    public static final class_2248 REACTOR_FLUID_PORT =
        reg("reactor_fluid_port", s -> new VesselPortBlock(s, VesselPortBlock.Kind.FLUID_PORT), vessel());
    public static final class_2248 REACTOR_REDSTONE_PORT =
        reg("reactor_redstone_port", s -> new VesselPortBlock(s, VesselPortBlock.Kind.REDSTONE_PORT), vessel());

    // Machines with ticking block entities
    public static final class_2248 LIQUID_HEAT_EXCHANGER = machineBlock("liquid_heat_exchanger", () -> RRBlockEntities.LIQUID_HEAT_EXCHANGER);
    /**
     * Each supplier reads its RRBlockEntities field only when called, so these initializer lines
     * do not themselves read RRBlockEntities. All five machines receive machineBlock's shared
     * method_9629(5.0f, 10.0f) settings.
     */
    public static final class_2248 STEAM_GENERATOR = machineBlock("steam_generator", () -> RRBlockEntities.STEAM_GENERATOR);
    public static final class_2248 STEAM_KINETIC_GENERATOR = machineBlock("steam_kinetic_generator", () -> RRBlockEntities.STEAM_KINETIC_GENERATOR);
    public static final class_2248 KINETIC_GENERATOR = machineBlock("kinetic_generator", () -> RRBlockEntities.KINETIC_GENERATOR);
    public static final class_2248 CONDENSER = machineBlock("condenser", () -> RRBlockEntities.CONDENSER);

    /** Registers a block wired to its block entity type, with the shared tick hookup. */
    private static <T extends MachineBlockEntity> class_2248 machineBlock(String id, Supplier<class_2591<T>> type) {
        // The bound on T makes every block entity passed to the ticker a MachineBlockEntity.
        return reg(id,
            s -> new MachineBlock<>(s, type,
                (world, pos, state, be) -> MachineBlockEntity.serverTick(world, pos, state, be),
                true),
            machine().method_9629(5.0f, 10.0f));
    }

    /**
     * Calling this forces the class to load, which runs every registration above in declaration
     * order.
     */
    public static void init() {
    }
}
