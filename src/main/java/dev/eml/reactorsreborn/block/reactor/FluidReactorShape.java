package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRTags;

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
        class_2338 c = core.method_11016();
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (onShell(x, y, z) && !level.method_8320(c.method_10069(x, y, z)).method_26164(RRTags.REACTOR_VESSEL)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The one core whose shell holds pos; null when there is none or more than one. */
    @Nullable
    public static NuclearReactorBlockEntity reactorFor(class_1922 level, class_2338 pos) {
        NuclearReactorBlockEntity found = null;
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (onShell(x, y, z) && level.method_8321(pos.method_10069(x, y, z)) instanceof NuclearReactorBlockEntity r) {
                        if (found != null) {
                            return null;
                        }
                        found = r;
                    }
                }
            }
        }
        return found;
    }

    /** Whether a redstone port in the core's shell receives redstone power. */
    public static boolean redstonePortPowered(class_3218 level, class_2338 core) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    class_2338 p = core.method_10069(x, y, z);
                    if (onShell(x, y, z) && level.method_8320(p).method_27852(RRBlocks.REACTOR_REDSTONE_PORT)
                            && level.method_49803(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean onShell(int x, int y, int z) {
        return Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == 2;
    }
}
