/*
 * Tests the radiation effect. Carried items apply it at a level set by their tier, creative,
 * spectator and hazmat-suited players take none, higher levels hurt more often, and a reactor core
 * at or above a heat threshold irradiates mobs within a configured range. level() returns the
 * effect amplifier, or -1 when the effect is absent. Tests that change the radiation switch or
 * range restore it in a finally block, because Config is global.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.radiation.Radiation;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.registry.RRMisc;

import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class RadiationTest {
    static class_3222 carrier(MinecraftServer s, String name, class_1792... items) {
        class_3222 p = s.addPlayer(name);
        // Items go into slots 0, 5, 10 and so on, one per item.
        for (int i = 0; i < items.length; i++) p.method_31548().method_5447(i * 5, new class_1799(items[i]));
        return p;
    }

    static int level(class_1309 e) {
        class_1293 fx = e.method_6112(RRMisc.RADIATION);
        // -1 keeps "no effect" apart from a level 0 effect.
        return fx == null ? -1 : fx.method_5578();
    }

    static class_1309 mob(class_3218 w, double x) {
        class_1309 e = new class_1309(w);
        e.setPos(x, 64, 0);
        w.spawnEntity(e);
        return e;
    }

    @Test
    void carriedMaterialIrradiatesByTierAndSparesTheImmune() {
        MinecraftServer s = Host.server();
        boolean on = Config.bool(Config.RADIATION);
        // Rod carries both uranium 235 and a quad rod, and ends at ROD_AMPLIFIER, so the stronger
        // item sets the level. U235 alone gives level 0.
        class_3222 rod = carrier(s, "Rod", RRItems.URANIUM_235, RRItems.QUAD_URANIUM_FUEL_ROD);
        class_3222 u235 = carrier(s, "U235", RRItems.URANIUM_235);
        class_3222 creative = carrier(s, "Creative", RRItems.URANIUM_FUEL_ROD);
        class_3222 spectator = carrier(s, "Spectator", RRItems.URANIUM_FUEL_ROD);
        class_3222 suited = carrier(s, "Suited", RRItems.URANIUM_FUEL_ROD);
        creative.creative = true;
        spectator.spectator = true;
        suited.equipStack(class_1304.field_6169, new class_1799(RRItems.HAZMAT_HELMET));
        suited.equipStack(class_1304.field_6174, new class_1799(RRItems.HAZMAT_CHESTPLATE));
        suited.equipStack(class_1304.field_6172, new class_1799(RRItems.HAZMAT_LEGGINGS));
        suited.equipStack(class_1304.field_6166, new class_1799(RRItems.RUBBER_BOOTS));
        try {
            Config.set(Config.RADIATION, false);
            Host.tick(s, 20);
            // With radiation off, 20 ticks apply no effect, even to the strongest carrier.
            assertEquals(-1, level(rod));
            Config.set(Config.RADIATION, true);
            Host.tick(s, 20);
            assertEquals(Radiation.ROD_AMPLIFIER, level(rod));
            assertEquals(0, level(u235));
            assertEquals(-1, level(creative));
            assertEquals(-1, level(spectator));
            assertEquals(-1, level(suited));
            Host.tick(s, 1);
            // One more tick is enough for the higher level to have done more damage than level 0.
            assertTrue(rod.getHealth() < u235.getHealth());
            assertEquals(20, suited.getHealth());
        } finally {
            Config.set(Config.RADIATION, on);
        }
    }

    @Test
    void damageComesMoreOftenAtHigherLevelsAndNoDoseIsDowngraded() {
        class_3218 w = Host.server().getOverworld();
        class_1309 weak = mob(w, 0), mid = mob(w, 2), strong = mob(w, 4);
        Radiation.irradiate(weak, 0, 200);
        Radiation.irradiate(mid, 1, 200);
        Radiation.irradiate(strong, 3, 200);
        // A lower dose given after a higher one leaves level 3 in place.
        Radiation.irradiate(strong, 0, 200);
        assertEquals(3, level(strong));
        for (int i = 0; i < 50; i++) w.tickWorld();
        // level 0: every 25 ticks x 0.5; level 1: every 12 x 0.51; level 3: every 3 x 0.53 (16 hits)
        assertEquals(19.0f, weak.getHealth(), 1e-4);
        // Over 50 ticks, level 0 hits every 25 ticks: 2 x 0.5 = 1, giving 19. Level 1 hits every
        // 12: 4 hits of 0.51.
        assertEquals(20 - 4 * 0.51f, mid.getHealth(), 1e-4);
        assertEquals(20 - 16 * 0.53f, strong.getHealth(), 1e-4);
    }

    @Test
    void hotCoreIrradiatesWithinRangeOnly() {
        MinecraftServer s = Host.server();
        class_3218 w = s.getOverworld();
        boolean on = Config.bool(Config.RADIATION);
        int range = Config.integer(Config.RADIATION_REACTOR_RANGE);
        w.method_8501(new class_2338(0, 64, 0), RRBlocks.NUCLEAR_REACTOR.method_9564());
        NuclearReactorBlockEntity r = (NuclearReactorBlockEntity) w.method_8321(new class_2338(0, 64, 0));
        // near stands exactly at the range of 4 set below, and far stands 2 blocks beyond it.
        class_1309 near = mob(w, 4), far = mob(w, 6);
        try {
            Config.set(Config.RADIATION, true);
            Config.set(Config.RADIATION_REACTOR_RANGE, 4);
            r.setHeat(3900);
            // Heat 3900 gives no effect, and 4000 gives level 0 to the mob in range only, so the
            // threshold lies between these values.
            r.cycle(w);
            assertEquals(-1, level(near));
            r.setHeat(4000);
            r.cycle(w);
            assertEquals(0, level(near));
            assertEquals(-1, level(far));
        } finally {
            Config.set(Config.RADIATION, on);
            Config.set(Config.RADIATION_REACTOR_RANGE, range);
        }
    }
}
