package dev.eml.reactorsreborn.reactor.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Item → {@link ReactorComponent} lookup. Other components are registered directly; TechReborn's
 * components are <em>lazily catalogued</em> on first use.
 */
public final class Components {

    private static final Map<class_1792, ReactorComponent> BY_ITEM = new HashMap<>();

    /** TechReborn items, catalogued on first lookup. */
    private static final Set<class_1792> TR_PARTS = new HashSet<>();

    private static volatile boolean attached;

    private Components() {}

    /** Registers {@code component} for {@code item}, overriding any prior entry. */
    public static void register(class_1792 item, ReactorComponent component) {
        // Whichever registration runs last wins, so a TechReborn catalogue entry replaces an
        // earlier registration of the same item and is itself replaced by a later one.
        BY_ITEM.put(item, component);
    }

    /** The component for {@code item}, or {@code null} if it isn't a reactor part. */
    @Nullable
    public static ReactorComponent get(class_1792 item) {
        // The first lookup triggers the catalogue, so TechReborn's items must already be in the
        // registry by then. An item missing at that moment is never added later.
        if (!attached) attachTechReborn();
        return BY_ITEM.get(item);
    }

    @Nullable
    public static ReactorComponent get(class_1799 stack) {
        // Null and empty stacks map to null, so callers may pass any grid cell.
        return stack == null || stack.method_7960() ? null : get(stack.method_7909());
    }

    /** {@code true} for a TechReborn reactor part (other components return {@code false}). */
    public static boolean isTechRebornPart(class_1792 item) {
        if (!attached) attachTechReborn();
        return TR_PARTS.contains(item);
    }

    /** Resolves and catalogues TechReborn components once. Robust to TechReborn being absent. */
    public static synchronized void attachTechReborn() {
        if (attached) return;
        // Passive reflectors.
        tr("neutron_reflector", new Passive.Reflector(30_000));
        tr("thick_neutron_reflector", new Passive.Reflector(120_000));
        tr("iridium_neutron_reflector", new Passive.Reflector(0));
        // Heat storage (single-slot coolant cells).
        tr("water_coolant_cell_10k", new HeatStorage(10_000));
        tr("water_coolant_cell_30k", new HeatStorage(30_000));
        tr("water_coolant_cell_60k", new HeatStorage(60_000));
        tr("helium_coolant_cell_60k", new HeatStorage(60_000));
        tr("helium_coolant_cell_180k", new HeatStorage(180_000));
        tr("helium_coolant_cell_360k", new HeatStorage(360_000));
        tr("nak_coolant_cell_60k", new HeatStorage(60_000));
        tr("nak_coolant_cell_180k", new HeatStorage(180_000));
        tr("nak_coolant_cell_360k", new HeatStorage(360_000));
        // Set last; together with synchronized, this makes the catalogue run at most once, and a
        // concurrent first lookup waits here until it is complete.
        attached = true;
    }

    private static void tr(String path, ReactorComponent component) {
        final class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("techreborn", path));
        // An unregistered id resolves to the default item, so absent TechReborn parts are skipped
        // and never enter TR_PARTS.
        if (item != class_1802.field_8162) {
            register(item, component);
            TR_PARTS.add(item);
        }
    }
}
