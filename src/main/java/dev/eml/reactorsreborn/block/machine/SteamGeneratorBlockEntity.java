/*
 * Boils water into steam using heat pulled from neighbouring heat sources. Each tick gathers up to
 * MAX_HU of heat and, while the tank is below the pressure-dependent boiling point, spends all of
 * it raising the temperature. Once boiling, it drains water, pushes 100 units of steam per mB to
 * neighbours, and carries leftover heat into huBuffer or the temperature. Menu buttons and setters
 * clamp pressure and input rate, which feed the next tick. Persistent state round-trips through
 * the tag load and save methods.
 */
package dev.eml.reactorsreborn.block.machine;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.util.FluidPush;
import dev.eml.reactorsreborn.util.SyncedInts;
import dev.eml.reactorsreborn.util.Tank;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/** Steam Generator: takes heat from adjacent heat sources; once the tank reaches the pressure-dependent boiling point, water is boiled into steam at a pressure-dependent heat cost, at most the configured input rate per tick. Temperature is capped at the maximum unless explosions are enabled. */
public class SteamGeneratorBlockEntity extends MachineBlockEntity {

    /**
     * Cap on total heat gathered per tick across all six neighbours.
     */
    public static final int MAX_HU = 1200;
    /** Degrees gained per heat unit. */
    public static final double C_PER_HU = 0.0005;
    public static final double AMBIENT = 20.0;
    public static final double MAX_TEMP = 500.0;
    /** Above this, boiling produces superheated steam. */
    public static final double SUPERHEAT = 374.0;
    /** Scale limit in mB of plain water boiled; distilled water never scales. */
    public static final int CALCIFY_MB = 100000;
    /**
     * At 220 the boiling point equals SUPERHEAT, so sustained superheated steam needs a pressure
     * of about 220 or more; 300 gives a boiling point near 473.6, still below MAX_TEMP.
     */
    public static final int MAX_PRESSURE = 300;
    public static final int MAX_INPUT = 1000;
    /**
     * Array index is the button id offset, so reordering these arrays changes what each button
     * does.
     */
    public static final int[] PRESSURE_STEPS = {100, 10, 1, -100, -10, -1};
    public static final int[] INPUT_STEPS = {1000, 100, 10, 1, -1000, -100, -10, -1};

    /**
     * Accepts only plain or distilled water; the drained fluid type decides whether scale builds
     * up.
     */
    public final Tank water = new Tank(this, 10000L, Tank.only(class_3612.field_15910, RRFluids.DISTILLED_WATER));

    double temperature = AMBIENT;
    int pressure;
    int inputMb;
    int calcification;
    /**
     * Heat left over when heat, not the input limit, capped the boil; it is added to the next
     * tick's budget and is always below huPerMb().
     */
    private int huBuffer;
    /**
     * The last* and status fields are recomputed every tick for the menu only and are not saved.
     */
    private int lastSteam;
    private int lastHeat;
    private boolean lastSuper;
    private boolean blocked;
    private boolean overheated;

