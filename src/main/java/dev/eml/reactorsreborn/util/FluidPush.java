package dev.eml.reactorsreborn.util;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3611;

import org.jetbrains.annotations.Nullable;

/**
 * Pushes fluid to the six neighbors via the Fabric fluid transfer API. Reactor tanks are mB; Fabric
 * works in droplets (81 per mB).
 */
public final class FluidPush {
  private FluidPush() {}

  /** Inserts {@code mB} of {@code fluid} into adjacent tanks (skipping {@code skip}); droplet-aligned. */
  public static int offer(class_3218 level, class_2338 pos, class_3611 fluid, int mB, @Nullable class_2350 skip) {
    if (mB <= 0) return 0;
    FluidVariant v = FluidVariant.of(fluid);
    // Work in droplets; long math keeps large mB counts from overflowing int.
    long left = mB * Tank.MB;
    for (class_2350 d : class_2350.values()) {
      if (d == skip || left <= 0) continue;
      class_2338 n = pos.method_10093(d);
      if (!level.method_8477(n)) continue;
      Storage<FluidVariant> target = FluidStorage.SIDED.find(level, n, d.method_10153());
      if (target == null || !target.supportsInsertion()) continue;
      long in;
      // Closed without commit, so this insert is only a simulation and is rolled back.
      try (Transaction sim = Transaction.openOuter()) {
        in = target.insert(v, left, sim);
      }
      in -= in % Tank.MB;
      if (in <= 0) continue;
      try (Transaction tx = Transaction.openOuter()) {
        long got = target.insert(v, in, tx);
        // Commit only if the real insert matches the simulation; any mismatch rolls back and moves
        // on to the next face.
        if (got == in) {
          tx.commit();
          left -= got;
        }
      }
    }
    // Returns whole mB accepted across all faces, never more than mB.
    return (int) ((mB * Tank.MB - left) / Tank.MB);
  }

  /** Pushes up to {@code mB} mB from {@code tank} to neighbors and drains only what was accepted. */
  public static int drainTo(class_3218 level, class_2338 pos, Tank tank, int mB, @Nullable class_2350 skip) {
    if (tank.isEmpty()) return 0;
    class_3611 f = tank.getResource().getFluid();
    // Offer no more than the tank holds, and drain exactly what neighbors accepted, so nothing is
    // lost or created.
    int moved = offer(level, pos, f, Math.min(mB, tank.mb()), skip);
    tank.drain(moved);
    return moved;
  }
}
