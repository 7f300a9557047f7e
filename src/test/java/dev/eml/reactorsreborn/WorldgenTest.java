/*
 * Checks the uranium ore worldgen wiring. Once the host has started, the placed-feature key is
 * among the biome modifications, and running RRWorldgen.init() again with the ore option off adds
 * nothing. data() then loads the bundled placed and configured feature JSON, whose count, height
 * range, vein size and targets are compared, with id() giving block ids for the comparison.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRWorldgen;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_2248;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class WorldgenTest {
    private static JsonObject data(String kind, String id) throws Exception {
        // Maps "ns:path" onto the resource layout. For example, reactorsreborn:ore_uranium under
        // configured_feature reads
        // /data/reactorsreborn/worldgen/configured_feature/ore_uranium.json. A missing file yields
        // a null stream, and the reader constructor then throws.
        String[] ns = id.split(":");
        var in = WorldgenTest.class.getResourceAsStream("/data/" + ns[0] + "/worldgen/" + kind + "/" + ns[1] + ".json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static String id(class_2248 block) {
        return class_7923.field_41175.method_10221(block).toString();
    }

    @Test
    void uraniumOreIsAddedFromThePlacedFeatureData() throws Exception {
        Host.server();
        assertTrue(BiomeModifications.FEATURES.contains(RRWorldgen.URANIUM_ORE));
        // The size after startup is the baseline. Re-running init with the option off must leave
        // it unchanged, and the finally block restores the option.
        int added = BiomeModifications.FEATURES.size();
        boolean was = Config.bool(Config.URANIUM_ORE);
        try {
            Config.set(Config.URANIUM_ORE, false);
            RRWorldgen.init();
            assertEquals(added, BiomeModifications.FEATURES.size());
        } finally {
            Config.set(Config.URANIUM_ORE, was);
        }

        JsonObject placed = data("placed_feature", RRWorldgen.URANIUM_ORE.method_29177().toString());
        String feature = placed.get("feature").getAsString();
        assertEquals("reactorsreborn:ore_uranium", feature);
        JsonArray placement = placed.getAsJsonArray("placement");
        // Relies on array order: placement entry 0 holds count 20, and entry 2 holds the height
        // range from -64 to 64.
        assertEquals(20, placement.get(0).getAsJsonObject().get("count").getAsInt());
        JsonObject height = placement.get(2).getAsJsonObject().getAsJsonObject("height");
        assertEquals(-64, height.getAsJsonObject("min_inclusive").get("absolute").getAsInt());
        assertEquals(64, height.getAsJsonObject("max_inclusive").get("absolute").getAsInt());

        JsonObject ore = data("configured_feature", feature);
        assertEquals("minecraft:ore", ore.get("type").getAsString());
        JsonObject config = ore.getAsJsonObject("config");
        // Vein size 3. Target 0 names URANIUM_ORE, and target 1 names DEEPSLATE_URANIUM_ORE with a
        // rule on the minecraft:deepslate_ore_replaceables tag.
        assertEquals(3, config.get("size").getAsInt());
        JsonArray targets = config.getAsJsonArray("targets");
        assertEquals(id(RRBlocks.URANIUM_ORE), targets.get(0).getAsJsonObject().getAsJsonObject("state").get("Name").getAsString());
        assertEquals(id(RRBlocks.DEEPSLATE_URANIUM_ORE), targets.get(1).getAsJsonObject().getAsJsonObject("state").get("Name").getAsString());
        assertEquals("minecraft:deepslate_ore_replaceables",
            targets.get(1).getAsJsonObject().getAsJsonObject("target").get("tag").getAsString());
    }
}
