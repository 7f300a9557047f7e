/*
 * Drives the machine chain on a test server: a player places each block, helpers fill tanks
 * through Fabric transfer transactions, Host.tick advances the world, and each test checks the
 * heat, fluid, kinetic units and energy that come out. Config changes go through set(), which
 * keeps each key's first old value so restore() writes it back after the test.
 */
package dev.eml.reactorsreborn.block.machine;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.Host;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MachinesTest {
    static final class_2350 N = class_2350.field_11043, S = class_2350.field_11035, E = class_2350.field_11034,
            W = class_2350.field_11039;
    static final class_2338 O = new class_2338(0, 64, 0);
    MinecraftServer s;
    class_3218 w;
    class_3222 p;
    final Map<String, Object> old = new HashMap<>();

    @BeforeEach
    void up() {
        s = Host.server();
        w = s.getOverworld();
        p = s.addPlayer("m");
    }

    @AfterEach
    void restore() {
        old.forEach(Config::set);
    }

    void set(String k, Object v) {
        // putIfAbsent keeps the value from before the first change, so a key set several times in
        // one test is still restored to where it started; keys that are not boolean are read back
        // with Config.dbl.
        old.putIfAbsent(k, v instanceof Boolean ? (Object) Config.bool(k) : Config.dbl(k));
        Config.set(k, v);
    }

    @SuppressWarnings("unchecked")
    <T> T put(class_2248 b, class_2338 pos, class_2350 look) {
        p.setStackInHand(class_1268.field_5808, new class_1799(b));
        assertTrue(PlayerActions.place(p, class_1268.field_5808, pos, look));
        return (T) w.method_8321(pos);
    }

    /**
     * Amounts go in as droplets, 81 per mb, and the accepted count is divided back to mb, so 100
     * mb inserts 8100 droplets.
     */
    static long fill(Storage<FluidVariant> st, class_3611 f, long mb) {
        try (Transaction t = Transaction.openOuter()) {
            long n = st.insert(FluidVariant.of(f), mb * 81, t);
            t.commit();
            return n / 81;
        }
    }

    /**
     * The 2000 mb of hot coolant is the amount the tests below count down from.
     */
    LiquidHeatExchangerBlockEntity hx(class_2338 pos, class_2350 look, int conductors) {
        LiquidHeatExchangerBlockEntity hx = put(RRBlocks.LIQUID_HEAT_EXCHANGER, pos, look);
        for (int i = 0; i < conductors; i++) hx.inventory().method_5447(i, new class_1799(RRItems.HEAT_CONDUCTOR));
        fill(hx.fluidStorage(null), RRFluids.HOT_COOLANT, 2000);
        return hx;
    }

    SteamKineticGeneratorBlockEntity skg(class_2338 pos, class_2350 look, boolean turbine) {
        SteamKineticGeneratorBlockEntity g = put(RRBlocks.STEAM_KINETIC_GENERATOR, pos, look);
        if (turbine) g.inventory().method_5447(0, new class_1799(RRItems.STEAM_TURBINE));
        return g;
    }

    @Test
    void heatExchangerHeatsTheMachineOnItsFront() {
        SteamGeneratorBlockEntity sg = put(RRBlocks.STEAM_GENERATOR, O.method_10093(N), N);
        LiquidHeatExchangerBlockEntity hx = hx(O, N, 3);
        Host.tick(s, 10);
        // Three conductors give 30 heat a tick; over ten ticks that is 300 heat, which at 20 heat
        // per mb turns 15 mb from hot to cold.
        assertEquals(30, sg.lastHeat());
        assertEquals(2000 - 15, hx.hot.mb());
        assertEquals(15, hx.cold.mb());
        assertTrue(hx.cold.holds(RRFluids.COOLANT));
    }

    @Test
    void heatExchangerCapsHeatPerConductorAndTick() {
        LiquidHeatExchangerBlockEntity hx = hx(O, N, 2);
        // Only a request from N, the facing the exchanger was placed with, gets heat.
        assertEquals(0, hx.requestHeat(S, 100));
        assertEquals(15, hx.requestHeat(N, 15));
        // The first 15 heat already moves a whole mb to cold. The next request gets 5, which
        // reaches the 2 × 10 per tick cap and uses up that mb's 20 heat.
        assertEquals(1, hx.cold.mb());
        assertEquals(5, hx.requestHeat(N, 100));
        assertEquals(1999, hx.hot.mb());
        Host.tick(s, 1);
        assertEquals(20, hx.requestHeat(N, 100));
        assertEquals(1998, hx.hot.mb());
        hx.inventory().method_5447(0, class_1799.field_8037);
        hx.inventory().method_5447(1, class_1799.field_8037);
        Host.tick(s, 1);
        // With both conductor slots emptied, there is no heat to give after the next tick.
        assertEquals(0, hx.requestHeat(N, 100));
    }

    @Test
    void steamGeneratorBoilsAtTheInputRateFromMenu() {
        SteamGeneratorBlockEntity sg = put(RRBlocks.STEAM_GENERATOR, O, N);
        hx(O.method_10093(S), N, 10);
        hx(O.method_10093(W), E, 10);
        SteamKineticGeneratorBlockEntity sink = skg(O.method_10093(N), N, false);
        fill(sg.fluidStorage(null), RRFluids.DISTILLED_WATER, 1000);
        // Using the block opens its menu, and calling method_7604 with 9 on that menu sets the
        // input to 1 mb per tick.
        PlayerActions.use(p, class_1268.field_5808, O, N);
        p.currentScreenHandler.method_7604(p, 9);
        assertEquals(1, sg.input());
        sg.temperature = 100;
        Host.tick(s, 3);
        assertEquals(200, sg.lastHeat());
        // The 200 heat a tick comes from two exchangers of ten conductors each; 3 mb of water
        // boils into 300 mb of steam, 100 per mb.
        assertEquals(997, sg.water.mb());
        assertEquals(300, sink.steam.mb());
        assertTrue(sink.steam.holds(RRFluids.STEAM));
        assertEquals(100, sg.temperature(), 1e-9);
        assertEquals(0, sg.calcification());
    }

    @Test
    void pressureRaisesBoilingPointCostAndMakesSuperheatedSteam() {
        SteamGeneratorBlockEntity sg = put(RRBlocks.STEAM_GENERATOR, O, N);
        hx(O.method_10093(S), N, 10);
        SteamKineticGeneratorBlockEntity sink = skg(O.method_10093(N), N, false);
        fill(sg.fluidStorage(null), RRFluids.DISTILLED_WATER, 1000);
        sg.setInput(1000);
        sg.setPressure(220);
        sg.temperature = 300;
        // At pressure 220, water at 300 only warms, by 0.05 in a tick. At 374, superheated steam
        // reaches the sink on the second tick, and the third tick adds no more.
        Host.tick(s, 1);
        assertEquals(300.05, sg.temperature(), 1e-9);
        assertEquals(0, sg.lastSteam());
        sg.temperature = 374;
        Host.tick(s, 1);
        assertEquals(0, sink.steam.mb());
        Host.tick(s, 1);
        assertEquals(100, sink.steam.mb());
        assertTrue(sink.steam.holds(RRFluids.SUPERHEATED_STEAM));
        Host.tick(s, 1);
        assertEquals(100, sink.steam.mb());
    }

    @Test
    void plainWaterCalcifiesUnlessDisabled() {
        SteamGeneratorBlockEntity sg = put(RRBlocks.STEAM_GENERATOR, O, N);
        hx(O.method_10093(S), N, 10);
        fill(sg.fluidStorage(null), class_3612.field_15910, 1000);
        sg.setInput(1000);
        sg.temperature = 100;
        // Starting one below the limit, one tick boils 1 mb into 100 mb of steam and brings
        // calcification to CALCIFY_MB; the next tick gives no steam and uses no water.
        sg.calcification = SteamGeneratorBlockEntity.CALCIFY_MB - 1;
        Host.tick(s, 1);
        assertEquals(100, sg.lastSteam());
        assertEquals(SteamGeneratorBlockEntity.CALCIFY_MB, sg.calcification());
        Host.tick(s, 1);
        assertEquals(0, sg.lastSteam());
        assertEquals(999, sg.water.mb());
        set(Config.STEAM_CALCIFICATION, false);
        sg.temperature = 100;
        Host.tick(s, 1);
        assertEquals(100, sg.lastSteam());
    }

    @Test
    void overheatingCapsTemperatureUnlessExplosionsAreOn() {
        SteamGeneratorBlockEntity sg = put(RRBlocks.STEAM_GENERATOR, O, N);
        hx(O.method_10093(S), N, 10);
        set(Config.MACHINE_EXPLOSIONS, true);
        set(Config.DANGERS, false);
        // With explosions on but dangers off, the temperature stops at 500 and the generator takes
        // no more heat.
        sg.temperature = 499.98;
        Host.tick(s, 1);
        assertEquals(500, sg.temperature(), 1e-9);
        Host.tick(s, 1);
        assertEquals(0, sg.lastHeat());
        set(Config.MACHINE_EXPLOSIONS, false);
        set(Config.DANGERS, true);
        sg.temperature = 499.98;
        Host.tick(s, 1);
        assertEquals(500, sg.temperature(), 1e-9);
        assertTrue(w.explosions.isEmpty());
        set(Config.MACHINE_EXPLOSIONS, true);
        // The explosion list stayed empty through both capped phases, so the block at O is
        // removed, by an explosion of power 6, only once explosions and dangers are both on.
        Host.tick(s, 1);
        assertTrue(w.method_8320(O).method_26215());
        assertEquals(6f, w.explosions.get(0).power);
    }

    @Test
    void turbineTurnsSteamIntoKineticUnitsAndCondensesATenth() {
        SteamKineticGeneratorBlockEntity g = skg(O, N, false);
        KineticGeneratorBlockEntity kg = put(RRBlocks.KINETIC_GENERATOR, O.method_10093(N), N);
        SteamKineticGeneratorBlockEntity exhaust = skg(O.method_10093(S), N, false);
        fill(g.fluidStorage(E), RRFluids.STEAM, 1000);
        Host.tick(s, 2);
        assertEquals(1000, g.steam.mb());
        g.inventory().method_5447(0, new class_1799(RRItems.STEAM_TURBINE));
        // With the turbine fitted, all 1000 mb passes through: 100 mb condenses into 1 mb of water
        // and 900 mb goes to the generator on S.
        Host.tick(s, 2);
        assertEquals(0, g.steam.mb());
        assertEquals(1, g.condensate.mb());
        assertEquals(900, exhaust.steam.mb());
        assertEquals(500, kg.stored());
    }

    @Test
    void superheatedSteamGivesDoubleAndCondensateThrottles() {
        SteamKineticGeneratorBlockEntity g = skg(O, N, true);
        SteamKineticGeneratorBlockEntity exhaust = skg(O.method_10093(S), N, false);
        fill(g.fluidStorage(null), RRFluids.SUPERHEATED_STEAM, 100);
        Host.tick(s, 1);
        // 100 mb of superheated steam makes 400 units, twice plain steam's 2 per mb. It leaves as
        // plain steam and does not condense.
        assertEquals(400, g.lastKu());
        assertTrue(exhaust.steam.holds(RRFluids.STEAM));
        assertEquals(0, g.condensate.mb());
        // Stored units go only to a request from N, and only once.
        assertEquals(0, g.requestKinetic(S, 1000));
        assertEquals(400, g.requestKinetic(N, 1000));
        assertEquals(0, g.requestKinetic(N, 1000));
        // With 500 mb of condensate in the tank, the turbine takes half of the 1000 mb. That gives
        // 1000 units and sends 450 mb on, on top of the 100 mb from the first tick.
        g.condensate.fill(RRFluids.DISTILLED_WATER, 500);
        fill(g.fluidStorage(null), RRFluids.STEAM, 1000);
        Host.tick(s, 1);
        assertEquals(1000, g.lastKu());
        assertEquals(500, g.steam.mb());
        assertEquals(100 + 450, exhaust.steam.mb());
    }

    @Test
    void kineticGeneratorConvertsAtConfiguredRateAndPushesEnergy() {
        set(Config.KINETIC_EU_PER_KU, 0.5);
        KineticGeneratorBlockEntity kg = put(RRBlocks.KINETIC_GENERATOR, O, N);
        CondenserBlockEntity sink = put(RRBlocks.CONDENSER, O.method_10093(E), N);
        SteamKineticGeneratorBlockEntity front = skg(O.method_10093(S), N, true);
        SteamKineticGeneratorBlockEntity away = skg(O.method_10093(W), N, true);
        fill(front.fluidStorage(null), RRFluids.STEAM, 100);
        fill(away.fluidStorage(null), RRFluids.STEAM, 100);
        Host.tick(s, 2);
        // Only the generator on S faces the kinetic generator. Its 100 mb make 200 units, which at
        // 0.5 give the condenser 100 energy.
        assertEquals(100, sink.energyStorage(null).getAmount());
        assertEquals(0, kg.stored());
        set(Config.KINETIC_EU_PER_KU, 0.25);
        // At 0.25, 1 mb gives 2 units, which is half an energy, so nothing arrives. A second mb
        // completes one energy, so the fraction carries over between ticks.
        fill(front.fluidStorage(null), RRFluids.STEAM, 1);
        Host.tick(s, 2);
        assertEquals(100, sink.energyStorage(null).getAmount());
        fill(front.fluidStorage(null), RRFluids.STEAM, 1);
        Host.tick(s, 2);
        assertEquals(101, sink.energyStorage(null).getAmount());
    }

    @Test
    void condenserMakesWaterAndVentsSpeedItWithEnergy() {
        CondenserBlockEntity c = put(RRBlocks.CONDENSER, O, N);
        SteamGeneratorBlockEntity out = put(RRBlocks.STEAM_GENERATOR, O.method_10093(N), N);
        fill(c.fluidStorage(null), RRFluids.STEAM, 1000);
        c.inventory().method_5447(0, new class_1799(RRItems.HEAT_VENT));
        c.inventory().method_5447(1, new class_1799(RRItems.HEAT_VENT));
        try (Transaction t = Transaction.openOuter()) {
            c.energyStorage(null).insert(5, t);
            t.commit();
        }
        // Two vents with 5 energy condense 300 mb in a tick, giving 3 mb of distilled water to the
        // generator on N and spending 4 energy. The 1 energy left only allows the base 100 mb on
        // the next tick.
        Host.tick(s, 1);
        assertEquals(700, c.steam.mb());
        assertEquals(3, out.water.mb());
        assertTrue(out.water.holds(RRFluids.DISTILLED_WATER));
        assertEquals(1, c.energyStorage(null).getAmount());
        Host.tick(s, 1);
        assertEquals(600, c.steam.mb());
        assertEquals(4, out.water.mb());
    }

    @Test
    void condenserStopsWhenWaterHasNoRoom() {
        CondenserBlockEntity c = put(RRBlocks.CONDENSER, O, N);
        fill(c.fluidStorage(null), RRFluids.STEAM, 1000);
        c.water.fill(RRFluids.DISTILLED_WATER, 999);
        c.inventory().method_5447(0, new class_1799(RRItems.HEAT_VENT));
        c.inventory().method_5447(1, new class_1799(RRItems.HEAT_VENT));
        try (Transaction t = Transaction.openOuter()) {
            c.energyStorage(null).insert(8, t);
            t.commit();
        }
        // With room for just 1 mb of water, only 100 mb of steam condenses over two ticks, and no
        // steam is left pending.
        Host.tick(s, 2);
        assertEquals(900, c.steam.mb());
        assertEquals(1000, c.water.mb());
        assertEquals(0, c.pendingSteam());
    }
}
