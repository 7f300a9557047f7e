/*
 * Exercises the nuke explosion in Explosions. Detonation damages and pushes entities at once,
 * while blocks are removed over later server ticks under a per-tick block count and a time limit,
 * all read from Config. Because the tests change global settings, save() records them before each
 * test and restore() writes them back afterwards. Target is a living entity that records each
 * damage source and amount instead of losing health, so hits can be counted by damage type and
 * checked for their attacker.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eml.reactorsreborn.nuke.Explosions;
import dev.eml.reactorsreborn.registry.RRDamage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import techreborn.TechReborn;
import techreborn.config.TechRebornConfig;
import techreborn.entities.EntityNukePrimed;

class NukeTest {
    /**
     * Keyed by Config key, so restore() can hand each pair straight to Config.set. trRadius holds
     * the TechReborn radius, which is not a Config key.
     */
    private final Map<String, Object> saved = new HashMap<>();
    private int trRadius;

    /**
     * Spawns itself in the world its constructor is given, so creating a Target is enough to place
     * it in the blast area.
     */
    static final class Target extends class_1309 {
        final List<class_1282> hits = new ArrayList<>();
        final List<Float> amounts = new ArrayList<>();

        Target(class_1937 w, double x, double y, double z) {
            super(w);
            setPos(x, y, z);
            w.spawnEntity(this);
        }

        /**
         * Records the source and amount in matching lists and returns true without calling the
         * parent, so health never changes and repeated hits from later ticks can all be counted.
         */
        @Override
        public boolean method_5643(class_1282 s, float a) {
            hits.add(s);
            amounts.add(a);
            return true;
        }

        /**
         * Counts the recorded sources for which method_49708 matches the given damage type key.
         */
        long count(class_5321<class_8110> type) {
            return hits.stream().filter(s -> s.method_49708(type)).count();
        }
    }

    @BeforeEach
    void save() {
        trRadius = TechRebornConfig.nukeRadius;
        saved.put(Config.NUKE_RADIUS_CAP, Config.integer(Config.NUKE_RADIUS_CAP));
        saved.put(Config.NUKE_BLOCKS_PER_TICK, Config.integer(Config.NUKE_BLOCKS_PER_TICK));
        saved.put(Config.EXPLOSION_TICK_MS, Config.integer(Config.EXPLOSION_TICK_MS));
        saved.put(Config.NUKE_ENTITY_ONLY, Config.bool(Config.NUKE_ENTITY_ONLY));
        saved.put(Config.NUKE_DIMENSIONS, Config.list(Config.NUKE_DIMENSIONS));
    }

    @AfterEach
    void restore() {
        TechRebornConfig.nukeRadius = trRadius;
        saved.forEach(Config::set);
    }

    /**
     * Fills a (2r + 1)^3 cube around c with class_2246.field_10340's default state. For r = 3 that
     * is 343 cells.
     */
    private static void fill(class_3218 w, class_2338 c, int r) {
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++)
                    w.method_8501(c.method_10069(x, y, z), class_2246.field_10340.method_9564());
    }

    /**
     * Counts the cells in the same cube for which method_26215 is false. The tests compare this
     * count before and after blasts to find how many blocks were removed.
     */
    private static int stone(class_3218 w, class_2338 c, int r) {
        int n = 0;
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++)
                    if (!w.method_8320(c.method_10069(x, y, z)).method_26215()) n++;
        return n;
    }

    // What NukeEntityMixin does in place of explodeNuke when nuke.budgeted_explosion is on.
    private static void detonate(class_3218 w, EntityNukePrimed nuke) {
        // Fails at once if Config.NUKE_REPLACE is off, since the call below only matches the mod's
        // behaviour when that setting is on.
        assertTrue(Config.bool(Config.NUKE_REPLACE));
        // The radius comes from TechRebornConfig at the moment of detonation, so the change to 10
        // made earlier in the test applies. The entity from method_6970 becomes the attacker,
        // which the test checks is the igniting player.
        Explosions.nuke(w, nuke.method_24515(), TechRebornConfig.nukeRadius, nuke.method_6970());
        nuke.discard();
    }

    @Test
    void armedNukeExplodesBudgetedOverSeveralTicks() {
        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        class_3222 player = server.addPlayer("Igniter");
        class_2338 c = new class_2338(0, 100, 0);
        fill(w, c, 9);
        // A second nuke block three cells above the centre sits inside the blast, so the blast
        // should arm it in turn.
        w.method_8501(c.method_10069(0, 3, 0), TechReborn.NUKE.method_9564());
        w.method_8501(c, class_2246.field_10124.method_9564());
        assertTrue(Host.place(player, TechReborn.NUKE, c));
        TechReborn.NUKE.ignite(w, c, w.method_8320(c), player);
        EntityNukePrimed nuke = (EntityNukePrimed) w.getEntities().stream()
            .filter(e -> e instanceof EntityNukePrimed).findFirst().orElseThrow();
        TechRebornConfig.nukeRadius = 10;
        Config.set(Config.NUKE_BLOCKS_PER_TICK, 500);
        // core stands at the centre, near stands 10 blocks out along x at the set radius, and far
        // stands 16 blocks out along z, beyond the radius.
        Target core = new Target(w, 0.5, 100.5, 0.5);
        Target near = new Target(w, 10.5, 100.5, 0.5);
        Target far = new Target(w, 0.5, 100.5, 16.5);
        int before = stone(w, c, 9);
        // Entity damage happens inside this call, while block removal only starts on later ticks,
        // so the stone count just after it is unchanged.
        detonate(w, nuke);

        assertEquals(1, core.count(RRDamage.NUKE));
        // The target at the edge takes a single hit of 60 from the blast type, with the player as
        // attacker. It is pushed 1.25 outward and 0.15 upward.
        assertEquals(List.of(60f), near.amounts);
        assertTrue(near.count(RRDamage.NUKE_BLAST) == 1);
        assertSame(player, near.hits.get(0).getAttacker());
        assertEquals(1.25, near.getVelocity().field_1352, 1e-6);
        assertEquals(0.15, near.getVelocity().field_1351, 1e-6);
        assertTrue(near.field_6037);
        assertTrue(far.hits.isEmpty() && player.getHealth() == 20);
        assertEquals(before, stone(w, c, 9));

        int ticks = 0, left = before;
        // The 100-tick cap keeps a stuck job from looping forever. Each tick may remove at most
        // 500 blocks, the budget set above.
        while (Explosions.activeJobs() > 0 && ticks < 100) {
            Host.tick(server, 1);
            ticks++;
            int now = stone(w, c, 9);
            assertTrue(left - now <= 500);
            left = now;
        }
        // sphereForTest returns x, y, z triples, so length / 3 is the point count. The other test
        // shows it covers distance r - 2, so radius 10 clears out to 8: (8,0,0) goes and (9,0,0)
        // stays.
        int sphere = Explosions.sphereForTest(10).length / 3;
        assertTrue(ticks >= 5 && Explosions.activeJobs() == 0, "ticks " + ticks);
        // One cell of the sphere, the centre where the nuke stood, was already empty. So one fewer
        // block than the sphere size is removed, and lastStats agrees.
        assertEquals(before - sphere + 1, left);
        assertEquals(sphere - 1, Explosions.lastStats.blocks());
        // The core target takes 3 hits of the nuke type in all: 1 at detonation and 2 more while
        // the job runs.
        assertEquals(3, core.count(RRDamage.NUKE));
        assertTrue(w.method_8320(c.method_10069(8, 0, 0)).method_26215());
        assertFalse(w.method_8320(c.method_10069(9, 0, 0)).method_26215());
        assertFalse(w.method_8320(c.method_10069(6, 6, 0)).method_26215());
        // the nuke caught in the blast is armed in turn
        assertEquals(1, w.getEntities().stream().filter(e -> e instanceof EntityNukePrimed).count());
        server.stop();
    }

    @Test
    void spheresCapsDimensionsAndBudgets() {
        // 21 ints are 7 points, the centre and its six neighbours, so radius 3 covers distance 1.
        // The first triple is the centre.
        int[] s3 = Explosions.sphereForTest(3);
        assertEquals(21, s3.length);
        assertEquals(List.of(0, 0, 0), List.of(s3[0], s3[1], s3[2]));
        // For 12, every lattice point with squared distance at most 100 (10 squared) must appear
        // exactly once, with no others.
        int[] s = Explosions.sphereForTest(12);
        int lattice = 0;
        for (int x = -12; x <= 12; x++)
            for (int y = -12; y <= 12; y++)
                for (int z = -12; z <= 12; z++)
                    if (x * x + y * y + z * z <= 100) lattice++;
        assertEquals(lattice * 3, s.length);
        // Points must come in non-decreasing squared distance from the centre, so a job that stops
        // partway has removed the nearest blocks first.
        for (int i = 3, last = 0; i < s.length; i += 3) {
            int d = s[i] * s[i] + s[i + 1] * s[i + 1] + s[i + 2] * s[i + 2];
            assertTrue(d >= last && d <= 100);
            last = d;
        }

        MinecraftServer server = Host.server();
        class_3218 w = server.getOverworld();
        // Each damage type key must give a source that matches its own type.
        for (class_5321<class_8110> k : List.of(RRDamage.RADIATION, RRDamage.NUKE, RRDamage.NUKE_BLAST, RRDamage.MELTDOWN)) {
            assertTrue(RRDamage.source(w, k).method_49708(k));
        }
        class_2338 c = new class_2338(0, 100, 0);
        fill(w, c, 3);
        // radius over the cap, blocks off: outer reach is 1.5 x the cap, no block goes
        Config.set(Config.NUKE_RADIUS_CAP, 40);
        Config.set(Config.NUKE_DIMENSIONS, List.of("minecraft:the_nether"));
        // Radius 100 is capped to 40, and the reach is 1.5 x 40 = 60. So in at 55 is hit and out
        // at 65 is not. A null cause leaves the hit with no attacker.
        Target in = new Target(w, 55.5, 100.5, 0.5);
        Target out = new Target(w, 65.5, 100.5, 0.5);
        Explosions.nuke(w, c, 100, null);
        Host.tick(server, 3);
        assertEquals(0, Explosions.activeJobs());
        assertTrue(in.count(RRDamage.NUKE_BLAST) == 1 && in.hits.get(0).getAttacker() == null);
        assertTrue(out.hits.isEmpty());
        // The dimension list goes back to its saved value before the next case, which instead
        // turns blocks off with the entity-only flag.
        Config.set(Config.NUKE_DIMENSIONS, saved.get(Config.NUKE_DIMENSIONS));
        Config.set(Config.NUKE_ENTITY_ONLY, true);
        Explosions.nuke(w, c, 10, null);
        Host.tick(server, 3);
        // Entity-only mode leaves all 7^3 = 343 cells of the cube filled.
        assertEquals(343, stone(w, c, 3));

        // radius below 3 counts as 3: the centre and its six neighbours
        Config.set(Config.NUKE_ENTITY_ONLY, false);
        // Radius 1 is raised to 3, which covers the centre and its six neighbours. That leaves 343
        // - 7 = 336 cells filled, and a diagonal cell such as (1,1,0) stays.
        Explosions.nuke(w, c, 1, null);
        Host.tick(server, 3);
        assertEquals(336, stone(w, c, 3));
        assertTrue(w.method_8320(c.method_10069(0, 1, 0)).method_26215());
        assertFalse(w.method_8320(c.method_10069(1, 1, 0)).method_26215());

        // an expired time limit ends the tick's work early, but each tick still removes some
        fill(w, c, 9);
        // With a 0 ms limit each tick stops early. Each of the three ticks must still remove at
        // least one block and fewer than the 500-block budget.
        Config.set(Config.EXPLOSION_TICK_MS, 0);
        Config.set(Config.NUKE_BLOCKS_PER_TICK, 500);
        Explosions.nuke(w, c, 12, null);
        for (int t = 0, left = stone(w, c, 9); t < 3; t++) {
            Host.tick(server, 1);
            int removed = left - stone(w, c, 9);
            assertTrue(removed > 0 && removed < 500, "removed " + removed);
            left -= removed;
        }
        server.stop();
        // No job is left once the server has stopped, even though the radius 12 blast was still
        // under way.
        assertEquals(0, Explosions.activeJobs());
    }
}
