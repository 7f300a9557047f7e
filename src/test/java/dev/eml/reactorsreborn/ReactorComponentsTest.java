/*
 * Checks per-cycle reactor component behaviour on one powered core at P. The fields build the
 * server, world and core block entity when the test instance is created. Each test lays items out
 * by grid position with put() and runs be.cycle(w) directly instead of ticking the server. wear()
 * reads a slot's wear back, reset() clears the inventory and sets the heat between scenarios, and
 * tr() looks items up by id in the techreborn namespace.
 */
package dev.eml.reactorsreborn;

import static dev.eml.reactorsreborn.registry.RRItems.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.reactor.ReactorCycle;
import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRBlocks;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ReactorComponentsTest {
    static final class_2338 P = new class_2338(2, 64, 0);
    MinecraftServer s = Host.server();
    class_3218 w = s.getOverworld();
    /**
     * Field initialisers run in order, so s and w exist before core() uses them. JUnit creates a
     * new instance for each test method by default, so each test gets its own core.
     */
    NuclearReactorBlockEntity be = core();

    NuclearReactorBlockEntity core() {
        Host.place(s.addPlayer("op"), RRBlocks.NUCLEAR_REACTOR, P);
        w.setPowered(P, true);
        return (NuclearReactorBlockEntity) w.method_8321(P);
    }

    void put(int x, int y, class_1935 item, int wear) {
        class_1799 st = new class_1799(item);
        Wear.set(st, wear);
        // The grid is 9 wide, so (x, y) maps to slot y * 9 + x. For example, (1, 2) is slot 19.
        be.inventory().method_5447(y * 9 + x, st);
    }

    void reset(int heat) {
        be.inventory().method_5448();
        be.setHeat(heat);
    }

    int wear(int x, int y) {
        return Wear.get(be.getItemAt(x, y));
    }

    static class_1792 tr(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("techreborn", id));
    }

    @Test
    void rodsPulseEachOtherAndSplitHeatAmongAcceptors() {
        put(0, 0, URANIUM_FUEL_ROD, 0);
        put(1, 0, URANIUM_FUEL_ROD, 0);
        be.cycle(w);
        // Two adjacent uranium rods pulse each other, giving output 4 and heat 24 in one cycle.
        assertEquals(4f, be.getOutput());
        assertEquals(24, be.getHeat());
        reset(0);
        // dual rod: 12 heat per cell; the nearly full condensator hands back what it cannot take
        put(1, 2, DUAL_URANIUM_FUEL_ROD, 0);
        put(0, 2, RSH_CONDENSATOR, 19_999);
        put(2, 2, RSH_CONDENSATOR, 0);
        put(1, 1, RSH_CONDENSATOR, 0);
        be.cycle(w);
        // The condensator at 19_999 fills to 20_000. The other two take 11 and 12, and none of the
        // heat reaches the core.
        assertEquals(20_000, wear(0, 2));
        assertEquals(11, wear(2, 2));
        assertEquals(12, wear(1, 1));
        assertEquals(0, be.getHeat());
        reset(5_000);
        put(0, 0, MOX_FUEL_ROD, 0);
        be.cycle(w);
        // At 5_000 heat, one MOX rod adds 4 heat and gives about 3 output.
        assertEquals(5_004, be.getHeat());
        assertEquals(3f, be.getOutput(), 0.01f);
    }

    @Test
    void rodsWearAndDepleteAndReflectorsBounceAndBreak() {
        put(0, 0, URANIUM_FUEL_ROD, 19_998);
        put(1, 0, tr("iridium_neutron_reflector"), 0);
        put(0, 1, tr("thick_neutron_reflector"), 119_999);
        be.cycle(w);
        // The thick reflector at 119_999 breaks this cycle and leaves its slot empty. The iridium
        // reflector keeps wear 0 through both cycles.
        assertTrue(be.getItemAt(0, 1).method_7960());
        assertEquals(24, be.getHeat());
        assertEquals(2f, be.getOutput());
        assertEquals(19_999, wear(0, 0));
        be.cycle(w);
        // The rod starts at 19_998 and reaches 19_999 after one cycle. The next cycle replaces it
        // with the depleted rod, which slot 0 then refuses through method_5437.
        assertEquals(DEPLETED_URANIUM_FUEL_ROD, be.getItemAt(0, 0).method_7909());
        assertFalse(be.inventory().method_5437(0, be.getItemAt(0, 0)));
        assertEquals(0, wear(1, 0));
    }

    @Test
    void overheatedCoolantCellBurnsOutOnlyWithBurnout() {
        boolean burnout = Config.bool(Config.REACTOR_COMPONENT_BURNOUT);
        try {
            Config.set(Config.REACTOR_COMPONENT_BURNOUT, true);
            put(0, 0, URANIUM_FUEL_ROD, 0);
            put(1, 0, tr("water_coolant_cell_10k"), 9_999);
            be.cycle(w);
            // With burnout on, the cell at 9_999 is removed once heat pushes it over its 10_000
            // capacity.
            assertTrue(be.getItemAt(1, 0).method_7960());
            Config.set(Config.REACTOR_COMPONENT_BURNOUT, false);
            reset(0);
            put(0, 0, URANIUM_FUEL_ROD, 0);
            put(1, 0, tr("water_coolant_cell_10k"), 9_999);
            be.cycle(w);
            // With burnout off, the cell stops at its 10_000 capacity and the 3 heat it cannot
            // hold goes into the core.
            assertEquals(10_000, wear(1, 0));
            assertEquals(3, be.getHeat());
        } finally {
            Config.set(Config.REACTOR_COMPONENT_BURNOUT, burnout);
        }
    }

    @Test
    void ventsAndExchangersMoveHeat() {
        be.setHeat(1_000);
        put(0, 0, REACTOR_HEAT_VENT, 0);
        put(2, 0, HEAT_VENT, 10);
        put(0, 2, REACTOR_HEAT_EXCHANGER, 0);
        put(0, 4, tr("water_coolant_cell_10k"), 1_000);
        put(1, 4, COMPONENT_HEAT_EXCHANGER, 0);
        put(2, 4, COMPONENT_HEAT_VENT, 0);
        put(2, 5, RSH_CONDENSATOR, 100);
        be.cycle(w);
        assertEquals(0, wear(0, 0));
        assertEquals(4, wear(2, 0));
        assertEquals(72, wear(0, 2));
        // Starting from 1_000, the vents and exchangers bring the core down to 923. The
        // condensator at 100 is left unchanged.
        assertEquals(923, be.getHeat());
        assertEquals(964, wear(0, 4));
        assertEquals(32, wear(1, 4));
        assertEquals(100, wear(2, 5));
    }

    @Test
    void platingResetsEachCycleAndMeltdownPowerIsCapped() {
        boolean dangers = Config.bool(Config.DANGERS), melt = Config.bool(Config.MELTDOWN);
        double limit = Config.dbl(Config.MELTDOWN_POWER_LIMIT);
        try {
            put(0, 0, CONTAINMENT_REACTOR_PLATING, 0);
            put(2, 0, CONTAINMENT_REACTOR_PLATING, 0);
            put(0, 3, QUAD_URANIUM_FUEL_ROD, 0);
            put(1, 3, tr("neutron_reflector"), 0);
            be.cycle(w);
            be.cycle(w);
            // Two containment platings raise the maximum heat from 10_000 to 11_000, and the heat
            // effect modifier becomes 0.81. Two cycles run first so the values read are those of a
            // complete cycle.
            assertEquals(11_000, be.getMaxHeat());
            assertEquals(0.81f, be.getHeatEffectModifier(), 1e-4f);
            // (10 + 8 - 1) x 0.81 (plating influence) x 0.81 (heat effect)
            assertEquals(11.15f, ReactorCycle.meltdownPower(be), 0.01f);
            Config.set(Config.DANGERS, true);
            Config.set(Config.MELTDOWN, true);
            Config.set(Config.MELTDOWN_POWER_LIMIT, 5.0);
            // With dangers and meltdown on and power capped at 5.0, heat 20_000 is well past the
            // 11_000 maximum. The cycle removes the core block and emits 9 particles of
            // class_2398.field_11221.
            be.setHeat(20_000);
            be.cycle(w);
            assertTrue(w.method_8320(P).method_26215());
            assertEquals(9, w.particles.stream().filter(x -> x == class_2398.field_11221).count());
            s.stop();
        } finally {
            Config.set(Config.DANGERS, dangers);
            Config.set(Config.MELTDOWN, melt);
            Config.set(Config.MELTDOWN_POWER_LIMIT, limit);
        }
    }
}
