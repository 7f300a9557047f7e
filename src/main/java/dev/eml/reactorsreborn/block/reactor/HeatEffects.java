package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.radiation.Hazmat;
import dev.eml.reactorsreborn.registry.RRDamage;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_5819;

/**
 * Overheat consequences. Everything here is gated by config, and entities wearing the full {@link Hazmat} set are
 * spared the {@link RRDamage#RADIATION} damage.
 */
final class HeatEffects {
    private HeatEffects() {
    }

    /** Apply one overheat step. Returns {@code true} if the reactor melted down. */
    static boolean apply(class_3218 level, NuclearReactorBlockEntity r) {
        // Below 4000 heat no step has any effect, whatever maxHeat is.
        if (r.heat < 4000) {
            return false;
        }
        // Heat as a fraction of the limit: 6000 of 10000 gives 0.6. Each effect compares this
        // against its own percentage threshold.
        float power = (float) r.heat / r.maxHeat;
        if (power >= 1.0F) {
            if (Config.bool(Config.MELTDOWN)) {
                r.meltdown(level);
                return true;
            }
            // With meltdowns off, heat is pinned at the limit, so this branch is taken every step.
            // The scrammed flag keeps the log line and event to the first such step.
            r.heat = r.maxHeat;
            if (!r.scrammed) {
                r.scrammed = true;
                r.scramReason = "overheat";
                r.log("SCRAM (overheat; meltdown disabled)");
                r.event("reactor_scram", "overheat");
            }
            return false;
        }

        boolean blocks = Config.list(Config.DIMENSIONS).contains(level.method_27983().method_29177().toString());
        int radius = Config.integer(Config.DANGER_RADIUS);
        class_5819 rnd = level.field_9229;
        float hem = r.hem;

        // Set air on fire and turn other breakable blocks without a block entity into fire or, for the listed
        // hard blocks, the replacement block.
        if (blocks && Config.bool(Config.DANGER_LAVA) && power >= pct(Config.DANGER_LAVA_PERCENT)
                && rnd.method_43057() <= 0.2F * hem) {
            // Reached with chance 0.2 × hem per step, so hem 0.5 gives 10%.
            class_2338 p = randomPos(r, radius, rnd);
            if (level.method_8477(p)) {
                class_2680 s = level.method_8320(p);
                if (s.method_26215()) {
                    level.method_8501(p, class_2246.field_10036.method_9564());
                } else if (s.method_26214(level, p) >= 0.0F && level.method_8321(p) == null) {
                    // Only blocks with non-negative hardness and no block entity get here.
                    boolean hard = s.method_26164(class_3481.field_25806) || s.method_26164(class_3481.field_33715)
                            || s.method_26164(class_3481.field_29822) || s.method_27852(class_2246.field_10460)
                            || s.method_26227().method_39360(class_3612.field_15908);
                    level.method_8501(p, hard ? class_2246.field_10164.method_9564() : class_2246.field_10036.method_9564());
                }
            }
        }

        // Radiation damage to living entities nearby that are not in the full hazmat set.
        if (Config.bool(Config.DANGER_RADIATION) && power >= pct(Config.DANGER_RADIATION_PERCENT)) {
            // The entity box reaches one block past the radius used for block effects.
            for (class_1309 e : level.method_18467(class_1309.class, new class_238(r.method_11016()).method_1014(radius + 1))) {
                if (Hazmat.fullSet(e)) {
                    continue;
                }
                // A roll of 0 to 3 is scaled by hem and truncated. With hem 0.5 the damage is 0,
                // 0, 1 or 1, and zero is never applied.
                int dmg = (int) (rnd.method_43048(4) * hem);
                if (dmg > 0) {
                    e.method_5643(RRDamage.source(level, RRDamage.RADIATION), dmg);
                }
            }
        }

        if (blocks && Config.bool(Config.DANGER_WATER) && power >= pct(Config.DANGER_WATER_PERCENT)
                && rnd.method_43057() <= hem) {
            // The chance per step is hem itself, so at hem 1 or above this runs every step.
            class_2338 p = randomPos(r, radius, rnd);
            if (level.method_8477(p)) {
                class_3610 f = level.method_8316(p);
                // Only a water block goes; a waterlogged block keeps its block and contents.
                if ((f.method_39360(class_3612.field_15910) || f.method_39360(class_3612.field_15909))
                        && level.method_8320(p).method_27852(class_2246.field_10382)) {
                    level.method_8501(p, class_2246.field_10124.method_9564());
                }
            }
        }

        if (blocks && Config.bool(Config.DANGER_FIRE) && power >= pct(Config.DANGER_FIRE_PERCENT)
                && rnd.method_43057() <= hem) {
            class_2338 p = randomPos(r, radius, rnd);
            // Positions holding a block entity are never set on fire.
            if (level.method_8477(p) && level.method_8321(p) == null) {
                class_2680 s = level.method_8320(p);
                if (s.method_26164(class_3481.field_15475) || s.method_26164(class_3481.field_15471)
                        || s.method_26164(class_3481.field_15503) || s.method_26164(class_3481.field_15481)) {
                    level.method_8501(p, class_2246.field_10036.method_9564());
                }
            }
        }
        return false;
    }

    private static float pct(String key) {
        // Config holds percentages: 75 becomes 0.75.
        return (float) (Config.dbl(key) / 100.0);
    }

    private static class_2338 randomPos(NuclearReactorBlockEntity r, int radius, class_5819 rnd) {
        // offset in [-radius, radius] on every axis, re-rolled until it is off the reactor itself
        class_2338 c = r.method_11016();
        class_2338 p;
        // Radius must be at least 1, since at 0 the only offset is the reactor itself and the loop
        // never ends. Radius 2 gives a roll of 0 to 4 minus 2, so -2 to 2.
        do {
            p = c.method_10069(rnd.method_43048(2 * radius + 1) - radius, rnd.method_43048(2 * radius + 1) - radius, rnd.method_43048(2 * radius + 1) - radius);
        } while (p.equals(c));
        return p;
    }
}
