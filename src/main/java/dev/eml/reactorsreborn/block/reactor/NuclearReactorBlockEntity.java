/*
 * Runs a nuclear reactor core on the server. serverTick adds the per-tick EU figure into an
 * internal buffer and pushes it to neighbours on every tick, and every TICK_RATE ticks cycle runs.
 * cycle re-reads the surroundings, runs ReactorCycle against this object through the Reactor
 * bridge methods, then applies fluid conversion, overheating, SCRAM rules, radiation and
 * block-state updates. The engine reads and writes heat, output and the component grid through
 * those bridge methods, and adds emitted heat to a buffer that processFluids consumes in the same
 * cycle. Each adjacent chamber widens the grid by one column, and components outside the current
 * width are ejected. Full state is saved to disk, while only the read-outs travel to clients.
 */
package dev.eml.reactorsreborn.block.reactor;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.nuke.Explosions;
import dev.eml.reactorsreborn.radiation.Radiation;
import dev.eml.reactorsreborn.reactor.Reactor;
import dev.eml.reactorsreborn.reactor.ReactorCycle;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.HeatStorage;
import dev.eml.reactorsreborn.reactor.component.ReactorComponent;
import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRBlockEntities;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.util.Energy;
import dev.eml.reactorsreborn.util.SyncedInts;
import dev.eml.reactorsreborn.util.Tank;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.base.SimpleEnergyStorage;

