/*
 * Supplies heat on request from the neighbour on its front face, paid for by turning hot-coolant
 * into coolant at 20 HU per mB. Each tick allows up to 10 HU per heat conductor held in the ten
 * slots. roll() uses game time to track how much was handed out in the current tick and keeps the
 * previous tick's total for the ACTIVE state and the menu. Unspent HU from converted fluid carries
 * over in huBuffer, which is saved with both tanks.
 */
package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.util.SyncedInts;
import dev.eml.reactorsreborn.util.Tank;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Hands heat to the neighbour on its front face, driven by <em>conductors</em>: up to conductors x 10 HU
 * per tick. Each mB of hot-coolant it turns back into coolant yields 20 HU.
 */
public class LiquidHeatExchangerBlockEntity extends MachineBlockEntity implements HeatSource {
	public static final int HU_PER_MB = 20;
	public static final int HU_PER_CONDUCTOR = 10;

	/** In: hot-coolant. */
	public final Tank hot = new Tank(this, 2000, Tank.only(RRFluids.HOT_COOLANT));
	/** Out: coolant, extract-only. */
	public final Tank cold = new Tank(this, 2000, fv -> false);

	/**
	 * huBuffer holds HU already paid for in fluid but not yet handed out, and is persisted. stamp,
	 * given and lastGiven are not, so the budget restarts after a load.
	 */
	private int huBuffer;
	private long stamp = Long.MIN_VALUE;
	private int given, lastGiven;

	public LiquidHeatExchangerBlockEntity(class_2338 pos, class_2680 state) {
		super(RRBlockEntities.LIQUID_HEAT_EXCHANGER, pos, state, 10);
	}

	@Override
	protected boolean canPlace(int slot, class_1799 stack) {
		return stack.method_31574(RRItems.HEAT_CONDUCTOR);
	}

	public int conductors() {
		return count(s -> s.method_31574(RRItems.HEAT_CONDUCTOR));
	}

	/** Starts a new per-tick budget, keeping what was given in the previous tick. */
	private void roll() {
		// roll() runs from both tick() and requestHeat(), so a request that arrives before this
		// entity's own tick in the same game tick still starts a fresh budget. With stamp 99 and t
		// 100, lastGiven takes the old given. With stamp 97, a tick was skipped, so lastGiven
		// becomes 0.
		long t = field_11863 == null ? 0 : field_11863.method_8510();
		if (t != stamp) {
			lastGiven = (stamp == t - 1) ? given : 0;
			stamp = t;
			given = 0;
		}
	}

	@Override
	protected void tick(class_3218 level) {
		roll();
		setActive(lastGiven > 0);
	}

	@Override
	public int requestHeat(class_2350 side, int max) {
		// Only requests arriving on the front face are served. Zero or negative requests return 0
		// before any fluid is converted.
		if (side != facing() || max <= 0) return 0;
		roll();
		int cap = conductors() * HU_PER_CONDUCTOR;
		// want can go negative if conductors were removed after some heat was given this tick. The
		// Math.max below then returns 0.
		int want = Math.min(max, cap - given);
		// Convert hot-coolant to coolant 1 mB at a time until the buffer covers the request.
		while (huBuffer < want && hot.mb() > 0 && cold.freeMb() > 0) {
			hot.drain(1);
			cold.fill(RRFluids.COOLANT, 1);
			huBuffer += HU_PER_MB;
		}
		int moved = Math.max(0, Math.min(want, huBuffer));
		huBuffer -= moved;
		given += moved;
		return moved;
	}

	@Nullable @Override
	public Storage<FluidVariant> fluidStorage(@Nullable class_2350 side) {
		// Every side gets hot-coolant as insert-only and coolant as extract-only.
		return new CombinedStorage<>(List.of(hot.insertOnly(), cold.extractOnly()));
	}

	@Override protected Layout layout() { return Layouts.LIQUID_HEAT_EXCHANGER; }

	@Override
	protected SyncedInts menuData() {
		return SyncedInts.server(hot::mb, cold::mb, this::conductors, () -> lastGiven);
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11014(tag, reg);
		hot.load(tag, "hot", reg);
		cold.load(tag, "cold", reg);
		huBuffer = tag.method_10550("hu");
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11007(tag, reg);
		hot.save(tag, "hot", reg);
		cold.save(tag, "cold", reg);
		tag.method_10569("hu", huBuffer);
	}
}