    public SteamGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(RRBlockEntities.STEAM_GENERATOR, pos, state, 0);
    }

    /** Boiling point at the current pressure, in degrees. */
    public double targetTemperature() {
        // Linear in pressure: 0 gives 100, 110 gives 237, 220 gives 374.
        return 100 + pressure / 220.0 * (SUPERHEAT - 100);
    }

    /** Heat units needed per mB of water boiled; rises with pressure. */
    public int huPerMb() {
        // Pressure 0 gives 100, 110 gives 150, 300 gives round(236.36) = 236.
        return (int) Math.round(100 + pressure / 220.0 * 100);
    }

    boolean calcified() {
        // The counter grows even with the option off; the option only decides whether it blocks
        // boiling.
        return Config.bool(Config.STEAM_CALCIFICATION) && calcification >= CALCIFY_MB;
    }

    private static boolean explosions() {
        return Config.bool(Config.DANGERS) && Config.bool(Config.MACHINE_EXPLOSIONS);
    }

    @Override
    protected void tick(class_3218 level) {
        int hu = 0;
        // Judged on the temperature before this tick's heating; with explosions disabled, an
        // overheated generator draws no heat.
        overheated = temperature >= MAX_TEMP;
        if (!overheated || explosions()) {
            for (class_2350 d : class_2350.values()) {
                // Each request asks only for the room left under MAX_HU.
                if (hu >= MAX_HU) break;
                class_2338 n = field_11867.method_10093(d);
                if (!level.method_8477(n)) continue;
                if (level.method_8321(n) instanceof HeatSource hs) {
                    hu += hs.requestHeat(d.method_10153(), MAX_HU - hu);
                }
            }
        }
        lastHeat = hu;

        // Boil a limited amount of water per tick at the current pressure; heat beyond that heats the tank above boiling.
        int steam = 0;
        boolean superheated = false;
        double target = targetTemperature();
        // Input rate 0, an empty tank or full scale drops into the plain heating branch.
        boolean canBoil = !calcified() && inputMb > 0 && water.mb() > 0;
        if (canBoil && temperature >= target) {
            int per = huPerMb();
            int budget = hu + huBuffer;
            int limit = Math.min(inputMb, water.mb());
            // Example at pressure 0 (100 HU/mB) with 1200 HU and input 5: mb = min(5, 12) = 5,
            // leaving 700 HU. With 250 HU and input 20: mb = 2, leaving 50 buffered.
            int mb = Math.min(limit, budget / per);
            superheated = temperature >= SUPERHEAT;
            class_3611 used = water.getResource().getFluid();
            if (mb > 0) {
                water.drain(mb);
                // Only plain water scales, and the counter is capped so it cannot overflow.
                if (used == class_3612.field_15910) calcification = Math.min(CALCIFY_MB, calcification + mb);
                steam = mb * 100;
            }
            int left = budget - mb * per;
            // When the input limit is hit, surplus heat raises the temperature (700 HU is +0.35
            // degrees) instead of piling up in the buffer.
            if (mb == limit) {
                temperature += left * C_PER_HU;
                huBuffer = 0;
            } else {
                huBuffer = left;
            }
            // Slow drift back toward the boiling point, so the temperature settles at target when
            // heat only just covers boiling.
            if (temperature > target) temperature = Math.max(target, temperature - 0.1);
        } else {
            // Full heat of 1200 HU adds 0.6 degrees a tick, so reaching 100 from ambient takes
            // about 134 ticks.
            temperature += hu * C_PER_HU;
            huBuffer = 0;
            // Idle cooling of 0.05 degrees per tick, never below AMBIENT.
            if (hu == 0) temperature = Math.max(AMBIENT, temperature - 0.05);
        }

        // Overheating past the maximum: the generator is removed and explodes with power 6.
        if (temperature > MAX_TEMP) {
            if (explosions()) {
                ReactorsReborn.LOG.info("Steam generator at {} exploded ({} C)", field_11867.method_23854(),
                        String.format("%.0f", temperature));
                level.method_8650(field_11867, false);
                level.method_8437(null, field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
                        field_11867.method_10260() + 0.5, 6.0F, class_1937.class_7867.field_40889);
                // The block is already removed, so the steam push and status updates are skipped.
                return;
            }
            // With explosions off the temperature is pinned here; the overheated check then stops
            // heat intake next tick.
            temperature = MAX_TEMP;
        }

        blocked = false;
        if (steam > 0) {
            // Steam type follows the temperature before this tick's cooling step.
            class_3611 out = superheated ? RRFluids.SUPERHEATED_STEAM : RRFluids.STEAM;
            int pushed = FluidPush.offer(level, field_11867, out, steam, null);
            if (pushed < steam) {
                blocked = true;
                // Overpressure: a 10% chance per tick of a small explosion when steam cannot be pushed out.
                if (explosions() && level.field_9229.method_43057() < 0.1f) {
                    level.method_8437(null, field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
                            field_11867.method_10260() + 0.5, 1f, class_1937.class_7867.field_40888);
                }
            }
        }
        lastSteam = steam;
        lastSuper = superheated;
        setActive(steam > 0);
        method_5431();
    }

    // Buttons: 0-5 pressure +-100/10/1, 6-13 input +-1000/100/10/1.
    @Override
    protected void menuButton(class_3222 player, int id) {
        if (id >= 0 && id < PRESSURE_STEPS.length) {
            pressure = class_3532.method_15340(pressure + PRESSURE_STEPS[id], 0, MAX_PRESSURE);
        } else if (id >= PRESSURE_STEPS.length && id < PRESSURE_STEPS.length + INPUT_STEPS.length) {
            inputMb = class_3532.method_15340(inputMb + INPUT_STEPS[id - PRESSURE_STEPS.length], 0, MAX_INPUT);
        }
        method_5431();
    }

    public double temperature() { return temperature; }
    /**
     * Not clamped; any excess over MAX_TEMP is handled on the next tick.
     */
    public void setTemperature(double t) { temperature = t; method_5431(); }
    public int pressure() { return pressure; }
    public int input() { return inputMb; }
    public int calcification() { return calcification; }
    public int lastSteam() { return lastSteam; }
    public int lastHeat() { return lastHeat; }
    public void setPressure(int p) { pressure = class_3532.method_15340(p, 0, MAX_PRESSURE); method_5431(); }
    public void setInput(int mb) { inputMb = class_3532.method_15340(mb, 0, MAX_INPUT); method_5431(); }

    @Nullable
    @Override
    public Storage<FluidVariant> fluidStorage(@Nullable class_2350 side) {
        // Every side only accepts water; the tank can never be drained through this storage.
        return water.insertOnly();
    }

    @Override
    protected Layout layout() {
        return Layouts.STEAM_GENERATOR;
    }

    @Override
    protected SyncedInts menuData() {
        // Supplier order fixes the menu's index layout. Temperature is sent as tenths (123.46
        // becomes 1235), and the fluid id is -1 when the tank is empty. The last value packs
        // flags: 1 superheated, 2 calcified, 4 blocked, 8 overheated.
        return SyncedInts.server(
                water::mb,
                () -> water.isEmpty() ? -1 : fluidId(water.getResource().getFluid()),
                () -> (int) Math.round(temperature * 10),
                () -> pressure,
                () -> inputMb,
                () -> calcification,
                () -> lastSteam,
                () -> lastHeat,
                () -> (lastSuper ? 1 : 0) | (calcified() ? 2 : 0) | (blocked ? 4 : 0) | (overheated ? 8 : 0));
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11014(tag, reg);
        water.load(tag, "water", reg);
        // An absent key means a fresh block, which starts at ambient rather than 0.
        temperature = tag.method_10545("temperature") ? tag.method_10574("temperature") : AMBIENT;
        pressure = tag.method_10550("pressure");
        inputMb = tag.method_10550("input");
        calcification = tag.method_10550("calcification");
        // Restoring the buffer keeps partial heat across reloads.
        huBuffer = tag.method_10550("hu");
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11007(tag, reg);
        // Keys must match the ones read in the load method.
        water.save(tag, "water", reg);
        tag.method_10549("temperature", temperature);
        tag.method_10569("pressure", pressure);
        tag.method_10569("input", inputMb);
        tag.method_10569("calcification", calcification);
        tag.method_10569("hu", huBuffer);
    }
}
