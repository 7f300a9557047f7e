package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * The 5x5x5 vessel around a fluid reactor's core: the 98 positions two blocks out on their
 * farthest axis.
 */
public final class FluidReactorShape {
    private FluidReactorShape() {
    }

    /** True when the core has all six chambers and every shell block is vessel. */
    public static boolean isFluidReactor(class_3218 level, NuclearReactorBlockEntity core) {
        if (core.chambers().size() < 6) {
            return false;
        }
        for (class_2338 p : shell(core.method_11016())) {
            if (!level.method_8320(p).method_26164(RRTags.REACTOR_VESSEL)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The one core whose shell holds pos; null when there is none or more than one. The shell is
     * symmetric, so the cores are sought on the shell around pos.
     */
    @Nullable
    public static NuclearReactorBlockEntity reactorFor(class_1922 level, class_2338 pos) {
        NuclearReactorBlockEntity found = null;
        for (class_2338 p : shell(pos)) {
            if (level.method_8321(p) instanceof NuclearReactorBlockEntity r) {
                if (found != null) {
                    return null;
                }
                found = r;
            }
        }
        return found;
    }

    /** Whether a redstone port in the core's shell receives redstone power. */
    public static boolean redstonePortPowered(class_3218 level, class_2338 core) {
        for (class_2338 p : shell(core)) {
            if (level.method_8320(p).method_27852(RRBlocks.REACTOR_REDSTONE_PORT) && level.method_49803(p)) {
                return true;
            }
        }
        return false;
    }

    private static List<class_2338> shell(class_2338 center) {
        List<class_2338> out = new ArrayList<>(98);
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2) {
                        out.add(center.method_10069(x, y, z));
                    }
                }
            }
        }
        return out;
    }
}
