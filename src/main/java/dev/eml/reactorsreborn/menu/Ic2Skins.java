/*
 * Builds the alternative textured layouts for five machines: the reactor, liquid heat exchanger,
 * steam generator, steam kinetic generator and condenser. Each builder uses the same id and
 * synced-int count as its counterpart in Layouts, which attaches the result with Builder.skin.
 * Every widget reads the machine's synced ints through MachineMenu.value, and bit flags inside
 * those ints choose texts, colours, overlays and the alternate background. The status texts reuse
 * Layouts.reactorStatus and Layouts.steamStatusText so both looks report the same conditions.
 */
package dev.eml.reactorsreborn.menu;

import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.Vent;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Textured IC2-style skins for the machine layouts.
 */
final class Ic2Skins {
    private Ic2Skins() {}

    static final int IC2_GREEN = 0xFF20EB3E;
    static final int IC2_CYAN = 0xFF57C4DA;
    static final int IC2_RED = 0xFFE4112C;

    /**
     * Resolves a texture under textures/gui/ic2/ through ReactorsReborn.id; for example,
     * "condenser" becomes textures/gui/ic2/condenser.png.
     */
    private static class_2960 tex(String id) {
        return ReactorsReborn.id("textures/gui/ic2/" + id + ".png");
    }

    /**
     * Builds a translated text whose key is prefixed with "gui.reactorsreborn.", passing args as
     * format arguments; for example, t("scram") uses gui.reactorsreborn.scram.
     */
    private static class_5250 t(String key, Object... args) {
        return class_2561.method_43469("gui.reactorsreborn." + key, args);
    }

    /**
     * Shared visibility predicate for widgets that are always shown.
     */
    private static final Predicate<MachineMenu> ALWAYS = m -> true;

    /**
     * Invisible button placed over a control that is drawn in the background texture.
     */
    private static Layout.Button hidden(int x, int y, int w, int h, int id) {
        // Uses the full record constructor so it can set hidden to true, with an empty label and
        // no tooltip.
        return new Layout.Button(x, y, w, h, id, class_2561.method_43473(), null, ALWAYS, true);
    }

    // ---- nuclear reactor ----

