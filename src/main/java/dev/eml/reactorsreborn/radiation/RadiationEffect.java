package dev.eml.reactorsreborn.radiation;

import dev.eml.reactorsreborn.registry.RRDamage;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

/** The radiation dose: it ticks radiation damage on a schedule that accelerates with the
 *  amplifier; a full hazmat set spares the wearer. */
public class RadiationEffect extends class_1291 {

    public RadiationEffect() {
        super(class_4081.field_18272, 0x4CAF50);
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        // Returning true keeps the effect running even when no damage is dealt.
        if (entity.method_37908().field_9236 || Hazmat.fullSet(entity)) return true;
        // Amplifier 0 deals 0.5 per hit, and amplifier 100 deals 1.5.
        entity.method_5643(RRDamage.source(entity.method_37908(), RRDamage.RADIATION), amplifier / 100.0f + 0.5f);
        return true;
    }

    /**
     * The damage cadence: amplifier&nbsp;0 ticks every&nbsp;25, each level halving the interval
     * down to every tick.
     */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Gives 25, 12, 6, 3 and 1 for amplifiers 0 to 4. Capping the shift at 5 gives 0, which
        // max raises to 1.
        final int rate = Math.max(1, 25 >> Math.min(amplifier, 5));
        return duration % rate == 0;
    }
}
