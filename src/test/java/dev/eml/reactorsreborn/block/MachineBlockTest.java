/*
 * Exercises machine and reactor-part blocks through the Fabric item, fluid and energy lookups.
 * Before each test, up() gets a server, world and player. The helpers run each insert or extract
 * in its own outer transaction and commit it, so each return value is final. The tests cover which
 * items each machine accepts, bucket use versus opening the menu, drops on break, what each
 * storage lookup finds or refuses, and how chamber, hatch and port exposure changes once the
 * reactor is enclosed.
 */
package dev.eml.reactorsreborn.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.Host;
import dev.eml.reactorsreborn.block.machine.*;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class MachineBlockTest {
    static final class_2350 N = class_2350.field_11043, U = class_2350.field_11036;
    static final class_2338 O = new class_2338(0, 64, 0);
    static final class_1268 H = class_1268.field_5808;
    MinecraftServer s;
    class_3218 w;
    class_3222 p;

    @BeforeEach
    void up() {
        s = Host.server();
        w = s.getOverworld();
        p = s.addPlayer("b");
    }

    /**
     * Inserts n of an item from side U and returns the count accepted. Where find returns null, as
     * for the steam generator, this throws.
     */
    long items(class_2338 pos, class_1935 item, int n) {
        try (Transaction t = Transaction.openOuter()) {
            long r = ItemStorage.SIDED.find(w, pos, U).insert(ItemVariant.of(item), n, t);
            t.commit();
            return r;
        }
    }

    /**
     * Fluid amounts are in Fabric droplets, 81 per mB, so 81,000 is 1,000 mB.
     */
    static <T> long io(Storage<T> st, T v, long n, boolean insert) {
        try (Transaction t = Transaction.openOuter()) {
            long r = insert ? st.insert(v, n, t) : st.extract(v, n, t);
            t.commit();
            return r;
        }
    }

    static long io(EnergyStorage st, long n, boolean insert) {
        try (Transaction t = Transaction.openOuter()) {
            long r = insert ? st.insert(n, t) : st.extract(n, t);
            t.commit();
            return r;
        }
    }

    static FluidVariant fv(class_3611 f) {
        return FluidVariant.of(f);
    }

    @Test
    void slotsTakeOnlyTheirItems() {
        Host.put(p, RRBlocks.LIQUID_HEAT_EXCHANGER, O);
        Host.put(p, RRBlocks.STEAM_KINETIC_GENERATOR, O.method_10069(2, 0, 0));
        Host.put(p, RRBlocks.CONDENSER, O.method_10069(4, 0, 0));
        Host.put(p, RRBlocks.STEAM_GENERATOR, O.method_10069(6, 0, 0));
        // The exchanger refuses turbines and takes 10 of 64 conductors. The kinetic generator
        // takes 1 of 2 turbines, and the condenser takes 4 of 5 vents and no field_8725. The steam
        // generator has no item storage on side U.
        assertEquals(0, items(O, RRItems.STEAM_TURBINE, 1));
        assertEquals(10, items(O, RRItems.HEAT_CONDUCTOR, 64));
        assertEquals(0, items(O.method_10069(2, 0, 0), RRItems.HEAT_CONDUCTOR, 1));
        assertEquals(1, items(O.method_10069(2, 0, 0), RRItems.STEAM_TURBINE, 2));
        assertEquals(0, items(O.method_10069(4, 0, 0), class_1802.field_8725, 1));
        assertEquals(4, items(O.method_10069(4, 0, 0), RRItems.HEAT_VENT, 5));
        assertNull(ItemStorage.SIDED.find(w, O.method_10069(6, 0, 0), U));
    }

    @Test
    void bucketFillsAMachineTankOrFallsThroughToTheMenu() {
        // A held field_8705 stack on the steam generator fills 1,000 mB, turns into field_8550,
        // and opens no menu. Using field_8550 again leaves the water unchanged and opens the menu.
        SteamGeneratorBlockEntity sg = Host.put(p, RRBlocks.STEAM_GENERATOR, O);
        Host.put(p, RRBlocks.CONDENSER, O.method_10069(2, 0, 0));
        p.setStackInHand(H, new class_1799(class_1802.field_8705));
        PlayerActions.use(p, H, O, N);
        assertEquals(1000, sg.water.mb());
        assertTrue(p.getStackInHand(H).method_31574(class_1802.field_8550));
        assertNull(p.currentScreenHandler);
        PlayerActions.use(p, H, O, N);
        assertEquals(1000, sg.water.mb());
        assertTrue(p.getStackInHand(H).method_31574(class_1802.field_8550));
        assertInstanceOf(MachineMenu.class, p.currentScreenHandler);
        // Clears the handler so the next check sees only the menu opened by the condenser use,
        // where the full bucket stays in hand.
        p.currentScreenHandler = null;
        p.setStackInHand(H, new class_1799(class_1802.field_8705));
        PlayerActions.use(p, H, O.method_10069(2, 0, 0), N);
        assertTrue(p.getStackInHand(H).method_31574(class_1802.field_8705));
        assertInstanceOf(MachineMenu.class, p.currentScreenHandler);
    }

    @Test
    void breakingDropsContentsButTogglingActiveDoesNot() {
        SteamKineticGeneratorBlockEntity g = Host.put(p, RRBlocks.STEAM_KINETIC_GENERATOR, O);
        g.inventory().method_5447(0, new class_1799(RRItems.STEAM_TURBINE));
        // Adds a turbine and 100 mB of steam (100 × 81 droplets). The first tick sets ACTIVE and
        // the second clears it; neither state change drops items or removes the turbine.
        io(g.fluidStorage(null), fv(RRFluids.STEAM), 100 * 81, true);
        Host.tick(s, 1);
        assertTrue(w.method_8320(O).method_11654(MachineBlock.ACTIVE));
        Host.tick(s, 1);
        assertFalse(w.method_8320(O).method_11654(MachineBlock.ACTIVE));
        assertTrue(g.inventory().method_5438(0).method_31574(RRItems.STEAM_TURBINE));
        assertTrue(w.getEntities().stream().noneMatch(e -> e instanceof class_1542));
        // Breaking the block produces exactly two matching item entities: the turbine and the
        // generator's own item.
        assertTrue(PlayerActions.breakBlock(p, O));
        assertEquals(2, w.getEntities().stream().filter(e -> e instanceof class_1542 i
                && (i.getStack().method_31574(RRItems.STEAM_TURBINE)
                || i.getStack().method_31574(RRBlocks.STEAM_KINETIC_GENERATOR.method_8389()))).count());
    }

    @Test
    void machinesExposeStorageAsRegistered() {
        Host.put(p, RRBlocks.LIQUID_HEAT_EXCHANGER, O);
        class_2338 c = O.method_10069(2, 0, 0), k = O.method_10069(4, 0, 0), sg = O.method_10069(6, 0, 0);
        Host.put(p, RRBlocks.CONDENSER, c);
        Host.put(p, RRBlocks.KINETIC_GENERATOR, k);
        Host.put(p, RRBlocks.STEAM_GENERATOR, sg);
        Storage<FluidVariant> hx = FluidStorage.SIDED.find(w, O, U);
        // From side U the exchanger accepts 81,000 droplets of hot coolant, refuses coolant, and
        // gives nothing back. The steam generator takes 81,000 droplets of field_15910 from N and
        // gives none back.
        assertEquals(0, io(hx, fv(RRFluids.COOLANT), 81_000, true));
        assertEquals(81_000, io(hx, fv(RRFluids.HOT_COOLANT), 81_000, true));
        assertEquals(0, io(hx, fv(RRFluids.HOT_COOLANT), 81_000, false));
        assertEquals(81_000, io(FluidStorage.SIDED.find(w, sg, N), fv(class_3612.field_15910), 81_000, true));
        assertEquals(0, io(FluidStorage.SIDED.find(w, sg, N), fv(class_3612.field_15910), 81_000, false));
        // The exchanger has no energy storage. The condenser accepts 512 of 1,000 EU and releases
        // none, and the kinetic generator accepts no energy and has no item storage.
        assertNull(EnergyStorage.SIDED.find(w, O, U));
        assertEquals(512, io(EnergyStorage.SIDED.find(w, c, N), 1000, true));
        assertEquals(0, io(EnergyStorage.SIDED.find(w, c, N), 1000, false));
        assertEquals(0, io(EnergyStorage.SIDED.find(w, k, N), 1000, true));
        assertNull(ItemStorage.SIDED.find(w, k, N));
    }

    @Test
    void reactorPartsExposeTheCoreByMode() {
        class_2338 core = new class_2338(0, 80, 0);
        NuclearReactorBlockEntity r = Host.put(p, RRBlocks.NUCLEAR_REACTOR, core);
        class_2338 ch = core.method_10093(N), hatch = core.method_10069(2, 0, 0), port = core.method_10069(-2, 0, 0);
        Host.put(p, RRBlocks.REACTOR_CHAMBER, ch);
        Host.put(p, RRBlocks.REACTOR_ACCESS_HATCH, hatch);
        Host.put(p, RRBlocks.REACTOR_FLUID_PORT, port);
        // Before enclosure, the chamber returns the same energy storage instance as the core and
        // forwards an item insert into core slot 0. Chamber and core expose no fluids, the hatch
        // no items and the port no fluids.
        assertSame(EnergyStorage.SIDED.find(w, core, U), EnergyStorage.SIDED.find(w, ch, U));
        assertNotNull(EnergyStorage.SIDED.find(w, ch, U));
        assertEquals(1, io(ItemStorage.SIDED.find(w, ch, U), ItemVariant.of(RRItems.HEAT_VENT), 1, true));
        assertTrue(r.inventory().method_5438(0).method_31574(RRItems.HEAT_VENT));
        assertNull(FluidStorage.SIDED.find(w, ch, U));
        assertNull(FluidStorage.SIDED.find(w, core, U));
        assertNull(ItemStorage.SIDED.find(w, hatch, U));
        assertNull(FluidStorage.SIDED.find(w, port, U));
        // Fills the other five faces with chambers. Vessels then go on the shell where the largest
        // offset is 2. On that shell, |x| + y² + z² equals 2 only at (±2, 0, 0), so the hatch and
        // the port keep their places.
        for (class_2350 d : class_2350.values()) if (d != N) Host.put(p, RRBlocks.REACTOR_CHAMBER, core.method_10093(d));
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -2; z <= 2; z++)
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2 && Math.abs(x) + y * y + z * z != 2)
                        Host.put(p, RRBlocks.REACTOR_VESSEL, core.method_10069(x, y, z));
        // After enclosure and 20 ticks, the core reports fluid cooling and the chamber no longer
        // exposes energy. The hatch exposes items, and the port takes 81,000 droplets of coolant
        // but no hot coolant, landing 1,000 mB in the core's coolant tank.
        Host.tick(s, 20);
        assertTrue(r.isFluidCooled());
        assertNull(EnergyStorage.SIDED.find(w, ch, U));
        assertNotNull(ItemStorage.SIDED.find(w, hatch, U));
        Storage<FluidVariant> f = FluidStorage.SIDED.find(w, port, U);
        assertEquals(81_000, io(f, fv(RRFluids.COOLANT), 81_000, true));
        assertEquals(0, io(f, fv(RRFluids.HOT_COOLANT), 81_000, true));
        assertEquals(1000, r.coolantTank().mb());
    }
}
