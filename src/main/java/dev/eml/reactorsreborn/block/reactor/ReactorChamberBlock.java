/*
 * Handles the block that extends a reactor core. Both placement and survival require exactly one
 * adjacent reactor core block, and a chamber that no longer meets this breaks itself one tick
 * after a neighbour change. Clicking a chamber opens the menu of the single adjacent core entity,
 * and display ticks show heat particles based on that core's heat.
 */
package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.registry.RRBlocks;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * The reactor extension block: adds a column to the adjacent core.
 * Must touch exactly one {@link NuclearReactorBlock}; otherwise placement
 * is rejected, and a placed chamber breaks once that no longer holds.
 */
public class ReactorChamberBlock extends class_2248 {

    public ReactorChamberBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /** The single core this chamber serves, or {@code null} when inconsistent. */
    @Nullable
    public static NuclearReactorBlockEntity reactor(class_1922 level, class_2338 pos) {
        // Returns null when no reactor entity is adjacent, or as soon as a second one is found.
        NuclearReactorBlockEntity found = null;
        for (class_2350 d : class_2350.values()) {
            if (level.method_8321(pos.method_10093(d)) instanceof NuclearReactorBlockEntity r) {
                if (found != null) {
                    return null;
                }
                found = r;
            }
        }
        return found;
    }

    /**
     * Counts reactor blocks by block state rather than by entity, for the placement and survival
     * checks.
     */
    private static int cores(class_4538 level, class_2338 pos) {
        int n = 0;
        for (class_2350 d : class_2350.values()) {
            if (level.method_8320(pos.method_10093(d)).method_27852(RRBlocks.NUCLEAR_REACTOR)) {
                n++;
            }
        }
        return n;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        return cores(level, pos) == 1;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Returning null refuses placement unless exactly one core touches the position.
        return cores(ctx.method_8045(), ctx.method_8037()) == 1 ? method_9564() : null;
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighbor, class_2338 from,
                                  boolean moved) {
        // On the server only, the break is deferred to a tick scheduled one tick later instead of
        // happening inside the neighbour update.
        if (!level.field_9236 && !method_9558(state, level, pos)) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 rng) {
        if (!method_9558(state, level, pos)) {
            // The condition is rechecked when the tick runs, so a restored core keeps the chamber;
            // otherwise the chamber breaks with drops.
            level.method_22352(pos, true);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        NuclearReactorBlockEntity r = reactor(level, pos);
        // With no single core, the click passes on to other handlers.
        if (r == null) {
            return class_1269.field_5811;
        }
        if (!level.field_9236) {
            // The menu is opened on the server only, and the result reflects which side the call
            // runs on.
            player.method_17355(r);
        }
        return class_1269.method_29236(level.field_9236);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 rng) {
        NuclearReactorBlockEntity r = reactor(level, pos);
        if (r != null) {
            NuclearReactorBlock.heatParticles(level, pos, r.getHeat(), rng);
        }
    }
}
