/*
 * Registers the block entity types for the nuclear reactor and five machines as the class loads,
 * then, in init, attaches Fabric API lookups so neighbours can reach their energy, fluid and item
 * storage. The reactor exposes its storages directly. Reactor chambers, access hatches and fluid
 * ports resolve a reactor from their position instead, returning null when none is found so that
 * the lookup offers nothing there. Machines share one registration path through registerMachine.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.block.machine.CondenserBlockEntity;
import dev.eml.reactorsreborn.block.machine.KineticGeneratorBlockEntity;
import dev.eml.reactorsreborn.block.machine.LiquidHeatExchangerBlockEntity;
import dev.eml.reactorsreborn.block.machine.MachineBlockEntity;
import dev.eml.reactorsreborn.block.machine.SteamGeneratorBlockEntity;
import dev.eml.reactorsreborn.block.machine.SteamKineticGeneratorBlockEntity;
import dev.eml.reactorsreborn.block.reactor.FluidReactorShape;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.block.reactor.ReactorChamberBlock;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

import team.reborn.energy.api.EnergyStorage;

public final class RRBlockEntities {
    public static final class_2591<NuclearReactorBlockEntity> NUCLEAR_REACTOR = reg("nuclear_reactor",
            NuclearReactorBlockEntity::new, RRBlocks.NUCLEAR_REACTOR);
    public static final class_2591<LiquidHeatExchangerBlockEntity> LIQUID_HEAT_EXCHANGER =
            reg("liquid_heat_exchanger", LiquidHeatExchangerBlockEntity::new, RRBlocks.LIQUID_HEAT_EXCHANGER);
    public static final class_2591<SteamGeneratorBlockEntity> STEAM_GENERATOR = reg("steam_generator",
            SteamGeneratorBlockEntity::new, RRBlocks.STEAM_GENERATOR);
    public static final class_2591<SteamKineticGeneratorBlockEntity> STEAM_KINETIC_GENERATOR =
            reg("steam_kinetic_generator", SteamKineticGeneratorBlockEntity::new, RRBlocks.STEAM_KINETIC_GENERATOR);
    public static final class_2591<KineticGeneratorBlockEntity> KINETIC_GENERATOR = reg("kinetic_generator",
            KineticGeneratorBlockEntity::new, RRBlocks.KINETIC_GENERATOR);
    public static final class_2591<CondenserBlockEntity> CONDENSER = reg("condenser", CondenserBlockEntity::new,
            RRBlocks.CONDENSER);

    private RRBlockEntities() {
    }

    /**
     * Builds a type whose only valid block is the given one, registers it under the mod's
     * namespace and returns the registered type for the static field.
     */
    private static <T extends class_2586> class_2591<T> reg(String path, FabricBlockEntityTypeBuilder.Factory<T> factory, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41181, ReactorsReborn.id(path),
                FabricBlockEntityTypeBuilder.<T>create(factory, block).build());
    }

    public static void init() {
        // the reactor block entity exposes energy, fluid and items
        EnergyStorage.SIDED.registerForBlockEntity((be, side) -> be.energyStorage(), NUCLEAR_REACTOR);
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.fluidStorage(), NUCLEAR_REACTOR);
        ItemStorage.SIDED.registerForBlockEntity((be, side) -> InventoryStorage.of(be.inventory(), side), NUCLEAR_REACTOR);

        // reactor chambers forward energy and items to their reactor
        EnergyStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> {
            // When ReactorChamberBlock.reactor finds no reactor the lookup returns null, so the
            // chamber exposes no energy storage.
            NuclearReactorBlockEntity r = ReactorChamberBlock.reactor(level, pos);
            return r == null ? null : r.energyStorage();
        }, RRBlocks.REACTOR_CHAMBER);
        ItemStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> {
            NuclearReactorBlockEntity r = ReactorChamberBlock.reactor(level, pos);
            // Items go through InventoryStorage with the queried side, the same as on the reactor
            // itself.
            return r == null ? null : InventoryStorage.of(r.inventory(), side);
        }, RRBlocks.REACTOR_CHAMBER);

        // access hatches expose the inventory of fluid-cooled reactors, fluid ports their fluid storage
        ItemStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> {
            NuclearReactorBlockEntity r = FluidReactorShape.reactorFor(level, pos);
            // Hatches give item access only while the found reactor is fluid cooled; otherwise
            // they expose nothing.
            return r == null || !r.isFluidCooled() ? null : InventoryStorage.of(r.inventory(), side);
        }, RRBlocks.REACTOR_ACCESS_HATCH);
        FluidStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> {
            NuclearReactorBlockEntity r = FluidReactorShape.reactorFor(level, pos);
            // Unlike the hatch, the port does not check isFluidCooled and returns the fluid
            // storage of any reactor FluidReactorShape finds.
            return r == null ? null : r.fluidStorage();
        }, RRBlocks.REACTOR_FLUID_PORT);

        // machines expose fluid, energy and item storage
        for (class_2591<? extends MachineBlockEntity> t : List.of(LIQUID_HEAT_EXCHANGER, STEAM_GENERATOR,
                STEAM_KINETIC_GENERATOR, KINETIC_GENERATOR, CONDENSER)) {
            // The generic helper captures each wildcard type as T so the MachineBlockEntity method
            // references type-check against it.
            registerMachine(t);
        }
    }

    private static <T extends MachineBlockEntity> void registerMachine(class_2591<T> t) {
        FluidStorage.SIDED.registerForBlockEntity(MachineBlockEntity::fluidStorage, t);
        EnergyStorage.SIDED.registerForBlockEntity(MachineBlockEntity::energyStorage, t);
        // Item access is per side and delegated to the machine's own itemStorage(side).
        ItemStorage.SIDED.registerForBlockEntity((be, side) -> be.itemStorage(side), t);
    }
}
