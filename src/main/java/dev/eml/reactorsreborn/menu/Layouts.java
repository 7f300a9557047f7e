/*
 * Defines the six standard machine layouts as static constants built during class initialisation
 * and gathers them in ALL. Five of them attach an Ic2Skins variant through Builder.skin, and the
 * kinetic generator has none, so forClient always returns it as is. The status helpers and the
 * buffer constants are package-visible or public so the skins report the same conditions and
 * maxima.
 */
package dev.eml.reactorsreborn.menu;

import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.Vent;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * The machine screen layouts.
 */
public final class Layouts {
    private Layouts() {
    }

    private static class_5250 t(String key, Object... args) {
        return class_2561.method_43469("gui.reactorsreborn." + key, args);
    }

    /**
     * ARGB colours with full alpha, shared by the text widgets and status colouring.
     */
    public static final int TEXT = 0xFF404040;
    public static final int GOOD = 0xFF2E7D32;
    public static final int WARN = 0xFFB26A00;
    public static final int BAD = 0xFFB71C1C;
    private static final Predicate<MachineMenu> ALWAYS = m -> true;

    /**
     * Fixed maxima for the energy bars and tooltips; Ic2Skins also uses CONDENSER_BUFFER.
     */
    public static final int KINETIC_BUFFER = 40_000;
    public static final int CONDENSER_BUFFER = 10_000;

    /** Green → yellow → red by heat fraction. */
    static int heatColor(int heat, int max) {
        // A non-positive max yields fraction 0, which is green, so division by zero is avoided.
        // For max 1000, heat 600 gives 0.6, which is amber, and heat 900 gives 0.9, which is red.
        float f = max <= 0 ? 0 : (float) heat / max;
        return f < 0.5F ? 0xFF43A047 : f < 0.85F ? 0xFFF9A825 : 0xFFE53935;
    }

    // ------------------------------------------------------------------
    // Nuclear reactor: 6×9 component grid, heat bar, controls and
    // coolant tanks.
    // ------------------------------------------------------------------

    public static final Layout REACTOR = reactor();

    private static Layout reactor() {
        // The inventory is placed at (30, 158) instead of the default height − 82.
        Layout.Builder b = Layout.builder("nuclear_reactor", 222, 240, 8).inventory(30, 158);
        Predicate<class_1799> component = s -> Components.get(s) != null;
        // Slots in columns beyond the active column count are disabled.
        Layout.SlotActive active = (m, slot) -> slot % 9 < m.value(3);
        // Slots use 18-pixel steps from (8, 18); slot 53 (row 5, col 8) sits at (152, 108). Each
        // slot's active state follows the column count in synced int 3.
        for (int row = 0; row < 6; row++)
            for (int col = 0; col < 9; col++)
                b.slot(row * 9 + col, 8 + col * 18, 18 + row * 18, component, 1, active);
        Predicate<MachineMenu> fluid = m -> (m.value(4) & 1) != 0;
        // The bar takes its maximum from synced int 1 with no constant, and its colour follows
        // heatColor for the same two values.
        b.widget(new Layout.Bar(7, 128, 164, 6, 0, 1, 0,
                m -> heatColor(m.value(0), m.value(1)), m -> t("hull_heat", m.value(0), m.value(1))));
        b.widget(new Layout.Text(8, 137, m -> t("heat_short", m.value(0), m.value(1)), TEXT, false));
        // Right-aligned at x 171 so the text ends at the heat bar's right edge.
        b.widget(new Layout.Text(171, 137, m -> fluid.test(m)
                ? t("hu_per_second", m.value(7) * 40)
                : t("eu_per_tick", m.value(2)), TEXT, true));
        b.widget(new Layout.Text(214, 6, Layouts::reactorStatus, TEXT, true));
        b.widget(new Layout.Button(176, 17, 40, 14, 0, t("scram"), t("scram.tooltip"), ALWAYS));
        b.widget(new Layout.Button(176, 33, 40, 14, 1, t("reset"), t("reset.tooltip"), ALWAYS));
        // Coolant and hot coolant tanks, shown in fluid mode.
        b.widget(new Layout.Tank(180, 52, 14, 70, 5, -1, RRFluids.COOLANT, 10000, fluid));
        b.widget(new Layout.Tank(200, 52, 14, 70, 6, -1, RRFluids.HOT_COOLANT, 10000, fluid));
        b.skin(Ic2Skins.reactor());
        return b.build();
    }

