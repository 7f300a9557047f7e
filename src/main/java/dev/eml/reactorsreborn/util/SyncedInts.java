package dev.eml.reactorsreborn.util;

import java.util.function.IntSupplier;

import net.minecraft.class_3913;

/**
 * 16-bit-per-slot {@link class_3913} fed by int suppliers. Each int is split into a low and high
 * short so full 32-bit values (e.g. capacities) survive the property sync.
 */
public final class SyncedInts implements class_3913 {
  private final IntSupplier[] sources;
  private final int[] raw;

  private SyncedInts(IntSupplier[] sources, int count) {
    this.sources = sources;
    this.raw = new int[count * 2];
  }

  public static SyncedInts server(IntSupplier... sources) {
    return new SyncedInts(sources, sources.length);
  }

  /** Client-side view backed by synced shorts; {@link #value(int)} reassembles the full int. */
  public static SyncedInts client(int count) {
    return new SyncedInts(null, count);
  }

  /** Full (unsplit) value of logical int {@code i}, reassembled from its two shorts. */
  public int value(int i) {
    if (sources != null) return sources[i].getAsInt();
    // Index 2i is the low half and 2i+1 the high half. The low half is masked in case it arrives
    // sign-extended. Example: 70000 is sent as 4464 and 1, and (4464) | (1 << 16) gives 70000.
    return (raw[2 * i] & 0xFFFF) | (raw[2 * i + 1] << 16);
  }

  @Override
  public int method_17390(int index) {
    // On the client, the raw synced shorts are returned as received.
    if (sources == null) return raw[index];
    int v = sources[index / 2].getAsInt();
    // On the server, each read is split live from the supplier, so writes stored in raw never
    // change what is read.
    return index % 2 == 0 ? (v & 0xFFFF) : ((v >>> 16) & 0xFFFF);
  }

  @Override
  public void method_17391(int index, int value) {
    raw[index] = value;
  }

  @Override
  public int method_17389() {
    // Two slots per logical int on both sides.
    return raw.length;
  }
}
