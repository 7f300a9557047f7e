/*
 * Adds the placed feature keyed "ore_uranium" to biomes selected by
 * BiomeSelectors.foundInOverworld, at generation step class_2893.class_2895.field_13176, unless
 * Config.URANIUM_ORE is turned off.
 */
package dev.eml.reactorsreborn.registry;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.ReactorsReborn;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

/** Biome decoration with placed features. */
public final class RRWorldgen {
    private RRWorldgen() {
    }

    /**
     * Only a key: this class does not define the placed feature it names.
     */
    public static final class_5321<class_6796> URANIUM_ORE =
        class_5321.method_29179(class_7924.field_41245, ReactorsReborn.id("ore_uranium"));

    public static void init() {
        // The config is read when init runs. If it is off, init returns before any biome
        // modification is registered.
        if (!Config.bool(Config.URANIUM_ORE)) {
            return;
        }
        BiomeModifications.addFeature(
            BiomeSelectors.foundInOverworld(),
            class_2893.class_2895.field_13176,
            URANIUM_ORE);
    }
}
