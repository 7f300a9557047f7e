package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.util.Energy;
import dev.eml.reactorsreborn.util.SyncedInts;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.base.SimpleEnergyStorage;

/**
 * Turns kinetic units drawn from adjacent {@link KineticSource}s into EU.
 * {@code fluid_reactor.eu_per_ku} is the conversion rate from kinetic units to EU: the generator claims as many
 * kinetic units as will fit into its internal buffer, and each delivered unit is converted to EU at the configured
 * rate. The EU is then pushed to neighbours.
 */
public class KineticGeneratorBlockEntity extends MachineBlockEntity {
	private final SimpleEnergyStorage energy = Energy.buffer(Layouts.KINETIC_BUFFER, 0, Energy.INSANE, this::method_5431);

	/** Fractional EU carried between ticks, so the configured per-unit rate converts exactly. */
	private double euAcc;

	private int lastKu;
	private double lastEu;

	public KineticGeneratorBlockEntity(class_2338 pos, class_2680 state) {
		super(RRBlockEntities.KINETIC_GENERATOR, pos, state, 0);
	}

	@Override
	protected void tick(class_3218 level) {
		double euPerKu = Config.dbl(Config.KINETIC_EU_PER_KU);

		// Kinetic units we can still hold EU for, given what is already queued and the buffer's headroom.
		long room = energy.capacity - energy.amount;
		// A rate of zero or less draws nothing and avoids dividing by zero. The pending fraction
		// counts against headroom. Room 1000, euAcc 0.5, rate 2.5 gives 999.5 / 2.5 = 399 KU.
		int maxKu = euPerKu <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, (room - euAcc) / euPerKu);

		int ku = 0;
		for (class_2350 d : class_2350.values()) {
			// Stop asking neighbours once the headroom is claimed.
			if (ku >= maxKu) break;
			class_2338 n = field_11867.method_10093(d);
			// Unloaded neighbours are skipped. The source is asked from the opposite direction,
			// its face toward this generator.
			if (level.method_8477(n) && level.method_8321(n) instanceof KineticSource source)
				ku += source.requestKinetic(d.method_10153(), maxKu - ku);
		}

		double eu = ku * euPerKu;
		euAcc += eu;
		// Only whole EU enter the buffer. 3 KU at 2.5 gives 7.5: 7 stored, 0.5 carried to the next
		// tick.
		long whole = (long) euAcc;
		euAcc -= whole;
		energy.amount = Math.min(energy.capacity, energy.amount + whole);

		lastKu = ku;
		lastEu = eu;

		// Pushes at most 8192 EU per tick to neighbours.
		if (energy.amount > 0) Energy.push(level, field_11867, energy, Energy.INSANE, null);
		setActive(ku > 0);
		if (ku > 0) method_5431();
	}

	/** The current stored energy in EU. */
	public long stored() {
		return energy.amount;
	}

	public int lastKu() {
		return lastKu;
	}

	@Nullable @Override
	public EnergyStorage energyStorage(@Nullable class_2350 side) {
		return energy;
	}

	@Override
	protected Layout layout() {
		return Layouts.KINETIC_GENERATOR;
	}

	// Slot 0: the kinetic units drawn last tick.
	// Slot 1: the EU produced last tick, in hundredths.
	// Slot 2: the current energy (eu).
	@Override
	protected SyncedInts menuData() {
		// Slot 1 rounds to hundredths: 7.5 EU is sent as 750.
		return SyncedInts.server(() -> lastKu, () -> (int) Math.round(lastEu * 100), () -> (int) energy.amount);
	}

	@Override
	protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11014(tag, reg);
		energy.amount = Math.min(energy.capacity, tag.method_10537("energy"));
		// The fraction is saved so a reload doesn't lose part of an EU.
		euAcc = tag.method_10574("euAcc");
	}

	@Override
	protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
		super.method_11007(tag, reg);
		tag.method_10544("energy", energy.amount);
		tag.method_10549("euAcc", euAcc);
	}
}
