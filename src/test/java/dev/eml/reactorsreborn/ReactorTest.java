/*
 * Builds a reactor core through the test host server and checks its multiblock and runtime rules.
 * core() places a core at P and returns its block entity, and each test builds on that placement.
 * The first test covers where chambers may go, which slots they unlock, and what breaking a
 * chamber or the core does. The second covers output, component wear and energy delivery into a
 * condenser. The third covers scram and reset behaviour. Tests that change Config values restore
 * the saved values in finally blocks.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.machine.CondenserBlockEntity;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRItems;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.Test;

class ReactorTest {
    static final class_2338 P = new class_2338(2, 64, 0);
    MinecraftServer s = Host.server();
    class_3218 w = s.getOverworld();
    class_3222 p = s.addPlayer("op");

    /**
     * Fails the test at once when placement is refused, so callers can cast the returned block
     * entity without a null check.
     */
    NuclearReactorBlockEntity core() {
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, P));
        return (NuclearReactorBlockEntity) w.method_8321(P);
    }

    @Test
    void chambersNeedOneCoreAndEachAddsAColumn() {
        // A chamber with no core next to it is refused. A second core is then placed at offset (2,
        // 0, 0), and a chamber at (1, 0, 0), touching both cores, is also refused.
        assertFalse(Host.place(p, RRBlocks.REACTOR_CHAMBER, P));
        NuclearReactorBlockEntity be = core();
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, P.method_10069(2, 0, 0)));
        assertFalse(Host.place(p, RRBlocks.REACTOR_CHAMBER, P.method_10069(1, 0, 0)));
        var inv = be.inventory();
        class_1799 rod = new class_1799(RRItems.URANIUM_FUEL_ROD);
        // With no chambers attached, slot 3 rejects a fuel rod.
        assertFalse(inv.method_5437(3, rod));
        // Places one chamber in each direction except field_11034.
        for (class_2350 d : class_2350.values())
            if (d != class_2350.field_11034) assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, P.method_10093(d)));
        Host.tick(s, 20);
        // After the 20 ticks with these chambers, slot 16 accepts a rod and slot 17 still rejects
        // it.
        assertTrue(inv.method_5437(16, rod));
        assertFalse(inv.method_5437(17, rod));
        // A rod sits in slot 7 when the chamber at field_11036 is broken. After the ticks the slot
        // is empty and a rod item entity exists in the world, so the contents are dropped rather
        // than lost.
        inv.method_5447(7, rod);
        PlayerActions.breakBlock(p, P.method_10093(class_2350.field_11036));
        Host.tick(s, 20);
        assertTrue(inv.method_5438(7).method_7960());
        assertTrue(w.getEntities().stream().anyMatch(e -> e instanceof class_1542 i && i.getStack().method_31574(RRItems.URANIUM_FUEL_ROD)));
        // Right after the core breaks, the chamber at field_11043 still stands; one tick later
        // every neighbouring position is air.
        PlayerActions.breakBlock(p, P);
        assertTrue(w.method_8320(P.method_10093(class_2350.field_11043)).method_27852(RRBlocks.REACTOR_CHAMBER));
        Host.tick(s, 1);
        for (class_2350 d : class_2350.values()) assertTrue(w.method_8320(P.method_10093(d)).method_26215());
    }

    @Test
    void poweredCoreRunsCyclesAndPushesEuThroughAChamber() {
        // Saved before the change so the finally block can put back whatever value the other tests
        // run with.
        double mult = Config.dbl(Config.REACTOR_EU_MULTIPLIER);
        try {
            Config.set(Config.REACTOR_EU_MULTIPLIER, 2.0);
            NuclearReactorBlockEntity be = core();
            // Stacks core, chamber at (0, 1, 0) and condenser at (0, 2, 0), so the condenser
            // touches only the chamber.
            assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, P.method_10069(0, 1, 0)));
            assertTrue(Host.place(p, RRBlocks.CONDENSER, P.method_10069(0, 2, 0)));
            CondenserBlockEntity cond = (CondenserBlockEntity) w.method_8321(P.method_10069(0, 2, 0));
            var inv = be.inventory();
            inv.method_5447(3, new class_1799(RRItems.URANIUM_FUEL_ROD));
            inv.method_5447(2, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("techreborn", "water_coolant_cell_10k"))));
            // While unpowered, the core makes 0 EU per tick and the rod gains no wear.
            Host.tick(s, 20);
            assertEquals(0, be.euPerTick());
            assertEquals(0, Wear.get(inv.method_5438(3)));
            // Once powered with the multiplier at 2.0, 20 ticks give 10 EU per tick, wear 1 on the
            // rod, wear 4 on the slot-2 coolant cell, and heat still 0.
            w.setPowered(P, true);
            Host.tick(s, 20);
            assertEquals(10, be.euPerTick());
            assertEquals(1, Wear.get(inv.method_5438(3)));
            assertEquals(4, Wear.get(inv.method_5438(2)));
            assertEquals(0, be.getHeat());
            // Twenty more ticks at 10 EU per tick must add exactly 200 to the condenser's storage
            // through the chamber.
            long e = cond.energyStorage(null).getAmount();
            Host.tick(s, 20);
            assertEquals(e + 200, cond.energyStorage(null).getAmount());
        } finally {
            Config.set(Config.REACTOR_EU_MULTIPLIER, mult);
        }
    }

    @Test
    void overheatScramsWithHysteresisAndMenuButtonsLatchAndRelease() {
        double pct = Config.dbl(Config.REACTOR_SCRAM_RESET_PERCENT);
        boolean dangers = Config.bool(Config.DANGERS);
        try {
            // Sets a 70 percent reset threshold with dangers off. Heat 10,000 then scrams the core
            // with reason "overheat", and heat stays at 10,000.
            Config.set(Config.REACTOR_SCRAM_RESET_PERCENT, 70.0);
            Config.set(Config.DANGERS, false);
            NuclearReactorBlockEntity be = core();
            be.inventory().method_5447(0, new class_1799(RRItems.URANIUM_FUEL_ROD));
            w.setPowered(P, true);
            be.setHeat(10_000);
            Host.tick(s, 20);
            assertTrue(be.isScrammed());
            assertEquals("overheat", be.scramReason());
            assertEquals(10_000, be.getHeat());
            // In this test 7,500 still holds the scram: output is 0 and reset() returns false.
            // Dropping to 6,500 clears the scram after the ticks.
            be.setHeat(7_500);
            Host.tick(s, 20);
            assertTrue(be.isScrammed());
            assertEquals(0, be.euPerTick());
            assertFalse(be.reset());
            be.setHeat(6_500);
            Host.tick(s, 20);
            assertFalse(be.isScrammed());
            // Uses the core with the main hand to open its menu. Button 0 sets a "manual" scram
            // that holds even at heat 0, and button 1 releases it, after which 20 ticks give 5 EU
            // per tick.
            PlayerActions.use(p, class_1268.field_5808, P, class_2350.field_11036);
            class_1703 menu = p.currentScreenHandler;
            menu.method_7604(p, 0);
            assertEquals("manual", be.scramReason());
            be.setHeat(0);
            Host.tick(s, 20);
            assertTrue(be.isScrammed());
            assertEquals(0, be.euPerTick());
            menu.method_7604(p, 1);
            assertFalse(be.isScrammed());
            Host.tick(s, 20);
            assertEquals(5, be.euPerTick());
        } finally {
            Config.set(Config.REACTOR_SCRAM_RESET_PERCENT, pct);
            Config.set(Config.DANGERS, dangers);
        }
    }
}
