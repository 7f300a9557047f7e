/*
 * Sets up the reactor block: it hands its block entity type and server tick to the machine base,
 * drops the block entity's contents when the block becomes a different block, and turns the
 * entity's heat into smoke and flame particles on random display ticks.
 */
package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.block.MachineBlock;
import dev.eml.reactorsreborn.registry.RRBlockEntities;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * The nuclear reactor block.
 */
public class NuclearReactorBlock extends MachineBlock<NuclearReactorBlockEntity> {
    public NuclearReactorBlock(class_4970.class_2251 props) {
        super(props, () -> RRBlockEntities.NUCLEAR_REACTOR,
                (lvl, pos, st, be) -> NuclearReactorBlockEntity.serverTick(lvl, pos, st, be), false);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The facing is the opposite of the direction the placement context reports.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {
        // Comparing blocks rather than states means a property change on the same reactor keeps
        // its contents in place.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof NuclearReactorBlockEntity r) {
            r.dropContents(level);
        }
        super.method_9536(state, level, pos, newState, moved);
    }

    /** Heat particles, driven by the block entity's heat value. */
    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 rnd) {
        if (level.method_8321(pos) instanceof NuclearReactorBlockEntity r) {
            heatParticles(level, pos, r.getHeat(), rnd);
        }
    }

    /**
     * Smoke, then flames once there are more than a few puffs. Runs on one call in eight; the number of puffs is
     * random below one per thousand heat.
     */
    public static void heatParticles(class_1937 level, class_2338 pos, int heat, class_5819 rnd) {
        if (rnd.method_43048(8) != 0) {
            return;
        }
        int puffs = heat / 1000;
        // This guard also keeps the bound passed to the next random call positive.
        if (puffs <= 0) {
            return;
        }
        // For example, heat 5500 gives a bound of 5, so 0 to 4 smoke puffs.
        puffs = rnd.method_43048(puffs);
        for (int n = 0; n < puffs; n++) {
            level.method_8406(class_2398.field_11251, pos.method_10263() + rnd.method_43057(), pos.method_10264() + 0.95, pos.method_10260() + rnd.method_43057(), 0, 0, 0);
        }
        // Subtracting 3 to 6 means flames appear only when more than three puffs were rolled. A
        // negative count simply skips the loop.
        puffs -= rnd.method_43048(4) + 3;
        for (int n = 0; n < puffs; n++) {
            level.method_8406(class_2398.field_11240, pos.method_10263() + rnd.method_43057(), pos.method_10264() + 1, pos.method_10260() + rnd.method_43057(), 0, 0, 0);
        }
    }
}
