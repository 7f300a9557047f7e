/*
 * Moves energy from one storage into the storages on its neighboring faces, and builds energy
 * buffers that run a hook after each committed change.
 */
package dev.eml.reactorsreborn.util;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.EnergyStorageUtil;
import team.reborn.energy.api.base.SimpleEnergyStorage;

public final class Energy {
  public static final long INSANE = 1L << 13;

  private Energy() {}

  /** Push from {@code source} into connected energy storages, skipping {@code skip} face. */
  public static long push(class_3218 level, class_2338 pos, EnergyStorage source, long max, class_2350 skip) {
    long moved = 0;
    for (class_2350 d : class_2350.values()) {
      // The move limit shrinks as energy moves, so the total never exceeds max: with max 100, a
      // first neighbor taking 60 leaves at most 40 for the rest.
      if (d == skip || moved >= max) continue;
      class_2338 n = pos.method_10093(d);
      if (!level.method_8477(n)) continue;
      EnergyStorage target = EnergyStorage.SIDED.find(level, n, d.method_10153());
      // Skipping the source itself stops energy being moved back into the same storage.
      if (target == null || target == source) continue;
      moved += EnergyStorageUtil.move(source, target, max - moved, null);
    }
    return moved;
  }

  /** Fresh buffer with the given insert/extract rates and a no-argument {@code changed} hook. */
  public static SimpleEnergyStorage buffer(long capacity, long maxIn, long maxOut, Runnable changed) {
    return new SimpleEnergyStorage(capacity, maxIn, maxOut) {
      @Override
      protected void onFinalCommit() {
        // The hook runs only once a change is committed, so simulated transfers never fire it.
        changed.run();
      }
    };
  }
}