    /**
     * Flags in synced int 4 are tested by priority: bit 3 for manual scram, then bit 2 for scram,
     * then a clear bit 1 for no signal; only then does bit 0 choose fluid or normal running. For
     * example, flags 3 give running_fluid in green, and flags 7 give scram in red.
     */
    static class_2561 reactorStatus(MachineMenu m) {
        int flags = m.value(4);
        if ((flags & 8) != 0) return t("status.scram_manual").method_54663(BAD);
        if ((flags & 4) != 0) return t("status.scram").method_54663(BAD);
        if ((flags & 2) == 0) return t("status.no_signal").method_54663(WARN);
        return t((flags & 1) != 0 ? "status.running_fluid" : "status.running").method_54663(GOOD);
    }

    // ------------------------------------------------------------------
    // Liquid heat exchanger: two rows of five conductor slots and two tanks.
    // ------------------------------------------------------------------

    public static final Layout LIQUID_HEAT_EXCHANGER = lhx();

    private static Layout lhx() {
        Layout.Builder b = Layout.builder("liquid_heat_exchanger", 176, 166, 4);
        for (int i = 0; i < 10; i++)
            b.slot(i, 44 + (i % 5) * 18, 20 + (i / 5) * 18, s -> s.method_31574(RRItems.HEAT_CONDUCTOR), 1, null);
        b.widget(new Layout.Tank(12, 18, 16, 52, 0, -1, RRFluids.HOT_COOLANT, 2000, ALWAYS));
        b.widget(new Layout.Tank(148, 18, 16, 52, 1, -1, RRFluids.COOLANT, 2000, ALWAYS));
        b.widget(new Layout.Text(44, 60, m -> t("hu_out", m.value(3), m.value(2) * 10), TEXT, false));
        b.skin(Ic2Skins.liquidHeatExchanger());
        return b.build();
    }

    // ------------------------------------------------------------------
    // Steam generator: one tank, pressure and water input buttons, readouts.
    // ------------------------------------------------------------------

    public static final Layout STEAM_GENERATOR = steamGenerator();

    private static Layout steamGenerator() {
        Layout.Builder b = Layout.builder("steam_generator", 176, 210, 9);
        // With no fixed fluid, the drawn fluid comes from synced int 1 and the amount from synced
        // int 0.
        b.widget(new Layout.Tank(10, 18, 16, 88, 0, 1, null, 10000, ALWAYS));
        b.widget(new Layout.Text(34, 18, m -> t("pressure", m.value(3)), TEXT, false));
        String[] pl = {"-10", "-1", "+1", "+10"};
        // Each id pairs with the label at the same position, so -10, -1, +1 and +10 send 4, 5, 2
        // and 1.
        int[] pid = {4, 5, 2, 1};
        for (int i = 0; i < 4; i++)
            b.widget(new Layout.Button(34 + i * 28, 28, 26, 12, pid[i], class_2561.method_43470(pl[i]), null, ALWAYS));
        b.widget(new Layout.Text(34, 44, m -> t("water_input", m.value(4)), TEXT, false));
        String[] il = {"-100", "-10", "+10", "+100"};
        // The ids 11, 12, 8 and 7 pair with -100, -10, +10 and +100 in the same way.
        int[] iid = {11, 12, 8, 7};
        for (int i = 0; i < 4; i++)
            b.widget(new Layout.Button(34 + i * 33, 54, 31, 12, iid[i], class_2561.method_43470(il[i]), null, ALWAYS));
        // Synced int 2 holds tenths of a degree, so 1234 displays as "123.4".
        b.widget(new Layout.Text(34, 70, m -> t("temperature", String.format("%.1f", m.value(2) / 10.0)), TEXT, false));
        b.widget(new Layout.Text(34, 80, m -> t("heat_in", m.value(7)), TEXT, false));
        // Steam output: normal or superheated
        b.widget(new Layout.Text(34, 90,
                m -> t((m.value(8) & 1) != 0 ? "superheated_out" : "steam_out", m.value(6)), TEXT, false));
        b.widget(new Layout.Text(34, 100, Layouts::steamStatus, TEXT, false));
        // Calcification is drawn against a fixed 100000 in grey; the tooltip shows value / 1000
        // with integer division.
        b.widget(new Layout.Bar(34, 111, 132, 4, 5, -1, 100000, m -> 0xFF9E9E9E,
                m -> t("calcification", m.value(5) / 1000)));
        b.skin(Ic2Skins.steamGenerator());
        return b.build();
    }

    /** Failures and warnings only; null when running normally. */
    @Nullable
    static class_2561 steamStatusText(MachineMenu m) {
        int f = m.value(8);
        if ((f & 8) != 0) return t("status.overheated");
        if ((f & 2) != 0) return t("status.calcified");
        if ((f & 4) != 0) return t("status.output_blocked");
        return null;
    }

