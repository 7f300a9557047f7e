/*
 * Checks the util helpers on a test server. It covers Tank's filter, capacity, one-way windows and
 * save/load, FluidPush and Energy pushing into the blocks next to O with an optional skipped side,
 * and SyncedInts splitting ints for menu sync. Amounts passed to io are droplets, 81 per mb, while
 * the Tank, FluidPush and Energy calls use mb or energy units.
 */
package dev.eml.reactorsreborn.util;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.Host;
import dev.eml.reactorsreborn.block.machine.CondenserBlockEntity;
import dev.eml.reactorsreborn.block.machine.SteamGeneratorBlockEntity;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.base.SimpleEnergyStorage;

class UtilTest {
    static final class_2338 O = new class_2338(0, 64, 0);
    static final class_2350 N = class_2350.field_11043, S = class_2350.field_11035;
    MinecraftServer s;
    class_3218 w;
    class_3222 p;

    @BeforeEach
    void up() {
        s = Host.server();
        w = s.getOverworld();
        p = s.addPlayer("u");
    }

    /**
     * Moves drops droplets in or out in one committed transaction and returns how many moved.
     */
    static long io(Storage<FluidVariant> st, class_3611 f, long drops, boolean insert) {
        try (Transaction t = Transaction.openOuter()) {
            FluidVariant v = FluidVariant.of(f);
            long r = insert ? st.insert(v, drops, t) : st.extract(v, drops, t);
            t.commit();
            return r;
        }
    }

    Tank tank(long cap) {
        // Builds a steam-only tank of cap mb, owned by a condenser block entity that is not placed
        // in the world.
        return new Tank(new CondenserBlockEntity(O, RRBlocks.CONDENSER.method_9564()), cap, Tank.only(RRFluids.STEAM));
    }

    @Test
    void tankHoldsOneFilteredFluidUpToCapacityThroughItsWindows() {
        Tank t = tank(10);
        // class_3612.field_15910 is refused by the filter, and 2000 droplets of steam are cut to
        // 810, the 10 mb capacity.
        assertEquals(0, io(t, class_3612.field_15910, 810, true));
        assertEquals(810, io(t, RRFluids.STEAM, 2000, true));
        assertEquals(10, t.mb());
        // The insert-only window refuses extraction and the extract-only window refuses insertion.
        // fill with another fluid gets 0 while steam is held, but once the tank is drained, fill
        // takes distilled water despite the steam filter.
        assertEquals(0, io(t.insertOnly(), RRFluids.STEAM, 81, false));
        assertEquals(162, io(t.extractOnly(), RRFluids.STEAM, 162, false));
        assertEquals(0, t.fill(RRFluids.DISTILLED_WATER, 1));
        assertEquals(0, io(t.extractOnly(), RRFluids.STEAM, 81, true));
        assertEquals(8, t.drain(100));
        assertTrue(t.isEmpty());
        assertEquals(3, t.fill(RRFluids.DISTILLED_WATER, 3));
        assertTrue(t.holds(RRFluids.DISTILLED_WATER));
        assertEquals(7, t.freeMb());
    }

    @Test
    void tankLoadClampsAmountAndBlanksUnknownFluid() {
        class_7225.class_7874 reg = w.method_30349();
        Tank t = tank(10);
        t.fill(RRFluids.STEAM, 5);
        class_2487 tag = new class_2487();
        t.save(tag, "k", reg);
        Tank small = tank(2);
        small.load(tag, "k", reg);
        assertTrue(small.holds(RRFluids.STEAM));
        // Loading 5 mb into a 2 mb tank clamps it to 162 droplets; an unknown fluid id or a
        // missing key loads an empty tank.
        assertEquals(2 * 81, small.getAmount());
        tag.method_10562("k").method_10582("fluid", "minecraft:nope");
        small.load(tag, "k", reg);
        assertTrue(small.getResource().isBlank());
        assertEquals(0, small.getAmount());
        small.load(new class_2487(), "k", reg);
        assertEquals(0, small.getAmount());
    }

    @Test
    void fluidPushFillsNeighboursAndDrainsOnlyWhatWasTaken() {
        Host.put(p, RRBlocks.STEAM_GENERATOR, O.method_10093(N));
        SteamGeneratorBlockEntity south = Host.put(p, RRBlocks.STEAM_GENERATOR, O.method_10093(S));
        assertEquals(0, FluidPush.offer(w, O, RRFluids.STEAM, 100, null));
        // The last argument is a side to skip. With S skipped, the north generator takes its full
        // 10000 mb; with nothing skipped, south then takes 10000. Steam is refused.
        assertEquals(10_000, FluidPush.offer(w, O, class_3612.field_15910, 12_000, S));
        assertEquals(0, south.water.mb());
        assertEquals(10_000, FluidPush.offer(w, O, class_3612.field_15910, 20_000, null));
        assertEquals(10_000, south.water.mb());
        south.water.drain(300);
        Tank src = tank(1000);
        src.fill(RRFluids.DISTILLED_WATER, 500);
        // drainTo takes from src only what the neighbours accept: nothing while south holds the
        // other water, then 300 mb once south holds 9700 mb of distilled water.
        assertEquals(0, FluidPush.drainTo(w, O, src, 1000, null));
        assertEquals(500, src.mb());
        south.water.drain(10_000);
        south.water.fill(RRFluids.DISTILLED_WATER, 9_700);
        assertEquals(300, FluidPush.drainTo(w, O, src, 1000, null));
        assertEquals(200, src.mb());
    }

    @Test
    void energyPushSharesItsMaximumAcrossFacesAndSkipsOne() {
        CondenserBlockEntity north = Host.put(p, RRBlocks.CONDENSER, O.method_10093(N));
        CondenserBlockEntity south = Host.put(p, RRBlocks.CONDENSER, O.method_10093(S));
        SimpleEnergyStorage src = new SimpleEnergyStorage(10_000, 10_000, 10_000);
        src.amount = 1000;
        assertEquals(600, Energy.push(w, O, src, 600, null));
        EnergyStorage n = north.energyStorage(null), so = south.energyStorage(null);
        // The 600 is a total shared across faces, 512 going north and 88 south. With N skipped,
        // south takes all 400 left in src.
        assertEquals(512, n.getAmount());
        assertEquals(88, so.getAmount());
        assertEquals(400, Energy.push(w, O, src, 1000, N));
        assertEquals(512, n.getAmount());
        assertEquals(488, so.getAmount());
        assertEquals(0, src.amount);
    }

    @Test
    void syncedIntsSplitAndReassembleFullInts() {
        int[] v = {70_000, -1, 40_000};
        SyncedInts server = SyncedInts.server(() -> v[0], () -> v[1], () -> v[2]);
        SyncedInts client = SyncedInts.client(3);
        assertEquals(6, server.method_17389());
        assertEquals(6, client.method_17389());
        // Each int travels as two shorts, 70000 sending 4464 and 1, and the client joins them
        // back, -1 included. The server reads its suppliers live, so setting v[0] = 5 shows at
        // once.
        for (int i = 0; i < 6; i++) client.method_17391(i, (short) server.method_17390(i));
        assertEquals(4464, server.method_17390(0));
        assertEquals(1, server.method_17390(1));
        for (int i = 0; i < 3; i++) assertEquals(v[i], client.value(i));
        v[0] = 5;
        assertEquals(5, server.value(0));
        assertEquals(5, server.method_17390(0));
    }
}
