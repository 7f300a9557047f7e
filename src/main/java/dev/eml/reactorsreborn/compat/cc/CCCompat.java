package dev.eml.reactorsreborn.compat.cc;

import dan200.computercraft.api.peripheral.PeripheralLookup;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.block.reactor.FluidReactorShape;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.block.reactor.ReactorChamberBlock;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRBlocks;

/**
 * CC:Tweaked peripheral registration for the reactor and the steam generator.
 */
public final class CCCompat {
    private CCCompat() {}

    /**
     * Silences the removal warnings raised by the lookup calls below.
     */
    @SuppressWarnings("removal")
    public static void init() {
        // the core controller itself
        PeripheralLookup.get().registerForBlockEntity((be, side) -> new ReactorPeripheral(be), RRBlockEntities.NUCLEAR_REACTOR);
        // any chamber resolves to its reactor's controller
        PeripheralLookup.get().registerForBlocks((level, pos, state, be, side) -> {
            // No reactor found means no peripheral is exposed on that chamber block.
            NuclearReactorBlockEntity r = ReactorChamberBlock.reactor(level, pos);
            return r == null ? null : new ReactorPeripheral(r);
        }, RRBlocks.REACTOR_CHAMBER);
        // access hatch and redstone port resolve to their fluid reactor's controller
        PeripheralLookup.get().registerForBlocks((level, pos, state, be, side) -> {
            // A null result leaves the hatch or port without a peripheral.
            NuclearReactorBlockEntity r = FluidReactorShape.reactorFor(level, pos);
            return r == null ? null : new ReactorPeripheral(r);
        }, RRBlocks.REACTOR_ACCESS_HATCH, RRBlocks.REACTOR_REDSTONE_PORT);
        // The steam generator is exposed only through its own block entity.
        PeripheralLookup.get().registerForBlockEntity((be, side) -> new SteamGeneratorPeripheral(be), RRBlockEntities.STEAM_GENERATOR);
        ReactorsReborn.LOG.info("ComputerCraft peripherals registered");
    }
}
