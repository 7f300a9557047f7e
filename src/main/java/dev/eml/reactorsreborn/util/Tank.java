package dev.eml.reactorsreborn.util;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.FilteringStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleVariantStorage;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2586;
import net.minecraft.class_3611;
import net.minecraft.class_7225;

/**
 * A single-variant fluid tank whose capacity is specified in mB but stored in Fabric droplets (81
 * per mB). NBT persists the droplet amount. Filtering is by an insertion predicate; extraction is
 * unconstrained.
 */
public class Tank extends SingleVariantStorage<FluidVariant> {
  public static final long MB = 81;

  private final class_2586 owner;
  private final long capacityMb;
  private final Predicate<FluidVariant> filter;

  public Tank(class_2586 owner, long capacityMb, Predicate<FluidVariant> filter) {
    this.owner = owner;
    this.capacityMb = capacityMb;
    this.filter = filter;
  }

  /** Filter accepting only the given fluids. */
  public static Predicate<FluidVariant> only(class_3611... fluids) {
    return v -> {
      for (class_3611 f : fluids) if (v.isOf(f)) return true;
      return false;
    };
  }

  @Override
  protected FluidVariant getBlankVariant() {
    return FluidVariant.blank();
  }

  @Override
  protected long getCapacity(FluidVariant variant) {
    // Capacity is the same for every variant.
    return capacityMb * MB;
  }

  @Override
  protected boolean canInsert(FluidVariant variant) {
    return filter.test(variant);
  }

  // Coalesce our own inventory writes into one per server tick via Deferred.
  @Override
  protected void onFinalCommit() {
    // Only marks through Deferred when the owner has a level whose field_9236 flag is false.
    if (owner.method_10997() != null && !owner.method_10997().field_9236) Deferred.changed(owner);
  }

  public long capacityMb() {
    return capacityMb;
  }

  public int mb() {
    // Rounds down: droplets left over from transfers that are not whole mB are not counted.
    return (int) (amount / MB);
  }

  public int freeMb() {
    return (int) ((getCapacity(variant) - amount) / MB);
  }

  public boolean isEmpty() {
    // Blank variant or zero amount both count as empty.
    return variant.isBlank() || amount <= 0;
  }

  /** True if this tank is non-empty and holds {@code f}. */
  public boolean holds(class_3611 f) {
    return !isEmpty() && variant.isOf(f);
  }

  /** Direct internal fill (no transaction), in whole mB; returns the mB accepted. */
  public int fill(class_3611 fluid, int mb) {
    if (mb <= 0) return 0;
    FluidVariant v = FluidVariant.of(fluid);
    // A non-empty tank refuses any other fluid; an empty one takes the new variant.
    if (!isEmpty() && !variant.equals(v)) return 0;
    // freeMb rounds down, so fill never overshoots capacity.
    int n = Math.min(mb, freeMb());
    if (n <= 0) return 0;
    variant = v;
    amount += n * MB;
    owner.method_5431();
    return n;
  }

  /** Direct internal drain (no transaction), in whole mB; returns the mB drained. */
  public int drain(int mb) {
    if (mb <= 0 || isEmpty()) return 0;
    int n = (int) Math.min(mb, amount / MB);
    amount -= n * MB;
    // Clearing the variant once empty lets a different fluid fill the tank next.
    if (amount <= 0) {
      amount = 0;
      variant = FluidVariant.blank();
    }
    owner.method_5431();
    return n;
  }

  /** Window letting a neighboring pipe only insert into this tank. */
  public Storage<FluidVariant> insertOnly() {
    return FilteringStorage.insertOnlyOf(this);
  }

  /** Window letting a neighboring pipe only extract from this tank. */
  public Storage<FluidVariant> extractOnly() {
    return FilteringStorage.extractOnlyOf(this);
  }

  /** The raw tank itself; extraction is unconstrained. */
  public Storage<FluidVariant> both() {
    return this;
  }

  public void save(class_2487 tag, String key, class_7225.class_7874 reg) {
    class_2487 t = new class_2487();
    FluidVariant.CODEC
        .encodeStart(reg.method_57093(class_2509.field_11560), variant)
        .result()
        .ifPresent(n -> t.method_10566("fluid", n));
    t.method_10544("amount", amount);
    tag.method_10566(key, t);
  }

  public void load(class_2487 tag, String key, class_7225.class_7874 reg) {
    class_2487 t = tag.method_10562(key);
    // A missing or unparsable fluid entry loads as blank.
    this.variant =
        t.method_10545("fluid")
            ? FluidVariant.CODEC
                .parse(reg.method_57093(class_2509.field_11560), t.method_10580("fluid"))
                .result()
                .orElse(FluidVariant.blank())
            : FluidVariant.blank();
    // Amount is forced to 0 for a blank variant, and otherwise clamped to 0..capacity in droplets,
    // so a corrupt or oversized tag cannot overfill the tank.
    this.amount =
        variant.isBlank()
            ? 0
            : Math.max(0, Math.min(getCapacity(variant), t.method_10537("amount")));
  }
}
