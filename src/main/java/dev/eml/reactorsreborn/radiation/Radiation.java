package dev.eml.reactorsreborn.radiation;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.registry.RRMisc;
import dev.eml.reactorsreborn.registry.RRTags;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Radiation: <em>radioactive material</em> and an active <em>reactor</em> apply the
 * {@link RRMisc#RADIATION} effect, refreshed on a timer so it expires once the source is gone.
 * Hazmat wearers, spectators and creative players are immune. The effect's own tick
 * ({@link RadiationEffect}) deals the damage, more often as the dose rises.
 */
public final class Radiation {

    /** How long each exposure refresh lasts (ticks) — comfortably beyond the one-second re-apply. */
    public static final int DURATION = 200;
    /** The effect amplifier applied by highly-radioactive material. */
    public static final int ROD_AMPLIFIER = 100;
    /** The amplifier applied by plain radioactive material (weakest tier). */
    public static final int MATERIAL_AMPLIFIER = 0;

    private Radiation() {}

    /** Wires player exposure to carried radioactive materials, gated on {@code radiation.enabled}. */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Re-applied once a second; the effect's duration does the fading.
            if (!Config.bool(Config.RADIATION) || server.method_3780() % 20 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) carried(player);
        });
    }

    /**
     * Applies {@link RRMisc#RADIATION} to {@code entity}, immune if they wear a full hazmat set, are a
     * spectator or are a creative player. Never downgrades an existing stronger effect.
     */
    public static void irradiate(class_1309 entity, int amplifier, int duration) {
        // Immunity checks come first, so nothing is applied or refreshed for immune entities.
        if (Hazmat.fullSet(entity) || entity.method_7325()) return;
        if (entity instanceof class_3222 player && player.method_7337()) return;
        class_1293 current = entity.method_6112(RRMisc.RADIATION);
        // Only a strictly stronger dose blocks the call, so the same tier is re-applied every
        // time.
        if (current != null && current.method_5578() > amplifier) return;
        entity.method_6092(new class_1293(RRMisc.RADIATION, duration, amplifier, false, true, true));
    }

    /** Irradiates {@code player} by what they carry — most-dangerous item wins. */
    private static void carried(class_3222 player) {
        class_1661 inventory = player.method_31548();
        // -1 means nothing radioactive was found, and then no effect is applied.
        int amplifier = -1;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31573(RRTags.HIGHLY_RADIOACTIVE)) {
                amplifier = ROD_AMPLIFIER;
                break; // nothing worse follows
            } else if (stack.method_31573(RRTags.RADIOACTIVE)) amplifier = Math.max(amplifier, MATERIAL_AMPLIFIER);
        }
        if (amplifier >= 0) irradiate(player, amplifier, DURATION);
    }

    /**
     * Radiates living entities within {@code radiation.reactor_range} of {@code reactor},
     * gated on its heat at or above {@code radiation.reactor_heat_percent}. No-op for
     * zero-maximum-heat reactors, or when the range is disabled (&le;{@code 0}).
     */
    public static void aroundReactor(class_3218 level, NuclearReactorBlockEntity reactor) {
        // Guards the percentage division below.
        if (reactor.getMaxHeat() <= 0) return;
        // Heat 7,500 of 10,000 gives 75, which is compared against the configured percentage.
        final double heatPct = reactor.getHeat() * 100.0 / reactor.getMaxHeat();
        if (heatPct < Config.dbl(Config.RADIATION_REACTOR_PERCENT)) return;
        final int range = Config.integer(Config.RADIATION_REACTOR_RANGE);
        if (range <= 0) return;
        // The reactor block's box grown by range on every side. It is a cube, so the corners reach
        // farther than range.
        for (class_1309 entity : level.method_18467(class_1309.class, new class_238(reactor.method_11016()).method_1014(range))) {
            // Reactors always apply the weakest tier, whatever the heat.
            irradiate(entity, MATERIAL_AMPLIFIER, DURATION);
        }
    }
}
