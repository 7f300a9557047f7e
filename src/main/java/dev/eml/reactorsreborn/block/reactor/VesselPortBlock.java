/*
 * Defines the vessel pieces as one block class told apart by a Kind value. Only the access hatch
 * reacts to clicks: it finds the owning core through FluidReactorShape and opens that core's menu
 * on the server. Every other kind, or a hatch with no core found, passes the click on.
 */
package dev.eml.reactorsreborn.block.reactor;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Vessel structure pieces: the blank hull, access hatches (click opens the
 * core inventory), fluid ports and the redstone port.
 */
public class VesselPortBlock extends class_2248 {

    public enum Kind {
        VESSEL,
        ACCESS_HATCH,
        FLUID_PORT,
        REDSTONE_PORT
    }

    private final Kind kind;

    public VesselPortBlock(class_4970.class_2251 settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (kind != Kind.ACCESS_HATCH) {
            return class_1269.field_5811;
        }
        NuclearReactorBlockEntity r = FluidReactorShape.reactorFor(level, pos);
        if (r == null) {
            return class_1269.field_5811;
        }
        if (!level.field_9236) {
            player.method_17355(r);
        }
        return class_1269.method_29236(level.field_9236);
    }
}