public class NuclearReactorBlockEntity extends class_2586
        implements Reactor, ExtendedScreenHandlerFactory<class_2338> {

    /**
     * Ticks between reactor cycles, and also the modulus for the per-position stagger set in the
     * constructor.
     */
    public static final int TICK_RATE = 20;
    public static final int TANK_MB = 10_000;
    /**
     * Heat units per point of emitted heat; processFluids converts emitted heat into heat units
     * with this factor and back again.
     */
    static final int HU_PER_HEAT = 40;
    /** Heat units absorbed by one millibucket of coolant. */
    static final int HU_PER_MB = 20;

    /**
     * Six rows of nine slots, of which only the first columns slots in each row hold components.
     */
    final ReactorInventory inventory = new ReactorInventory(this);
    final Tank coolant = new Tank(this, TANK_MB, Tank.only(RRFluids.COOLANT));
    /**
     * The filter rejects every fluid, so hot coolant only arrives through processFluids calling
     * fill directly.
     */
    final Tank hotCoolant = new Tank(this, TANK_MB, v -> false);
    private final SimpleEnergyStorage energy = Energy.buffer(16_384, 0, Energy.INSANE, () -> {});
    /**
     * Output-only view over energy, built in the constructor because it reads fluidCooled on every
     * extraction.
     */
    private final EnergyStorage energyOut;

    // ── live read-outs ─────────────────────────────────────────────────
    int heat;
    int maxHeat = ReactorCycle.BASE_MAX_HEAT;
    float hem = 1f;
    private float output;
    long euPerTick;
    /**
     * Emitted heat gathered through addEmitHeat during one ReactorCycle.run; it is cleared before
     * each run and consumed by processFluids.
     */
    private int emitHeatBuffer;
    /**
     * Heat carried off as hot coolant in the last cycle, in emitted-heat points; it stays 0
     * outside fluid mode.
     */
    int emitHeat;
    boolean fluidCooled;
    boolean powered;
    boolean scrammed;
    /**
     * Set only by scram and cleared only by reset, so the automatic reset in cycle never lifts a
     * manual SCRAM.
     */
    boolean manualScram;
    String scramReason = "";
    /** Whether this cycle produces energy; not persisted. */
    private boolean produce;

    // ── runtime bookkeeping ────────────────────────────────────────────
    private int ticker;
    /**
     * Grid width, which is 3 plus one per loaded adjacent chamber, recomputed each cycle and
     * capped at MAX_COLS.
     */
    private int columns = 3;
    /**
     * Copy-on-write, so a listener may add or remove listeners while event is iterating.
     */
    private final List<BiConsumer<String, Object[]>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Last reported tenth of maxHeat, so reactor_heat fires only when heat crosses into a
     * different tenth.
     */
    private int heatBracket;
    @Nullable
    private UUID lastUser;
    @Nullable
    private String lastUserName;

    public NuclearReactorBlockEntity(class_2338 pos, class_2680 state) {
        super(RRBlockEntities.NUCLEAR_REACTOR, pos, state);
        // stagger the 20-tick schedule so a row of reactors doesn't all fire on one tick
        this.ticker = (int) (Math.abs(pos.method_10063()) % TICK_RATE);
        this.energyOut = new EnergyStorage() {
            @Override
            public long insert(long maxAmount, TransactionContext tx) {
                return 0;
            }

            @Override
            public long extract(long maxAmount, TransactionContext tx) {
                // energy-cooled reactors live off their own EU buffer; fluid
                // reactors output hot coolant instead, so the EU port stays closed
                return fluidCooled ? 0 : energy.extract(maxAmount, tx);
            }

            @Override
            public long getAmount() {
                return energy.getAmount();
            }

            @Override
            public long getCapacity() {
                return energy.getCapacity();
            }

            @Override
            public boolean supportsInsertion() {
                return false;
            }
        };
    }

    // ── engine bridge ──────────────────────────────────────────────────

    @Override
    public int getHeat() {
        return heat;
    }

    @Override
    public void setHeat(int heat) {
        this.heat = heat;
    }

    @Override
    public int getMaxHeat() {
        return maxHeat;
    }

    @Override
    public void setMaxHeat(int maxHeat) {
        this.maxHeat = maxHeat;
    }

    @Override
    public float getHeatEffectModifier() {
        return hem;
    }

    @Override
    public void setHeatEffectModifier(float hem) {
        this.hem = hem;
    }

    @Override
    public float getOutput() {
        return output;
    }

    @Override
    public float addOutput(float energy) {
        // Accumulates rather than replaces, and returns the new running total.
        return output += energy;
    }

    @Override
    public void addEmitHeat(int heat) {
        emitHeatBuffer += heat;
    }

    @Override
    public class_1799 getItemAt(int x, int y) {
        // Out-of-range cells, including columns the core has not grown to, read as empty.
        if (x < 0 || x >= columns || y < 0 || y >= ROWS) {
            return class_1799.field_8037;
        }
        // Slots run row by row with a stride of nine, so cell (4, 1) is slot 13.
        return inventory.method_5438(y * 9 + x);
    }

    @Override
    public void setItemAt(int x, int y, class_1799 stack) {
        if (x < 0 || x >= columns || y < 0 || y >= ROWS) {
            return;
        }
        int slot = y * 9 + x;
        class_1799 old = inventory.method_5438(slot);
        // Writes through setRaw so the engine is not held back by the inventory's placement
        // checks.
        inventory.setRaw(slot, stack);
        // Only a non-empty slot turning empty counts as destruction, and the reported slot number
        // is 1-based.
        if (!old.method_7960() && stack.method_7960()) {
            log("component destroyed in slot %d: %s", slot + 1, class_7923.field_41178.method_10221(old.method_7909()));
            event("reactor_component_destroyed", slot + 1, class_7923.field_41178.method_10221(old.method_7909()).toString());
        }
    }

    public void addListener(BiConsumer<String, Object[]> l) {
        listeners.add(l);
    }

    public void removeListener(BiConsumer<String, Object[]> l) {
        listeners.remove(l);
    }

    /**
     * Calls every listener on the calling thread, passing the args array as given.
     */
    void event(String name, Object... args) {
        for (BiConsumer<String, Object[]> l : listeners) {
            l.accept(name, args);
        }
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public boolean produceEnergy() {
        return produce;
    }

    @Override
    public boolean isFluidCooled() {
        return fluidCooled;
    }

    // ── the update loop ────────────────────────────────────────────────

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, NuclearReactorBlockEntity be) {
        class_3218 sl = (class_3218) level;
        // Fluid-cooled reactors skip this step, so their buffer never fills from euPerTick.
        if (euPerTickActive(be)) {
            // Writes the buffer field directly, clamped to capacity, instead of going through an
            // insertion transaction, so EU beyond capacity is discarded.
            be.energy.amount = Math.min(be.energy.capacity, be.energy.amount + be.euPerTick);
            be.pushEnergy(sl);
        }
        // The counter wraps to 0 and a full cycle runs, so the euPerTick set by one cycle is added
        // on every tick until the next cycle.
        if (++be.ticker >= TICK_RATE) {
            be.ticker = 0;
            be.cycle(sl);
        }
    }

    private static boolean euPerTickActive(NuclearReactorBlockEntity be) {
        return !be.fluidCooled && be.euPerTick > 0;
    }

    /** Spread buffered EU to neighbours, hull first then each chamber. */
    private void pushEnergy(class_3218 level) {
        // One per-tick budget is shared by the hull and all chambers. Whatever each push reports
        // is subtracted, so positions later in the order only get what is left.
        long budget = Energy.INSANE;
        budget -= Energy.push(level, field_11867, energyOut, budget, null);
        for (class_2338 c : chambers()) {
            if (budget <= 0) {
                break;
            }
            budget -= Energy.push(level, c, energyOut, budget, null);
        }
    }

    /** Loaded chambers touching the hull. */
    public List<class_2338> chambers() {
        // At most six entries, one per face.
        List<class_2338> out = new ArrayList<>(6);
        if (field_11863 == null) {
            return out;
        }
        for (class_2350 d : class_2350.values()) {
            class_2338 p = field_11867.method_10093(d);
            // Unloaded neighbours are skipped before their block state is read.
            if (field_11863.method_8477(p) && field_11863.method_8320(p).method_27852(RRBlocks.REACTOR_CHAMBER)) {
                out.add(p);
            }
        }
        return out;
    }

    /** One 20-tick cycle. */
    public void cycle(class_3218 level) {
        // Requires every chunk within 8 blocks on each axis to be loaded, because the later steps
        // read the surroundings.
        if (!level.method_22343(field_11867.method_10069(-8, -8, -8), field_11867.method_10069(8, 8, 8))) {
            // surroundings not loaded: report no output
            output = 0;
            euPerTick = 0;
            return;
        }
        // Chambers are counted before dropUnfitting, so losing a chamber ejects its column in the
        // same cycle; two chambers, for example, give 5 columns.
        columns = Math.min(MAX_COLS, 3 + chambers().size());

        // The mode is settled before hasRedstone and the EU calculation, because both of them
        // branch on fluidCooled.
        boolean toFluid = Config.bool(Config.FLUID_REACTOR) && FluidReactorShape.isFluidReactor(level, this);
        if (toFluid != fluidCooled) {
            fluidCooled = toFluid;
            ReactorsReborn.LOG.info("Reactor at {} {} fluid mode", field_11867.method_23854(), toFluid ? "entered" : "left");
        }
        dropUnfitting(level);

        powered = hasRedstone(level);
        boolean dangers = Config.bool(Config.DANGERS);
        // A negative EU multiplier stops production just as a missing redstone signal or any SCRAM
        // does.
        produce = powered && !scrammed && !manualScram && Config.dbl(Config.REACTOR_EU_MULTIPLIER) >= 0;

        // Cleared before the engine runs, so addEmitHeat collects only this cycle's heat.
        emitHeatBuffer = 0;
        ReactorCycle.run(this);
        // Reset so that a reactor outside fluid mode reports 0; processFluids sets it otherwise.
        emitHeat = 0;

        if (fluidCooled) {
            processFluids();
        }

        // With dangers on, HeatEffects handles overheating, and a true result skips the rest of
        // the cycle. With dangers off, heat is clamped to maxHeat and an automatic SCRAM is raised
        // instead.
        if (dangers) {
            if (HeatEffects.apply(level, this)) {
                return; // meltdown
            }
        } else if (heat >= maxHeat) {
            heat = maxHeat;
            if (!scrammed) {
                scrammed = true;
                scramReason = "overheat";
                log("SCRAM (overheat) at %d/%d hull heat", heat, maxHeat);
                event("reactor_scram", "overheat");
            }
        }
        if (heat < 0) {
            heat = 0;
        }
        // Automatic reset below a configured share of maxHeat: with maxHeat 10000 and 30 percent,
        // the SCRAM clears once heat drops under 3000. A manual SCRAM blocks this reset.
        if (scrammed && !manualScram && heat < maxHeat * Config.dbl(Config.REACTOR_SCRAM_RESET_PERCENT) / 100.0) {
            scrammed = false;
            scramReason = "";
            log("SCRAM reset at %d/%d hull heat", heat, maxHeat);
        }

        // Output is scaled by 5 and by the config multiplier; for example, output 12.5 with
        // multiplier 1.0 rounds 62.5 up to 63 EU per tick.
        euPerTick = fluidCooled ? 0
                : Math.round(output * 5.0 * Config.dbl(Config.REACTOR_EU_MULTIPLIER));
        euPerTick = Math.min(euPerTick, Energy.INSANE);

        if (Config.bool(Config.RADIATION)) {
            Radiation.aroundReactor(level, this);
        }

        // Heat in tenths of maxHeat, capped at 10, so heat 4500 of 10000 gives bracket 4. A
        // maxHeat of zero or less gives 0 instead of dividing by it.
        int bracket = maxHeat <= 0 ? 0 : Math.min(10, heat * 10 / maxHeat);
        if (bracket != heatBracket) {
            heatBracket = bracket;
            event("reactor_heat", heat, maxHeat);
        }

        // The ACTIVE flag is only written when it changes, using flag 2 so clients receive the new
        // state.
        boolean active = heat >= 1000 || output > 0;
        class_2680 st = method_11010();
        if (st.method_11654(NuclearReactorBlock.ACTIVE) != active) {
            level.method_8652(field_11867, st.method_11657(NuclearReactorBlock.ACTIVE, active), 2);
        }
        // Marks the entity for saving, then sends a block update so clients receive the packet
        // built from saveState.
        method_5431();
        level.method_8413(field_11867, st, st, 2);
    }

    private boolean hasRedstone(class_3218 level) {
        // A signal at the hull or at any loaded chamber counts.
        if (level.method_49803(field_11867)) {
            return true;
        }
        for (class_2338 c : chambers()) {
            if (level.method_49803(c)) {
                return true;
            }
        }
        // vessel redstone port, only checked on fluid-cooled builds
        return fluidCooled && FluidReactorShape.redstonePortPowered(level, field_11867);
    }

    /** Fluid mode: emitted heat turns coolant into hot coolant. */
    private void processFluids() {
        // Emitted heat is scaled to heat units, and each mb of coolant absorbs 20 of them, limited
        // by the coolant on hand and the free hot-coolant space. For example, a buffer of 10 with
        // modifier 1.0 gives 400 HU. With only 5 mb of coolant, 5 mb convert and 300 HU remain.
        // emitHeat becomes 2 (2.5 rounded down), and 300 / 40 = 7 heat goes back to the hull.
        double mod = Config.dbl(Config.FLUID_OUTPUT_MODIFIER);
        int hu = (int) (HU_PER_HEAT * mod * emitHeatBuffer);
        int convert = Math.min(hu / HU_PER_MB, Math.min(coolant.mb(), hotCoolant.freeMb()));
        if (convert > 0) {
            coolant.drain(convert);
            hotCoolant.fill(RRFluids.HOT_COOLANT, convert);
            hu -= convert * HU_PER_MB;
        }
        // whatever the coolant could not absorb goes back into the hull
        emitHeat = convert * HU_PER_MB / HU_PER_HEAT;
        addHeat((int) (hu / (HU_PER_HEAT * mod)));
    }

    /** Eject components sitting outside an extended core into the world. */
    private void dropUnfitting(class_1937 level) {
        // Scans from the current width up to MAX_COLS in every row. Any stack found there is
        // cleared with setRaw and spawned one block above the hull.
        for (int y = 0; y < ROWS; y++) {
            for (int x = columns; x < MAX_COLS; x++) {
                int i = y * 9 + x;
                class_1799 s = inventory.method_5438(i);
                if (!s.method_7960()) {
                    inventory.setRaw(i, class_1799.field_8037);
                    class_1264.method_5449(level, field_11867.method_10263() + 0.5, field_11867.method_10264() + 1,
                            field_11867.method_10260() + 0.5, s);
                }
            }
        }
    }

    /** Clear the core, remove the hull and chambers and explode. */
    void meltdown(class_3218 level) {
        // The explosion power is capped by the configured limit.
        float power = Math.min(ReactorCycle.meltdownPower(this), (float) Config.dbl(Config.MELTDOWN_POWER_LIMIT));
        log("MELTDOWN, explosion power %.1f", power);
        // Every slot is emptied before the blocks are removed, so no component remains in the
        // inventory when the hull goes.
        for (int i = 0; i < inventory.method_5439(); i++) {
            inventory.setRaw(i, class_1799.field_8037);
        }
        for (class_2338 c : chambers()) {
            level.method_8650(c, false);
        }
        level.method_8650(field_11867, false);
        Explosions.meltdown(level, field_11867, power);
    }

    void log(String fmt, Object... args) {
        // Every entry carries the position, the dimension id and the last user's name, or "none"
        // if no player has used the reactor.
        ReactorsReborn.LOG.info("Reactor at {} in {}: {} (last user: {})",
                field_11867.method_23854(),
                field_11863 == null ? "?" : field_11863.method_27983().method_29177(),
                String.format(fmt, args),
                lastUserName == null ? "none" : lastUserName);
    }

    // ── SCRAM ──────────────────────────────────────────────────────────

    public void scram() {
        manualScram = true;
        scrammed = true;
        scramReason = "manual";
        log("SCRAM (manual)");
        event("reactor_scram", "manual");
    }

    /** Clears the manual SCRAM, then the automatic one if cool enough. */
    public boolean reset() {
        // Always lifts the manual flag. If heat is still at or above the reset threshold, the
        // SCRAM stays as an automatic one and false is returned; cycle clears it later once heat
        // falls.
        manualScram = false;
        if (scrammed && heat < maxHeat * Config.dbl(Config.REACTOR_SCRAM_RESET_PERCENT) / 100.0) {
            scrammed = false;
            scramReason = "";
            log("SCRAM reset");
            return true;
        }
        // a reset that cannot clear an automatic SCRAM is not a success
        return !scrammed;
    }

    public void noteUser(class_1657 player) {
        // The stored user is saved with the block and named in every log line.
        lastUser = player.method_5667();
        lastUserName = player.method_7334().getName();
    }

    // ── accessors ──────────────────────────────────────────────────────

    public boolean isScrammed() {
        return scrammed;
    }

    public String scramReason() {
        return scramReason;
    }

    public boolean isPowered() {
        return powered;
    }

    public long euPerTick() {
        return euPerTick;
    }

    public int lastEmitHeat() {
        return emitHeat;
    }

    public Tank coolantTank() {
        return coolant;
    }

    public Tank hotCoolantTank() {
        return hotCoolant;
    }

    public ReactorInventory inventory() {
        return inventory;
    }

    public long storedEnergy() {
        return energy.getAmount();
    }

    @Nullable
    public EnergyStorage energyStorage() {
        // Null in fluid mode, so no EU port is offered; energyOut also refuses extraction then.
        return fluidCooled ? null : energyOut;
    }

    @Nullable
    public Storage<FluidVariant> fluidStorage() {
        if (!fluidCooled) {
            return null;
        }
        // Built fresh on each call; through it, coolant can only be filled and hot coolant only
        // drained.
        return new CombinedStorage<>(List.of(coolant.insertOnly(), hotCoolant.extractOnly()));
    }

    /** Whether a stack may be placed into this core. */
    boolean mayInsert(class_1799 stack) {
        // Unknown items and components that reject this core are refused.
        ReactorComponent c = Components.get(stack);
        if (c == null || !c.canBePlacedIn(stack, this)) {
            return false;
        }
        // fluid reactors only accept heat storage without wear
        return !fluidCooled || c.getClass() != HeatStorage.class || Wear.get(stack) <= 0;
    }

    // ── persistence ────────────────────────────────────────────────────

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11014(tag, reg);
        // Loads into a fresh list of empty stacks, so slots absent from the tag end up empty, then
        // copies them in with setRaw to skip the placement checks.
        class_2371<class_1799> items = class_2371.method_10213(inventory.method_5439(), class_1799.field_8037);
        class_1262.method_5429(tag, items, reg);
        for (int i = 0; i < items.size(); i++) {
            inventory.setRaw(i, items.get(i));
        }
        heat = tag.method_10550("heat");
        // Missing keys fall back to the same defaults as the field initialisers.
        maxHeat = tag.method_10545("maxHeat") ? tag.method_10550("maxHeat") : ReactorCycle.BASE_MAX_HEAT;
        hem = tag.method_10545("hem") ? tag.method_10583("hem") : 1f;
        output = tag.method_10583("output");
        euPerTick = tag.method_10537("euPerTick");
        emitHeat = tag.method_10550("emitHeat");
        columns = tag.method_10545("columns") ? tag.method_10550("columns") : 3;
        fluidCooled = tag.method_10577("fluid");
        powered = tag.method_10577("powered");
        scrammed = tag.method_10577("scrammed");
        manualScram = tag.method_10577("manualScram");
        scramReason = tag.method_10558("scramReason");
        energy.amount = tag.method_10537("energy");
        coolant.load(tag, "coolant", reg);
        hotCoolant.load(tag, "hotCoolant", reg);
        // lastUser is only overwritten when the tag holds it, while lastUserName is reset to null
        // when the tag lacks it.
        if (tag.method_25928("lastUser")) {
            lastUser = tag.method_25926("lastUser");
        }
        lastUserName = tag.method_10545("lastUserName") ? tag.method_10558("lastUserName") : null;
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 reg) {
        super.method_11007(tag, reg);
        class_2371<class_1799> items = class_2371.method_10213(inventory.method_5439(), class_1799.field_8037);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, inventory.method_5438(i));
        }
        class_1262.method_5426(tag, items, reg);
        // The read-outs go through the same method used for client sync, so disk and network use
        // the same keys.
        saveState(tag);
        // Energy, the tanks and the last user are written only here and not in the client sync
        // data.
        tag.method_10544("energy", energy.amount);
        coolant.save(tag, "coolant", reg);
        hotCoolant.save(tag, "hotCoolant", reg);
        if (lastUser != null) {
            tag.method_25927("lastUser", lastUser);
        }
        if (lastUserName != null) {
            tag.method_10582("lastUserName", lastUserName);
        }
    }

    /** The update-packet subset; keeps full NBT off the wire. */
    private void saveState(class_2487 tag) {
        tag.method_10569("heat", heat);
        tag.method_10569("maxHeat", maxHeat);
        tag.method_10548("hem", hem);
        tag.method_10548("output", output);
        tag.method_10544("euPerTick", euPerTick);
        tag.method_10569("emitHeat", emitHeat);
        tag.method_10569("columns", columns);
        tag.method_10556("fluid", fluidCooled);
        tag.method_10556("powered", powered);
        tag.method_10556("scrammed", scrammed);
        tag.method_10556("manualScram", manualScram);
        tag.method_10582("scramReason", scramReason);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 reg) {
        // Sync data carries only the read-outs, not items, tanks or energy.
        class_2487 tag = new class_2487();
        saveState(tag);
        return tag;
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // The update packet takes its data from the method above.
        return class_2622.method_38585(this);
    }

    public void dropContents(class_1937 level) {
        class_1264.method_5451(level, field_11867, inventory);
    }

    // ── menu ───────────────────────────────────────────────────────────

    @Override
    public class_2561 method_5476() {
        // The title follows the current cooling mode.
        return class_2561.method_43471(fluidCooled ? "container.reactorsreborn.fluid_reactor"
                : "block.reactorsreborn.nuclear_reactor");
    }

    @Override
    public class_2338 getScreenOpeningData(class_3222 player) {
        return field_11867;
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInv, class_1657 player) {
        noteUser(player);
        // Recording the user here ties later log lines to the player who opened the menu.
        return MachineMenu.server(Layouts.REACTOR, syncId, playerInv, inventory, field_11867, menuData(), this::menuButton);
    }

    /** The numbers the reactor menu syncs to the client. */
    public SyncedInts menuData() {
        // Each value is read through a supplier at sync time, so the menu follows the live fields.
        // The flags pack into one int as fluid 1, powered 2, scrammed 4 and manual 8, so powered
        // plus scrammed gives 6. euPerTick is narrowed to an int.
        return SyncedInts.server(
                () -> heat,
                () -> maxHeat,
                () -> (int) euPerTick,
                () -> columns,
                () -> (fluidCooled ? 1 : 0) | (powered ? 2 : 0) | (scrammed ? 4 : 0) | (manualScram ? 8 : 0),
                coolant::mb,
                hotCoolant::mb,
                () -> emitHeat);
    }

    private void menuButton(class_3222 player, int id) {
        noteUser(player);
        // Button 0 triggers SCRAM and button 1 triggers reset; any other id only records the user.
        if (id == 0) {
            scram();
        } else if (id == 1) {
            reset();
        }
    }

    /** 54 slots, but only {@code columns} of them per row accept components. */
    public static final class ReactorInventory extends class_1277 {

        private final NuclearReactorBlockEntity be;

        ReactorInventory(NuclearReactorBlockEntity be) {
            // 54 slots form six rows of nine, matching the stride used by getItemAt.
            super(54);
            this.be = be;
        }

        /** Unvalidated write that bypasses the slot checks. */
        public void setRaw(int slot, class_1799 stack) {
            method_54454().set(slot, stack);
        }

        @Override
        public int method_5444() {
            // Each slot holds a single item.
            return 1;
        }

        @Override
        public boolean method_5437(int slot, class_1799 stack) {
            // A stack is accepted only inside the current width, and only when mayInsert approves
            // it.
            return slot % 9 < be.columns && be.mayInsert(stack);
        }

        /** For menus hiding the columns a core has not grown yet. */
        public boolean slotActive(int slot) {
            return slot % 9 < be.columns;
        }

        @Override
        public void method_5431() {
            super.method_5431();
            // Inventory changes also mark the block entity for saving.
            be.method_5431();
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // Usable while the entity is not removed and the player is within 8 blocks (64
            // squared) of the block centre.
            return !be.method_11015() && player.method_5707(be.field_11867.method_46558()) <= 64;
        }
    }
}
