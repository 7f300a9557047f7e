/*
 * Tests the computer peripheral that reactor blocks expose. A Computer attaches to a block on a
 * given side, calls functions by name, and collects queued events in its events list. The tests
 * check that a chamber, core, hatch or port leads to exactly one reactor core. They also check
 * that read calls reflect inventory and heat written directly to the block entity, that scram and
 * reset depend on heat, and that steam generator setters reject values outside their range. Each
 * test builds its own server through Host.server.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dan200.computercraft.Computer;
import dan200.computercraft.api.lua.LuaException;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRItems;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ComputerTest {
    /**
     * Keeps only the first value of the result array; calls whose result is not checked, such as
     * scram, go through pc.call directly.
     */
    private static Object one(Computer pc, String fn, Object... args) throws LuaException {
        return pc.call(fn, args)[0];
    }

    @Test
    void computerBesideAChamberReadsAndScramsItsCore() throws Exception {
        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        class_3222 player = server.addPlayer("Op");
        // The chamber is one block away from the core along x, so the chamber alone links the
        // computer to that core.
        class_2338 core = new class_2338(4, 64, 4), chamber = core.method_10069(1, 0, 0);
        assertTrue(Host.place(player, RRBlocks.NUCLEAR_REACTOR, core));
        assertTrue(Host.place(player, RRBlocks.REACTOR_CHAMBER, chamber));
        NuclearReactorBlockEntity r = (NuclearReactorBlockEntity) w.method_8321(core);
        Host.tick(server, 20);
        class_1799 vent = new class_1799(RRItems.HEAT_VENT);
        // Wear 300 comes back from getComponents as damage 300 out of maxDamage 1000.
        Wear.set(vent, 300);
        // Inventory index 0 is reported as slot 1, and index 10 below as slot 11, so slot numbers
        // are one-based; only the vent entry carries kind and damage fields.
        r.inventory().method_5447(0, vent);
        r.inventory().setRaw(10, new class_1799(RRItems.URANIUM_DUST));
        r.setHeat(1234);

        Computer pc = new Computer(server);
        assertTrue(pc.attach(w, chamber, class_2350.field_11039));
        // Heat 1234 reads back as 12.34 percent, so the percentage is heat divided by 10000, times
        // 100.
        assertEquals(1234, one(pc, "getHeat"));
        assertEquals(12.34, (double) one(pc, "getHeatPercent"), 1e-9);
        assertEquals(Map.of("columns", 4, "rows", 6), one(pc, "getSize"));
        assertEquals(List.of(
            Map.of("slot", 1, "x", 1, "y", 1, "name", "reactorsreborn:heat_vent", "kind", "vent", "damage", 300, "maxDamage", 1000),
            Map.of("slot", 11, "x", 2, "y", 2, "name", "reactorsreborn:uranium_dust")), one(pc, "getComponents"));
        // Before any scram the reason is null, which reaches Lua as nil.
        assertEquals(null, one(pc, "getScramReason"));

        pc.call("scram");
        // The scram event carries the side given to attach, here west, and the reason manual.
        assertArrayEquals(new Object[] {"reactor_scram", "west", "manual"}, pc.events.get(0));
        assertEquals("manual", one(pc, "getScramReason"));
        // Reset succeeds at 12.34 percent heat, but after heat is raised to 9000 (90 percent)
        // reset is refused and the core stays scrammed.
        assertEquals(true, one(pc, "reset"));
        assertEquals(false, one(pc, "isScrammed"));
        r.setHeat(9000);
        pc.call("scram");
        assertEquals(false, one(pc, "reset"));
        assertEquals(true, one(pc, "isScrammed"));

        // After detaching, the first computer receives no more events: only its two earlier scram
        // events remain, although a third scram follows.
        pc.detach();
        Computer other = new Computer(server);
        // The core itself also accepts a computer, and the side it was attached on (up) is
        // reported in that computer's events.
        assertTrue(other.attach(w, core, class_2350.field_11036));
        other.call("scram");
        assertEquals(2, pc.events.size());
        assertEquals("up", other.events.get(0)[1]);

        // a chamber between two cores serves neither
        assertTrue(Host.place(player, RRBlocks.NUCLEAR_REACTOR, chamber.method_10069(1, 0, 0)));
        // A second core placed on the chamber's far side makes the chamber touch two cores, so it
        // serves neither and attach fails.
        assertFalse(new Computer(server).attach(w, chamber, class_2350.field_11039));
    }

    @Test
    void fluidReactorHatchesAndPortsWrapTheCore() throws Exception {
        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        class_3222 player = server.addPlayer("Op");
        // The hatch sits two blocks out along +x and the redstone port two blocks out along -x and
        // one up, so both lie on the 5x5x5 shell.
        class_2338 c = new class_2338(20, 70, 20), hatch = c.method_10069(2, 0, 0), port = c.method_10069(-2, 1, 0);
        assertTrue(Host.place(player, RRBlocks.NUCLEAR_REACTOR, c));
        // One chamber on each of the six faces, which the fluid reactor shape requires.
        for (class_2350 d : class_2350.values()) Host.place(player, RRBlocks.REACTOR_CHAMBER, c.method_10093(d));
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -2; z <= 2; z++) {
                    class_2338 p = c.method_10069(x, y, z);
                    class_2248 b = p.equals(hatch) ? RRBlocks.REACTOR_ACCESS_HATCH
                        : p.equals(port) ? RRBlocks.REACTOR_REDSTONE_PORT : RRBlocks.REACTOR_VESSEL;
                    // Only positions at Chebyshev distance 2 from the core get a block, giving the
                    // same 98-position shell that FluidReactorShape checks.
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2) Host.place(player, b, p);
                }
        Host.tick(server, 20);
        ((NuclearReactorBlockEntity) w.method_8321(c)).setHeat(777);

        Computer viaHatch = new Computer(server), viaPort = new Computer(server);
        assertTrue(viaHatch.attach(w, hatch, class_2350.field_11034));
        assertTrue(viaPort.attach(w, port, class_2350.field_11039));
        assertEquals(true, one(viaHatch, "isFluidReactor"));
        // Before any heat is converted, the hot coolant tank reads 0 of a 10000 capacity.
        assertEquals(Map.of("amount", 0, "capacity", 10000), one(viaHatch, "getHotCoolant"));
        assertEquals(777, one(viaPort, "getHeat"));
        // A scram sent through the port reaches the same core, so the hatch computer sees the
        // reason and gets the event tagged with its own side, east.
        viaPort.call("scram");
        assertEquals("manual", one(viaHatch, "getScramReason"));
        assertArrayEquals(new Object[] {"reactor_scram", "east", "manual"}, viaHatch.events.get(0));

        Host.place(player, RRBlocks.REACTOR_ACCESS_HATCH, c.method_10069(0, 0, 9));
        // A hatch nine blocks away along z is outside every shell, so reactorFor finds no core and
        // attach fails.
        assertFalse(new Computer(server).attach(w, c.method_10069(0, 0, 9), class_2350.field_11034));
    }

    @Test
    void steamGeneratorSettersRefuseOutOfRangeValues() throws Exception {
        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        class_2338 pos = new class_2338(3, 64, 3);
        assertTrue(Host.place(server.addPlayer("Op"), RRBlocks.STEAM_GENERATOR, pos));
        Computer pc = new Computer(server);
        assertTrue(pc.attach(w, pos, class_2350.field_11036));
        // Pressure is accepted only from 0 to 300 and input only from 0 to 1000; both ends of each
        // range are accepted.
        assertEquals("pressure must be 0-300", assertThrows(LuaException.class, () -> pc.call("setPressure", 400)).getMessage());
        assertThrows(LuaException.class, () -> pc.call("setPressure", -1));
        // The two refused calls leave pressure at its starting value of 0.
        assertEquals(0, one(pc, "getPressure"));
        pc.call("setPressure", 120);
        assertEquals(120, one(pc, "getPressure"));
        pc.call("setPressure", 300);
        assertEquals(300, one(pc, "getPressure"));
        assertEquals("input must be 0-1000", assertThrows(LuaException.class, () -> pc.call("setInput", 1001)).getMessage());
        assertThrows(LuaException.class, () -> pc.call("setInput", -5));
        pc.call("setInput", 1000);
        assertEquals(1000, one(pc, "getInput"));
        assertEquals(0, one(pc, "getWater"));
    }
}
