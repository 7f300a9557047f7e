package dev.eml.reactorsreborn.util;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2586;

/**
 * Coalesces block-entity change handling to once per world tick. Changed BEs are collected here
 * instead of being handled immediately; at the end of each world tick every collected BE that is
 * still present is marked dirty and its level is told to send a block update for it.
 */
public final class Deferred {
  /**
   * Insertion-ordered set: a block entity reported many times in one tick is handled once, in
   * first-report order.
   */
  private static final Set<class_2586> CHANGED = new LinkedHashSet<>();

  private Deferred() {}

  public static void init() {
    // Registered per world tick, but flush drains every collected entry, whichever world it
    // belongs to; the first world to end its tick handles them all.
    ServerTickEvents.END_WORLD_TICK.register(w -> flush());
  }

  public static synchronized void changed(class_2586 be) {
    CHANGED.add(be);
  }

  private static void flush() {
    class_2586[] list;
    // Snapshot and clear under the lock, then work outside it, so changed() calls made during the
    // loop go into the next flush.
    synchronized (Deferred.class) {
      if (CHANGED.isEmpty()) return;
      list = CHANGED.toArray(class_2586[]::new);
      CHANGED.clear();
    }
    for (class_2586 be : list) {
      if (be.method_11015()) continue; // removed since it was marked
      if (be.method_10997() == null) continue;
      // Mark dirty once, then notify listeners of the (unchanged) block state.
      be.method_5431();
      // Old and new state are the same value, so only a notification is sent.
      be.method_10997().method_8413(be.method_11016(), be.method_11010(), be.method_11010(), 2);
    }
  }
}
