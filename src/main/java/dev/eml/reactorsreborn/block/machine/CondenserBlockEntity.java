/*
 * Each server tick turns stored steam into distilled water at 100 mB steam per 1 mB water, then
 * pushes the water to neighbours. The steam rate is 100 mB per tick, plus 100 for each vent in the
 * four slots that can be paid 2 EU from the energy buffer that tick. Steam short of a full 100 mB
 * carries over in acc. The tanks, energy and acc are saved with the block, and the vent count and
 * rate of the last tick feed the menu.
 */
package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.Vent;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.util.Energy;
import dev.eml.reactorsreborn.util.FluidPush;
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

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.base.SimpleEnergyStorage;

/** Turns steam back into distilled water; each EU-powered vent in its slots raises the rate. */
public class CondenserBlockEntity extends MachineBlockEntity {
	public static final int BASE_RATE = 100;
	public static final int PER_VENT = 100;
	public static final int EU_PER_VENT = 2;

	/**
	 * Only the two steam fluids are accepted here. The water tank's filter rejects everything, so
	 * only the tick's own fill adds water.
	 */
	public final Tank steam = new Tank(this, 100_000,
			Tank.only(RRFluids.STEAM, RRFluids.SUPERHEATED_STEAM));
	public final Tank water = new Tank(this, 1_000, fv -> false);

	private final SimpleEnergyStorage energy = Energy.buffer(Layouts.CONDENSER_BUFFER, 512, 0, this::method_5431);

	/**
	 * acc stays below 100 between ticks, since the remainder is taken right after each fill.
	 */
	private int acc;
	private int lastRate, lastVents;

	public CondenserBlockEntity(class_2338 pos, class_2680 state) {
		super(RRBlockEntities.CONDENSER, pos, state, 4);
	}

	@Override protected boolean canPlace(int slot, class_1799 stack) {
		return Components.get(stack) instanceof Vent;
	}

	@Override
	protected void tick(class_3218 level) {
		int vents = count(s -> Components.get(s) instanceof Vent);
		// Vents beyond what the buffer can pay for that tick add nothing. With 3 vents and 5 EU,
		// activeVents is min(3, 2) = 2 and 4 EU is spent, leaving 1.
		int activeVents = (int) Math.min(vents, energy.amount / EU_PER_VENT);
		energy.amount -= activeVents * EU_PER_VENT;

		int rate = BASE_RATE + PER_VENT * activeVents;
		// Three limits apply: the rate, the steam on hand, and the steam that still fits as water.
		// Room is free water mB × 100 minus acc. With 1 mB free and acc = 40, at most 60 is
		// condensed; acc reaches 100, making 1 mB, and resets to 0. Math.max keeps this from going
		// negative when acc exceeds that room.
		int condense = Math.max(0, Math.min(Math.min(rate, steam.mb()),
				water.freeMb() * 100 - acc));
		if (condense > 0) {
			steam.drain(condense);
			acc += condense;
			int make = acc / 100;  // 100 steam => 1 water
			acc %= 100;
			water.fill(RRFluids.DISTILLED_WATER, make);
		}
		if (!water.isEmpty()) FluidPush.drainTo(level, field_11867, water, water.mb(), null);

		// lastRate and lastVents are kept only for menuData. They are not saved.
		lastRate = condense;
		lastVents = activeVents;
		setActive(condense > 0);
		if (condense > 0 || activeVents > 0) method_5431();
	}

	/** Steam mB accumulated toward the next water. */
	public int pendingSteam() {
		return acc;
	}

	@Nullable @Override
	public Storage<FluidVariant> fluidStorage(@Nullable class_2350 side) {
		// Every side gets the same view: steam can only be inserted and water can only be
		// extracted.
		return new CombinedStorage<>(List.of(steam.insertOnly(), water.extractOnly()));
	}

	@Nullable @Override
	public EnergyStorage energyStorage(@Nullable class_2350 side) {
		return energy;
	}

	@Override protected Layout layout() { return Layouts.CONDENSER; }

	@Override
	protected SyncedInts menuData() {
		return SyncedInts.server(steam::mb, water::mb, () -> (int) energy.amount,
				() -> lastVents, () -> lastRate);
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11014(tag, reg);
		steam.load(tag, "steam", reg);
		water.load(tag, "water", reg);
		// A stored value above capacity is clamped on load.
		energy.amount = Math.min(energy.capacity, tag.method_10537("energy"));
		acc = tag.method_10550("acc");
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11007(tag, reg);
		steam.save(tag, "steam", reg);
		water.save(tag, "water", reg);
		tag.method_10544("energy", energy.amount);
		tag.method_10569("acc", acc);
	}
}
