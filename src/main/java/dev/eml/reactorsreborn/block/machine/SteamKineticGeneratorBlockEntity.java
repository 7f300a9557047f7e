package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.util.FluidPush;
import dev.eml.reactorsreborn.util.SyncedInts;
import dev.eml.reactorsreborn.util.Tank;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Steam turbine generator: draws steam to produce kinetic energy offered on its facing side.
 * Normal steam gives 2 KU per mB; a tenth of it condenses toward distilled water and the rest is exhausted.
 * Superheated steam gives 4 KU per mB and is exhausted in full as steam.
 */
public class SteamKineticGeneratorBlockEntity extends MachineBlockEntity implements KineticSource {

    /**
     * Only one of the two steam kinds can be held at a time, and which one it is decides the
     * output rate.
     */
    public final Tank steam = new Tank(this, 21000L, Tank.only(RRFluids.STEAM, RRFluids.SUPERHEATED_STEAM));
    /** Distilled water from condensed steam. */
    public final Tank condensate = new Tank(this, 1000L, variant -> false);

    /** Steam used, carried over toward the next condensed unit (one per 10 mB). */
    private int condenseAcc;
    /** Condensed units accumulated toward the next mB of distilled water (100 per mB). */
    private int waterAcc;
    private int kuAvailable;
    private int lastKu;
    private boolean blocked;

    public SteamKineticGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(RRBlockEntities.STEAM_KINETIC_GENERATOR, pos, state, 1);
    }

    @Override
    protected boolean canPlace(int slot, class_1799 stack) {
        return stack.method_31574(RRItems.STEAM_TURBINE);
    }

    boolean hasTurbine() {
        return inventory.method_5438(0).method_31574(RRItems.STEAM_TURBINE);
    }

    @Override
    protected void tick(class_3218 level) {
        kuAvailable = 0;
        blocked = false;
        int s = steam.mb();
        // Superheated steam is not throttled, but it still stops once the condensate tank is full.
        if (hasTurbine() && s > 0 && condensate.freeMb() > 0) {
            boolean superheated = steam.holds(RRFluids.SUPERHEATED_STEAM);
            // Normal steam is throttled by how full the condensate tank is.
            double throttle = 1.0 - (double) condensate.mb() / condensate.capacityMb();
            // The whole tank, after throttling, is used in a single tick.
            int use = superheated ? s : (int) (s * throttle);
            if (use <= 0) {
                // kuAvailable was already zeroed above, so nothing is offered this tick.
                lastKu = 0;
                setActive(false);
                return;
            }
            int ku;
            int exhaust;
            if (superheated) {
                ku = use * 4;
                exhaust = use;
            } else {
                ku = use * 2;
                // A tenth of the steam used condenses; the rest is exhausted.
                condenseAcc += use;
                int condensed = condenseAcc / 10;
                condenseAcc %= 10;
                waterAcc += condensed;
                // 10 mB of steam condenses to 1 unit, and 100 units make 1 mB, so it takes 1000 mB
                // of steam per mB of distilled water. Example: use 750 gives 75 units and 675
                // exhaust.
                int water = Math.min(waterAcc / 100, condensate.freeMb());
                waterAcc -= water * 100;
                condensate.fill(RRFluids.DISTILLED_WATER, water);
                exhaust = use - condensed;
            }
            steam.drain(use);
            // The exhaust is always plain steam, even for superheated input. The steam is already
            // drained, so whatever is not pushed is lost.
            int pushed = FluidPush.offer(level, field_11867, RRFluids.STEAM, exhaust, facing());
            if (pushed < exhaust) {
                blocked = true;
                if (Config.bool(Config.DANGERS) && Config.bool(Config.MACHINE_EXPLOSIONS)
                        && level.field_9229.method_43057() < 0.1f) {
                    level.method_8437(null, field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
                            field_11867.method_10260() + 0.5, 1f, class_1937.class_7867.field_40888);
                }
            }
            // KU offered to the shaft this tick.
            kuAvailable = ku;
            lastKu = ku;
            setActive(true);
            method_5431();
        } else {
            lastKu = 0;
            setActive(false);
        }
    }

    /** Condensed units not yet turned into a mB of distilled water. */
    public int pendingCondensedSteam() { return waterAcc; }

    public int lastKu() { return lastKu; }

    @Override
    public int requestKinetic(class_2350 side, int max) {
        // Only the facing side may draw. Several requests in one tick share the same kuAvailable,
        // and it is reset every tick, so unclaimed KU never carries over.
        if (side != facing() || max <= 0) return 0;
        int g = Math.min(max, kuAvailable);
        kuAvailable -= g;
        return g;
    }

    @Nullable
    @Override
    public Storage<FluidVariant> fluidStorage(@Nullable class_2350 side) {
        // The side is ignored: every side accepts steam and gives out distilled water.
        return new CombinedStorage<FluidVariant, Storage<FluidVariant>>(
                List.of(steam.insertOnly(), condensate.extractOnly()));
    }

    @Override
    protected Layout layout() {
        return Layouts.STEAM_KINETIC_GENERATOR;
    }

    @Override
    protected SyncedInts menuData() {
        // Bit 1 is set when the turbine is missing, 2 when exhaust was blocked, and 4 when the
        // condensate tank is full.
        return SyncedInts.server(
                steam::mb,
                () -> steam.isEmpty() ? -1 : fluidId(steam.getResource().getFluid()),
                condensate::mb,
                () -> lastKu,
                () -> (hasTurbine() ? 0 : 1) | (blocked ? 2 : 0) | (condensate.freeMb() <= 0 ? 4 : 0));
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11014(tag, reg);
        steam.load(tag, "steam", reg);
        condensate.load(tag, "condensate", reg);
        // kuAvailable is not saved because each tick rebuilds it.
        condenseAcc = tag.method_10550("condenseAcc");
        waterAcc = tag.method_10550("waterAcc");
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11007(tag, reg);
        steam.save(tag, "steam", reg);
        condensate.save(tag, "condensate", reg);
        tag.method_10569("condenseAcc", condenseAcc);
        tag.method_10569("waterAcc", waterAcc);
    }
}
