/*
 * Tests reactor dangers: a meltdown that removes blocks over several ticks, and heat effects on
 * nearby blocks and entities. Before each test four Config values are saved and dangers are
 * switched on. After each test the saved values are put back, so settings changed here do not leak
 * into other test classes. count tallies stone or water in a cube around C.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRItems;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DangerTest {
    static final class_2338 C = new class_2338(0, 64, 6);
    static final String[] KEYS = {Config.DANGERS, Config.BLOCK_BUDGET, Config.DANGER_RADIUS, Config.DIMENSIONS};
    /**
     * Holds the values of KEYS by index; the slots hold a boolean, two integers and a list, so
     * they are kept as Object and restored through Config.set.
     */
    final Object[] saved = new Object[KEYS.length];
    MinecraftServer server;
    class_3218 w;

    @BeforeEach
    void on() {
        server = Host.server();
        w = server.getOverworld();
        saved[0] = Config.bool(KEYS[0]);
        saved[1] = Config.integer(KEYS[1]);
        saved[2] = Config.integer(KEYS[2]);
        saved[3] = Config.list(KEYS[3]);
        Config.set(Config.DANGERS, true);
    }

    @AfterEach
    void off() {
        for (int i = 0; i < KEYS.length; i++) Config.set(KEYS[i], saved[i]);
    }

    /**
     * Checks each position in the cube of side 2r+1 (729 positions for r = 4), testing the fluid
     * when water is true and the block otherwise.
     */
    int count(int r, boolean water) {
        int n = 0;
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++) {
                    class_2338 p = C.method_10069(x, y, z);
                    if (water ? w.method_8316(p).method_39360(class_3612.field_15910)
                            : w.method_8320(p).method_27852(class_2246.field_10340)) n++;
                }
        return n;
    }

    @Test
    void coreAtItsLimitMeltsDownAndTheBlastEatsBlocksOverTicks() {
        // Caps how many blocks the blast may remove per tick; the loop below checks that no tick
        // removes more than 100.
        Config.set(Config.BLOCK_BUDGET, 100);
        class_3222 p = server.addPlayer("Op");
        for (int x = -4; x <= 4; x++)
            for (int y = -4; y <= 4; y++)
                for (int z = -4; z <= 4; z++) w.method_8501(C.method_10069(x, y, z), class_2246.field_10340.method_9564());
        // The core's spot and the chamber spot above it are cleared out of the 9x9x9 stone cube so
        // both can be placed by the player.
        w.method_8501(C, class_2246.field_10124.method_9564());
        w.method_8501(C.method_10069(0, 1, 0), class_2246.field_10124.method_9564());
        assertTrue(Host.place(p, RRBlocks.NUCLEAR_REACTOR, C));
        assertTrue(Host.place(p, RRBlocks.REACTOR_CHAMBER, C.method_10069(0, 1, 0)));
        NuclearReactorBlockEntity r = (NuclearReactorBlockEntity) w.method_8321(C);
        r.inventory().method_5447(0, new class_1799(RRItems.QUAD_URANIUM_FUEL_ROD));
        r.inventory().method_5447(3, new class_1799(RRItems.HEAT_VENT));
        // Heat 9990 with the core powered brings it to its limit; the loop ticks until the core is
        // gone, at most 20 ticks.
        r.setHeat(9990);
        w.setPowered(C, true);
        int stone = count(4, false), ticks = 0;
        while (w.method_8320(C).method_27852(RRBlocks.NUCLEAR_REACTOR) && ticks++ < 20) Host.tick(server, 1);
        assertTrue(w.method_8320(C).method_26215());
        assertTrue(w.method_8320(C.method_10069(0, 1, 0)).method_26215());
        assertTrue(r.inventory().method_5438(0).method_7960() && r.inventory().method_5438(3).method_7960());
        assertTrue(w.getEntities().stream().noneMatch(e -> e instanceof class_1542));
        assertTrue(p.getHealth() < 20);
        // On the tick the core disappears no stone has gone yet, so the blast takes effect only on
        // later ticks.
        assertEquals(stone, count(4, false));
        int most = 0;
        // Records the largest stone loss in any one of 200 ticks; it must be above 0 and at most
        // the budget of 100, while the total loss above 100 shows the blast spans several ticks.
        for (int i = 0; i < 200; i++) {
            int before = count(4, false);
            Host.tick(server, 1);
            most = Math.max(most, before - count(4, false));
        }
        assertTrue(most > 0 && most <= 100, "most per tick " + most);
        assertTrue(stone - count(4, false) > 100);
        assertTrue(w.method_8320(C.method_10069(0, 0, -1)).method_26215());
    }

    @Test
    void heatEffectsFollowThresholdsAndChangeBlocksOnlyInListedDimensions() {
        // Radius 1 limits block effects to the 3x3x3 cube; once the core takes the center, 26
        // water positions remain.
        Config.set(Config.DANGER_RADIUS, 1);
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++) w.method_8501(C.method_10069(x, y, z), class_2246.field_10382.method_9564());
        w.method_8501(C, RRBlocks.NUCLEAR_REACTOR.method_9564());
        NuclearReactorBlockEntity r = (NuclearReactorBlockEntity) w.method_8321(C);
        class_1309 bare = new class_1309(w), suited = new class_1309(w);
        for (class_1309 e : List.of(bare, suited)) {
            // Both entities stand 2.5 blocks from the core along x; one wears the full hazmat set
            // with rubber boots.
            e.setPos(C.method_10263() + 2.5, C.method_10264(), C.method_10260());
            w.spawnEntity(e);
        }
        suited.equipStack(class_1304.field_6169, new class_1799(RRItems.HAZMAT_HELMET));
        suited.equipStack(class_1304.field_6174, new class_1799(RRItems.HAZMAT_CHESTPLATE));
        suited.equipStack(class_1304.field_6172, new class_1799(RRItems.HAZMAT_LEGGINGS));
        suited.equipStack(class_1304.field_6166, new class_1799(RRItems.RUBBER_BOOTS));

        Config.set(Config.DIMENSIONS, List.of("minecraft:the_nether"));
        r.setHeat(9000);
        for (int i = 0; i < 5; i++) r.cycle(w);
        // With only the nether listed, the overworld water is untouched but the bare entity is
        // still hurt and the suited one is not, so entity damage does not follow the dimension
        // list.
        assertEquals(26, count(1, true));
        assertTrue(bare.getHealth() < 20);
        assertEquals(20, suited.getHealth());

        bare.setHealth(20);
        Config.set(Config.DIMENSIONS, List.of("minecraft:overworld"));
        r.setHeat(6000);
        for (int i = 0; i < 5; i++) r.cycle(w);
        // Once the overworld is listed, heat 6000 removes water yet leaves the bare entity unhurt,
        // so block effects start at a lower heat than entity damage.
        assertTrue(count(1, true) < 26);
        assertEquals(20, bare.getHealth());
    }
}