    static Layout reactor() {
        // Bit 0 of synced int 4 marks fluid mode; it switches the background texture, shows both
        // tanks and changes the output readout.
        Predicate<MachineMenu> fluid = m -> (m.value(4) & 1) != 0;
        // The screen is 212×243 with 8 synced ints, and the alternate fluid-mode texture is chosen
        // by the same predicate.
        Layout.Builder b = Layout.builder("nuclear_reactor", 212, 243, 8)
                .inventory(26, 161)
                .background(new Layout.Background(tex("nuclear_reactor"), 256, 256,
                        tex("nuclear_reactor_fluid"), fluid, 213, 1));
        // Accepts any stack for which Components.get finds a component, so non-components are
        // rejected from the grid.
        Predicate<class_1799> component = s -> Components.get(s) != null;
        // slots in columns beyond the active column count are disabled
        Layout.SlotActive active = (m, slot) -> slot % 9 < m.value(3);
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // The slot index is row*9+col, so the grid covers indices 0–53; for example, row 2
                // col 3 is slot 21 at (80, 61).
                b.slot(row * 9 + col, 26 + col * 18, 25 + row * 18, component, 1, active);
            }
        }
        // hull heat bar
        b.widget(new Layout.TexBar(7, 136, 100, 13, 0, 243, false, 0, 1, 0,
                m -> t("hull_heat", m.value(0), m.value(1))));
        // In fluid mode, synced int 7 is multiplied by 40 and shown as HU per second; otherwise,
        // synced int 2 is shown as EU per tick.
        b.widget(new Layout.Text(110, 139, m -> fluid.test(m)
                ? t("hu_per_second", m.value(7) * 40)
                : t("eu_per_tick", m.value(2)),
                IC2_CYAN, false));
        // coolant (left) and hot coolant (right), shown in fluid mode
        b.widget(new Layout.Tank(10, 54, 12, 47, 5, -1, RRFluids.COOLANT, 10000, fluid));
        b.widget(new Layout.Tank(190, 54, 12, 47, 6, -1, RRFluids.HOT_COOLANT, 10000, fluid));
        b.widget(new Layout.Text(26, 151, Layouts::reactorStatus, Layouts.TEXT, false));
        // Button ids 0 and 1 identify scram and reset; they sit at x 214, beyond the 212-pixel
        // screen width.
        b.widget(new Layout.Button(214, 4, 40, 14, 0, t("scram"), t("scram.tooltip"), ALWAYS));
        b.widget(new Layout.Button(214, 20, 40, 14, 1, t("reset"), t("reset.tooltip"), ALWAYS));
        return b.build();
    }

    // ---- liquid heat exchanger ----

    static Layout liquidHeatExchanger() {
        Layout.Builder b = Layout.builder("liquid_heat_exchanger", 176, 204, 4)
                .inventory(8, 122)
                .background(new Layout.Background(tex("liquid_heat_exchanger"), 256, 256, null, null, -1, -1));
        for (int i = 0; i < 10; i++) {
            // The first five slots share row y 50 and the next five share y 72, with columns from
            // i % 5 in 17-pixel steps; for example, i = 7 lands at (80, 72).
            b.slot(i, 46 + (i % 5) * 17, i < 5 ? 50 : 72,
                    s -> s.method_31574(RRItems.HEAT_CONDUCTOR), 1, null);
        }
        b.widget(new Layout.Tank(19, 47, 12, 44, 0, -1, RRFluids.HOT_COOLANT, 2000, ALWAYS));
        b.widget(new Layout.Tank(145, 47, 12, 44, 1, -1, RRFluids.COOLANT, 2000, ALWAYS));
        // Shows synced int 3 and ten times synced int 2 in the hu_out text.
        b.widget(new Layout.CText(20, 31, 138, m -> t("hu_out", m.value(3), m.value(2) * 10),
                m -> IC2_CYAN));
        return b.build();
    }

    // ---- steam generator ----

    static Layout steamGenerator() {
        Layout.Builder b = Layout.builder("steam_generator", 176, 220, 9)
                .noInventory()
                .background(new Layout.Background(tex("steam_generator"), 256, 256, null, null, -1, -1));
        // water tank
        b.widget(new Layout.Tank(10, 155, 75, 47, 0, 1, null, 10000, ALWAYS));
        // A vertical bar drawn from the texture at (177, 1) reads synced int 2 against a fixed
        // maximum of 5000; the tooltip shows that value in tenths, so 1234 reads "123.4".
        b.widget(new Layout.TexBar(13, 70, 7, 76, 177, 1, true, 2, -1, 5000,
                m -> t("temperature", String.format("%.1f", m.value(2) / 10.0))));
        // Calcification reads synced int 5 against 100000, and the tooltip uses integer division
        // by 1000, so 45678 shows as 45.
        b.widget(new Layout.TexBar(155, 61, 7, 58, 187, 1, true, 5, -1, 100000,
                m -> t("calcification", m.value(5) / 1000)));
        b.widget(new Layout.CText(22, 38, 42, m -> class_2561.method_43470(m.value(3) + " bar"),
                m -> IC2_GREEN));
        b.widget(new Layout.CText(66, 28, 81, m -> class_2561.method_43470(m.value(6) + " mB/t"),
                m -> IC2_GREEN));
        // Bit 0 of synced int 8 selects superheated steam over plain steam.
        b.widget(new Layout.CText(66, 48, 100, m -> (m.value(8) & 1) != 0
                ? class_2561.method_43471("fluid.reactorsreborn.superheated_steam")
                : class_2561.method_43471("fluid.reactorsreborn.steam"),
                m -> IC2_GREEN));
        // Shows a failure text when Layouts.steamStatusText reports one, or otherwise the heat
        // input from synced int 7. The colour function repeats the same check to turn the text red
        // on failure.
        b.widget(new Layout.CText(31, 136, 111, m -> {
            class_2561 status = Layouts.steamStatusText(m);
            return status != null ? status : t("heat_in", m.value(7));
        }, m -> Layouts.steamStatusText(m) != null ? IC2_RED : IC2_GREEN));
        b.widget(new Layout.CText(91, 175, 59, m -> class_2561.method_43470(m.value(4) + " mB/t"),
                m -> IC2_GREEN));
        // invisible buttons over the controls drawn in the background
        for (int i = 0; i < 3; i++) {
            // The top row at y 25 gets ids 0–2 and the row at y 49 gets ids 3–5, at x 23, 33 and
            // 43.
            b.widget(hidden(23 + 10 * i, 25, 9, 9, i));
            b.widget(hidden(23 + 10 * i, 49, 9, 9, 3 + i));
        }
        for (int i = 0; i < 4; i++) {
            // The row at y 162 gets ids 6–9 and the row at y 186 gets ids 10–13, at x 92 to 122 in
            // 10-pixel steps.
            b.widget(hidden(92 + 10 * i, 162, 9, 9, 6 + i));
            b.widget(hidden(92 + 10 * i, 186, 9, 9, 10 + i));
        }
        return b.build();
    }

    // ---- steam kinetic generator ----

    static Layout steamKineticGenerator() {
        Layout.Builder b = Layout.builder("steam_kinetic_generator", 176, 166, 5)
                .inventory(8, 84)
                .background(new Layout.Background(tex("steam_kinetic_generator"), 256, 256, null, null, -1, -1));
        b.slot(0, 80, 26, s -> s.method_31574(RRItems.STEAM_TURBINE), 1, null);
        // condensate tank
        b.widget(new Layout.Tank(75, 21, 26, 26, 2, -1, RRFluids.DISTILLED_WATER, 1000, ALWAYS));
        // overlays shown while the condensate tank is full
        Predicate<MachineMenu> flooded = m -> (m.value(4) & 4) != 0;
        // Both overlays copy the same texture region at (176, 0) on either side of the turbine
        // slot.
        b.widget(new Layout.TexImage(36, 20, 30, 26, 176, 0, flooded));
        b.widget(new Layout.TexImage(110, 20, 30, 26, 176, 0, flooded));
        // Flags in synced int 4 are tested in a fixed order: bit 0 for no turbine, then bit 2 for
        // full condensate, then bit 1 for blocked exhaust. The first set bit wins; with none set,
        // a positive synced int 3 means the turbine is running.
        b.widget(new Layout.CText(8, 54, 160,
                m -> {
            int f = m.value(4);
            if ((f & 1) != 0) return t("status.no_turbine");
            if ((f & 4) != 0) return t("status.condensate_full");
            if ((f & 2) != 0) return t("status.exhaust_blocked");
            return m.value(3) > 0 ? t("status.turbine_running") : t("status.turbine_waiting");
        }, m -> (m.value(4) & 7) != 0 ? IC2_RED : IC2_GREEN));
        b.widget(new Layout.CText(8, 71, 160, m -> t("ku_out", m.value(3)), m -> IC2_GREEN));
        return b.build();
    }

    // ---- condenser ----

    static Layout condenser() {
        Layout.Builder b = Layout.builder("condenser", 176, 184, 5)
                .inventory(8, 102)
                .background(new Layout.Background(tex("condenser"), 256, 256, null, null, -1, -1));
        // vent slots, two on each side
        int[][] pos = {{26, 26}, {26, 44}, {134, 26}, {134, 44}};
        for (int i = 0; i < 4; i++) {
            // Only stacks whose component is a Vent fit these slots.
            b.slot(i, pos[i][0], pos[i][1], s -> Components.get(s) instanceof Vent, 1, null);
        }
        // steam tank above, distilled water tank below
        b.widget(new Layout.Tank(46, 27, 84, 33, 0, -1, RRFluids.STEAM, 100000, ALWAYS));
        b.widget(new Layout.Tank(46, 74, 84, 15, 1, -1, RRFluids.DISTILLED_WATER, 1000, ALWAYS));
        // This bar reads synced int 4 against a fixed 500. Its tooltip joins the condense rate and
        // the energy line with a middle-dot separator, and the energy part shows synced int 2
        // against Layouts.CONDENSER_BUFFER.
        b.widget(new Layout.TexBar(47, 63, 82, 7, 1, 185, false, 4, -1, 500,
                m -> t("condense_rate", m.value(4), m.value(3))
                        .method_27693(" \u00b7 ").method_10852(t("energy", m.value(2), Layouts.CONDENSER_BUFFER))));
        return b.build();
    }
}