    /**
     * Uses the same priority as steamStatusText but adds colour and returns empty text instead of
     * null, since a Text widget needs a value.
     */
    private static class_2561 steamStatus(MachineMenu m) {
        int f = m.value(8);
        if ((f & 8) != 0) return t("status.overheated").method_54663(BAD);
        if ((f & 2) != 0) return t("status.calcified").method_54663(BAD);
        if ((f & 4) != 0) return t("status.output_blocked").method_54663(WARN);
        return class_2561.method_43473();
    }

    // ------------------------------------------------------------------
    // Steam kinetic generator: one turbine slot, steam in, condensate out.
    // ------------------------------------------------------------------

    public static final Layout STEAM_KINETIC_GENERATOR = steamKinetic();

    private static Layout steamKinetic() {
        Layout.Builder b = Layout.builder("steam_kinetic_generator", 176, 166, 5);
        b.slot(0, 80, 26, s -> s.method_31574(RRItems.STEAM_TURBINE), 1, null);
        // Steam tank with capacity 21000, whose fluid comes from synced int 1.
        b.widget(new Layout.Tank(12, 18, 16, 52, 0, 1, null, 21000, ALWAYS));
        b.widget(new Layout.Tank(148, 18, 16, 52, 2, -1, RRFluids.DISTILLED_WATER, 1000, ALWAYS));
        b.widget(new Layout.Text(36, 52, m -> t("ku_out", m.value(3)), TEXT, false));
        // Uses the same flag order as the skin's status text but leaves the line empty when
        // nothing is wrong.
        b.widget(new Layout.Text(36, 64, m -> {
            int f = m.value(4);
            if ((f & 1) != 0) return t("status.no_turbine").method_54663(WARN);
            if ((f & 4) != 0) return t("status.condensate_full").method_54663(BAD);
            if ((f & 2) != 0) return t("status.exhaust_blocked").method_54663(WARN);
            return class_2561.method_43473();
        }, TEXT, false));
        b.skin(Ic2Skins.steamKineticGenerator());
        return b.build();
    }

    // ------------------------------------------------------------------
    // Kinetic generator: readouts and energy buffer.
    // ------------------------------------------------------------------

    public static final Layout KINETIC_GENERATOR = kinetic();

    private static Layout kinetic() {
        Layout.Builder b = Layout.builder("kinetic_generator", 176, 166, 3);
        b.widget(new Layout.Text(12, 22, m -> t("ku_in", m.value(0)), TEXT, false));
        b.widget(new Layout.Text(12, 34,
                m -> t("eu_per_tick_dec", String.format("%.2f", m.value(1) / 100.0)), TEXT, false));
        // Fills from synced int 2 against the fixed KINETIC_BUFFER, with no max index.
        b.widget(new Layout.Bar(12, 50, 152, 8, 2, -1, KINETIC_BUFFER, m -> 0xFFE53935,
                m -> t("energy", m.value(2), KINETIC_BUFFER)));
        return b.build();
    }

    // ------------------------------------------------------------------
    // Condenser: 4 vent slots, steam tank, water tank, energy bar.
    // ------------------------------------------------------------------

    public static final Layout CONDENSER = condenser();

    private static Layout condenser() {
        Layout.Builder b = Layout.builder("condenser", 176, 166, 5);
        for (int i = 0; i < 4; i++)
            b.slot(i, 53 + i * 18, 20, s -> Components.get(s) instanceof Vent, 1, null);
        b.widget(new Layout.Tank(12, 18, 16, 52, 0, -1, RRFluids.STEAM, 100000, ALWAYS));
        b.widget(new Layout.Tank(148, 18, 16, 52, 1, -1, RRFluids.DISTILLED_WATER, 1000, ALWAYS));
        b.widget(new Layout.Text(36, 44, m -> t("condense_rate", m.value(4), m.value(3)), TEXT, false));
        b.widget(new Layout.Bar(36, 58, 104, 6, 2, -1, CONDENSER_BUFFER, m -> 0xFFE53935,
                m -> t("energy", m.value(2), CONDENSER_BUFFER)));
        b.skin(Ic2Skins.condenser());
        return b.build();
    }

    /**
     * Declared after every layout constant because static fields initialise in textual order;
     * placing it earlier would fill it with nulls.
     */
    public static final Layout[] ALL = {
            REACTOR, LIQUID_HEAT_EXCHANGER, STEAM_GENERATOR,
            STEAM_KINETIC_GENERATOR, KINETIC_GENERATOR, CONDENSER
    };
}
