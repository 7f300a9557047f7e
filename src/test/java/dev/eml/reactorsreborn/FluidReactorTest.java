/*
 * Tests the fluid-cooled reactor, a core with six chambers wrapped in a shell of vessel-tagged
 * blocks. Coolant enters through a fluid port, items enter through an access hatch, and a redstone
 * port switches the core on. Vented heat becomes hot coolant, scaled by FLUID_OUTPUT_MODIFIER. It
 * also tests FluidReactorShape's three static checks directly. The shell helper visits the same 98
 * positions as FluidReactorShape with a running index, core places a core with its first n
 * chambers, and move transfers fluid in one committed transaction.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.reactor.FluidReactorShape;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.util.Tank;

import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.Test;

class FluidReactorTest {
    static final class_2338 C = new class_2338(0, 70, 10);
    /**
     * The hatch, fluid port and redstone port each sit at the center of a different shell face,
     * two blocks from the core.
     */
    static final class_2338 HATCH = C.method_10069(0, 0, -2), PORT = C.method_10069(2, 0, 0), RS = C.method_10069(0, 2, 0);
    static final List<class_2248> KINDS = List.of(RRBlocks.REACTOR_VESSEL, RRBlocks.REACTOR_ACCESS_HATCH,
            RRBlocks.REACTOR_FLUID_PORT, RRBlocks.REACTOR_REDSTONE_PORT);

    /**
     * The index counts up across shell positions, so callers can cycle through block kinds by
     * position.
     */
    static void shell(class_2338 c, BiConsumer<class_2338, Integer> each) {
        int n = 0;
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -2; z <= 2; z++)
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2) each.accept(c.method_10069(x, y, z), n++);
    }

    static NuclearReactorBlockEntity core(class_3218 w, class_2338 c, int chambers) {
        w.method_8501(c, RRBlocks.NUCLEAR_REACTOR.method_9564());
        // Chambers go on the first n directions in values() order, so with 5 the last direction's
        // face stays empty until it is filled later.
        for (int i = 0; i < chambers; i++) w.method_8501(c.method_10093(class_2350.values()[i]), RRBlocks.REACTOR_CHAMBER.method_9564());
        return (NuclearReactorBlockEntity) w.method_8321(c);
    }

    static long move(Storage<FluidVariant> s, boolean in, long amount) {
        try (Transaction tx = Transaction.openOuter()) {
            // Insert offers only coolant and extract asks only for hot coolant, matching what the
            // port should accept and release; the return value is the amount actually moved.
            long n = in ? s.insert(FluidVariant.of(RRFluids.COOLANT), amount, tx)
                    : s.extract(FluidVariant.of(RRFluids.HOT_COOLANT), amount, tx);
            tx.commit();
            return n;
        }
    }

    @Test
    void vesselAroundFullCoreRunsOnCoolantThroughItsPorts() {
        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        class_3222 p = server.addPlayer("Op");
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, C));
        for (class_2350 d : class_2350.values()) assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, C.method_10093(d)));
        shell(C, (pos, i) -> assertTrue(Host.place(p, pos.equals(HATCH) ? RRBlocks.REACTOR_ACCESS_HATCH
                : pos.equals(PORT) ? RRBlocks.REACTOR_FLUID_PORT : pos.equals(RS) ? RRBlocks.REACTOR_REDSTONE_PORT
                : RRBlocks.REACTOR_VESSEL, pos)));
        NuclearReactorBlockEntity r = (NuclearReactorBlockEntity) w.method_8321(C);
        Host.tick(server, 20);
        // In fluid-cooled mode the core exposes no energy storage.
        assertTrue(r.isFluidCooled());
        assertNull(r.energyStorage());

        Storage<FluidVariant> port = FluidStorage.SIDED.find(w, PORT, class_2350.field_11034);
        // The port accepts the full 1000 mB; amounts are in Tank.MB units per mB.
        assertEquals(1000 * Tank.MB, move(port, true, 1000 * Tank.MB));
        Storage<ItemVariant> items = ItemStorage.SIDED.find(w, HATCH, class_2350.field_11043);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(1, items.insert(ItemVariant.of(RRItems.URANIUM_FUEL_ROD), 1, tx));
            assertEquals(1, items.insert(ItemVariant.of(RRItems.HEAT_VENT), 1, tx));
            tx.commit();
        }
        // Using the hatch with an empty hand opens the reactor's screen.
        p.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        PlayerActions.use(p, class_1268.field_5808, HATCH, class_2350.field_11043);
        assertNotNull(p.currentScreenHandler);

        Host.tick(server, 20);
        // Without redstone on the port the core stays unpowered and makes no hot coolant.
        assertFalse(r.isPowered());
        assertEquals(0, r.hotCoolantTank().mb());
        w.setPowered(RS, true);
        Host.tick(server, 20);
        // a lone rod heats the vent by 4; 4 x 40 HU = 160 HU = 8 mB
        assertTrue(r.isPowered());
        assertEquals(4, r.lastEmitHeat());
        assertEquals(992, r.coolantTank().mb());
        // Asking for 100 mB returns only the 8 mB that exist.
        assertEquals(8 * Tank.MB, move(port, false, 100 * Tank.MB));
    }

    @Test
    void outputModifierScalesConversionAndLeftoverHeatReturnsToHull() {
        class_3218 w = Host.server().getOverworld();
        // The modifier is saved and restored in the finally, so a failed assertion does not leave
        // 2.0 in place for other tests.
        double mod = Config.dbl(Config.FLUID_OUTPUT_MODIFIER);
        NuclearReactorBlockEntity r = core(w, C, 6);
        shell(C, (pos, i) -> w.method_8501(pos, RRBlocks.REACTOR_VESSEL.method_9564()));
        r.inventory().setRaw(0, new class_1799(RRItems.REACTOR_HEAT_VENT));
        try {
            Config.set(Config.FLUID_OUTPUT_MODIFIER, 2.0);
            r.coolantTank().fill(RRFluids.COOLANT, 100);
            r.setHeat(1000);
            r.cycle(w);
            // 5 heat vented x 40 x 2 = 400 HU = 20 mB
            assertEquals(20, r.hotCoolantTank().mb());
            assertEquals(80, r.coolantTank().mb());
            // 1000 heat minus the 5 vented gives 995, and 100 mB of coolant minus the 20 mB used
            // gives 80.
            assertEquals(995, r.getHeat());
            // Leaves 5 mB of coolant, too little for the next cycle's 400 HU.
            r.coolantTank().drain(75);
            r.cycle(w);
            // only 5 mB to take 100 HU; the other 300 HU are 300 / 80 = 3 heat back in the hull
            assertEquals(25, r.hotCoolantTank().mb());
            // 995 minus 5 vented plus 3 returned gives 993; the 3.75 from 300 / 80 is cut to 3,
            // and hot coolant grows from 20 to 25 mB.
            assertEquals(993, r.getHeat());
        } finally {
            Config.set(Config.FLUID_OUTPUT_MODIFIER, mod);
        }
    }

    @Test
    void shapeNeedsSixChambersAndEveryShellBlockInTheVesselTag() {
        class_3218 w = Host.server().getOverworld();
        NuclearReactorBlockEntity r = core(w, C, 5);
        // Cycling through all four kinds with i % 4 shows that hatches and both port types also
        // count as vessel blocks.
        shell(C, (pos, i) -> w.method_8501(pos, KINDS.get(i % 4).method_9564()));
        assertFalse(FluidReactorShape.isFluidReactor(w, r));
        w.method_8501(C.method_10093(class_2350.values()[5]), RRBlocks.REACTOR_CHAMBER.method_9564());
        assertTrue(FluidReactorShape.isFluidReactor(w, r));
        // A single non-vessel block at a shell corner is enough to break the shape.
        w.method_8501(C.method_10069(2, 2, 2), class_2246.field_10340.method_9564());
        assertFalse(FluidReactorShape.isFluidReactor(w, r));
    }

    @Test
    void shellPositionsFindExactlyOneCoreAndItsPoweredRedstonePort() {
        class_3218 w = Host.server().getOverworld();
        NuclearReactorBlockEntity r = core(w, C, 0);
        // A core with no chambers is still found; the position one block beyond the hatch is off
        // the shell and finds nothing.
        assertSame(r, FluidReactorShape.reactorFor(w, HATCH));
        assertNull(FluidReactorShape.reactorFor(w, HATCH.method_10069(0, 0, -1)));
        core(w, C.method_10069(0, 0, -4), 0);
        // The second core, four blocks away, also has HATCH on its shell, so two cores match and
        // the result is null.
        assertNull(FluidReactorShape.reactorFor(w, HATCH));

        w.method_8501(RS, RRBlocks.REACTOR_VESSEL.method_9564());
        w.method_8501(C.method_10069(0, 1, 1), RRBlocks.REACTOR_REDSTONE_PORT.method_9564());
        w.setPowered(RS, true);
        w.setPowered(C.method_10069(0, 1, 1), true);
        // The port at (0,1,1) is inside the shell and the powered block at RS is a plain vessel,
        // so no powered port is found until RS becomes a port while still powered.
        assertFalse(FluidReactorShape.redstonePortPowered(w, C));
        w.method_8501(RS, RRBlocks.REACTOR_REDSTONE_PORT.method_9564());
        assertTrue(FluidReactorShape.redstonePortPowered(w, C));
    }
}
