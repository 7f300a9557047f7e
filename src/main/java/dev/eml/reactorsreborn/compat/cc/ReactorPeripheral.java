/*
 * Exposes one NuclearReactorBlockEntity to CC:Tweaked computers. Read functions pass the reactor's
 * values straight through or derive them from it, while getComponents and the scram and reset
 * controls are marked to run on the main thread. Each attached computer gets its own event
 * forwarder, registered on the reactor in attach and looked up in the attached map so that detach
 * can remove that same forwarder. Equality compares the wrapped block entity, so separately built
 * wrappers for one reactor count as the same peripheral.
 */
package dev.eml.reactorsreborn.compat.cc;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import dev.eml.reactorsreborn.block.reactor.NuclearReactorBlockEntity;
import dev.eml.reactorsreborn.reactor.Reactor;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.ReactorComponent;
import dev.eml.reactorsreborn.reactor.component.Wear;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * CC peripheral view of a {@link NuclearReactorBlockEntity}: status readouts, component listing and scram/reset
 * control. Generation is never writable.
 */
public class ReactorPeripheral implements IPeripheral {

    /**
     * Every Lua function delegates to this reactor, and equals compares it by identity.
     */
    private final NuclearReactorBlockEntity r;
    /** computer -> its event forwarder, so detach can de-register it */
    private final Map<IComputerAccess, BiConsumer<String, Object[]>> attached = new HashMap<>();

    public ReactorPeripheral(NuclearReactorBlockEntity r) {
        this.r = r;
    }

    @Override
    public String getType() {
        return "reactorsreborn_reactor";
    }

    @Override
    public Object getTarget() {
        return r;
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        // Two wrappers built at different times or from different blocks are equal when they hold
        // the same block entity instance.
        return other instanceof ReactorPeripheral p && p.r == r;
    }

    // Forwards reactor events to the attached computer, with its attachment name prepended to the arguments.
    @Override
    public synchronized void attach(IComputerAccess computer) {
        // Builds a new array one longer than the event's arguments, with the attachment name at
        // index 0: an event with arguments (a, b) reaches the computer as (name, a, b).
        BiConsumer<String, Object[]> l = (name, args) -> {
            Object[] full = new Object[args.length + 1];
            full[0] = computer.getAttachmentName();
            System.arraycopy(args, 0, full, 1, args.length);
            computer.queueEvent(name, full);
        };
        attached.put(computer, l);
        r.addListener(l);
    }

    @Override
    public synchronized void detach(IComputerAccess computer) {
        // remove returns null for a computer that was never attached, and then nothing is removed
        // from the reactor.
        BiConsumer<String, Object[]> l = attached.remove(computer);
        if (l != null) r.removeListener(l);
    }

    // -- status -----------------------------------------------------------------------------

    @LuaFunction
    public final int getHeat() {
        return r.getHeat();
    }

    @LuaFunction
    public final int getMaxHeat() {
        return r.getMaxHeat();
    }

    @LuaFunction
    public final double getHeatPercent() {
        // A max heat of zero or less returns 0.0 and avoids the division; heat 2500 of 10000 gives
        // 25.0.
        return r.getMaxHeat() <= 0 ? 0.0 : 100.0 * r.getHeat() / r.getMaxHeat();
    }

    @LuaFunction
    public final long getEUOutput() {
        return r.euPerTick();
    }

    @LuaFunction
    public final int getHeatOutput() {
        return r.lastEmitHeat();
    }

    /**
     * Measure, don't assume: a powered, unscrammed reactor only reads as running while it actually produces EU,
     * heat or output.
     */
    @LuaFunction
    public final boolean isRunning() {
        // The reactor has to be powered and not scrammed, and it must also show a positive reading
        // in at least one of EU per tick, emitted heat or output.
        return r.isPowered() && !r.isScrammed() && (r.euPerTick() > 0 || r.lastEmitHeat() > 0 || r.getOutput() > 0.0f);
    }

    @LuaFunction
    public final boolean isPowered() {
        return r.isPowered();
    }

    @LuaFunction
    public final boolean isScrammed() {
        return r.isScrammed();
    }

    /** why the reactor is latched, or nil when not scrammed */
    @LuaFunction
    @Nullable
    public final String getScramReason() {
        // The null return reaches Lua as nil, so the reason is only read while the latch is set.
        return r.isScrammed() ? r.scramReason() : null;
    }

    @LuaFunction
    public final boolean isFluidReactor() {
        return r.isFluidCooled();
    }

    @LuaFunction
    public final Map<String, Object> getSize() {
        Map<String, Object> m = new LinkedHashMap<>();
        // Columns are read from this reactor, while the row count is the shared Reactor.ROWS
        // constant.
        m.put("columns", r.getColumns());
        m.put("rows", Reactor.ROWS);
        return m;
    }

    /** occupied slots: slot/x/y (1-based) + component name, kind, damage, maxDamage */
    @LuaFunction(mainThread = true)
    public final List<Map<String, Object>> getComponents() {
        List<Map<String, Object>> out = new ArrayList<>();
        // Walks every slot index and leaves out stacks for which method_7960 holds, so the list's
        // length can be shorter than the slot count.
        for (int i = 0; i < r.inventory().method_5439(); i++) {
            class_1799 s = r.inventory().method_5438(i);
            if (s.method_7960()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("slot", i + 1);
            // Positions assume rows of 9 slots: index 10 becomes slot 11, x 2, y 2.
            m.put("x", i % 9 + 1);
            m.put("y", i / 9 + 1);
            m.put("name", class_7923.field_41178.method_10221(s.method_7909()).toString());
            ReactorComponent c = Components.get(s);
            // Stacks that Components.get does not resolve keep only slot, position and name, with
            // no kind, damage or maxDamage entries.
            if (c != null) {
                // Locale.ROOT keeps the lowercased kind name the same whatever the server's
                // default locale is.
                m.put("kind", c.kind().name().toLowerCase(Locale.ROOT));
                m.put("damage", Wear.get(s));
                m.put("maxDamage", c.maxDamage());
            }
            out.add(m);
        }
        return out;
    }

    @LuaFunction
    public final Map<String, Object> getCoolant() {
        // Both tank readouts give the same capacity, NuclearReactorBlockEntity.TANK_MB.
        return tank(r.coolantTank().mb(), NuclearReactorBlockEntity.TANK_MB);
    }

    @LuaFunction
    public final Map<String, Object> getHotCoolant() {
        return tank(r.hotCoolantTank().mb(), NuclearReactorBlockEntity.TANK_MB);
    }

    private static Map<String, Object> tank(int mb, int cap) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", mb);
        m.put("capacity", cap);
        return m;
    }

    // -- control (main thread) --------------------------------------------------------------

    @LuaFunction(mainThread = true)
    public final void scram() {
        r.scram();
    }

    /** releases the scram latch */
    @LuaFunction(mainThread = true)
    public final boolean reset() {
        // Passes on the boolean that the reactor's reset returns.
        return r.reset();
    }

}
