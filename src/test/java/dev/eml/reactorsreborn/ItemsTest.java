/*
 * Tests item presentation and registration. It covers wear bars and tooltips on reactor components
 * and Tech Reborn parts, the condensator refill recipe, the contents and order of the creative
 * tab, and whether every translation key built in code resolves. worn stores a wear value on a new
 * stack, lines returns the tooltip text without the first line, and tr looks up an item in the
 * techreborn namespace.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.registry.RRMisc;
import dev.eml.reactorsreborn.util.SyncedInts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9694;
import org.junit.jupiter.api.Test;

class ItemsTest {
    private static class_1799 worn(class_1792 item, int wear) {
        class_1799 s = new class_1799(item);
        Wear.set(s, wear);
        return s;
    }

    private static List<String> lines(class_1799 s) {
        List<String> out = new ArrayList<>();
        for (class_2561 t : s.getTooltip(class_1792.class_9635.field_51353, class_1836.field_41070)) out.add(t.getString());
        // The first tooltip line is dropped so only the lines added below the name are compared.
        return out.subList(1, out.size());
    }

    private static class_1792 tr(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("techreborn", path));
    }

    @Test
    void componentItemsShowWearBarAndTooltipLinesTechRebornPartsTheLines() {
        Host.server();
        class_1792 rsh = RRItems.RSH_CONDENSATOR;
        // A fresh condensator shows no bar. At 10000 wear the bar step is 7, and at 30000 it is 0;
        // colors are masked to their low 24 bits to ignore alpha.
        assertFalse(rsh.method_31567(new class_1799(rsh)));
        class_1799 half = worn(rsh, 10_000);
        assertTrue(rsh.method_31567(half));
        assertEquals(7, rsh.method_31569(half));
        assertEquals(0xFFFF00, rsh.method_31571(half) & 0xffffff);
        assertEquals(0, rsh.method_31569(worn(rsh, 30_000)));
        assertEquals(0xFF0000, rsh.method_31571(worn(rsh, 30_000)) & 0xffffff);
        // Depleted fuel rods never show a wear bar.
        assertFalse(RRItems.DEPLETED_URANIUM_FUEL_ROD.method_31567(worn(RRItems.DEPLETED_URANIUM_FUEL_ROD, 5)));
        // The heat line shows the condensator's capacity of 20000, and a second line names its
        // refill fillers.
        assertEquals(List.of("Heat: 5000 / 20000", "Craft with redstone (LZH: or lapis) to refill"), lines(worn(rsh, 5000)));
        // Fuel rod durability is capacity minus wear: 20000 - 3000 = 17000.
        assertEquals(List.of("Durability: 17000 / 20000"), lines(worn(RRItems.URANIUM_FUEL_ROD, 3000)));
        assertEquals(List.of("Depleted"), lines(new class_1799(RRItems.DEPLETED_URANIUM_FUEL_ROD)));
        assertEquals(List.of(), lines(new class_1799(RRItems.REACTOR_PLATING)));
        List<class_2561> vent = new class_1799(RRItems.HEAT_VENT).getTooltip(class_1792.class_9635.field_51353, class_1836.field_41070);
        // The color of the second tooltip line changes once any wear is present.
        assertEquals(class_124.field_1080.getColorValue(), vent.get(1).getColor());
        vent = worn(RRItems.HEAT_VENT, 1).getTooltip(class_1792.class_9635.field_51353, class_1836.field_41070);
        assertEquals(class_124.field_1065.getColorValue(), vent.get(1).getColor());
        // Tech Reborn parts get lines too: a reflector's durability, an unbreakable reflector, and
        // a coolant cell's heat out of 10000.
        assertEquals(List.of("Durability: 30000 / 30000"), lines(new class_1799(tr("neutron_reflector"))));
        assertEquals(List.of("Unbreakable"), lines(new class_1799(tr("iridium_neutron_reflector"))));
        assertEquals(List.of("Heat: 2500 / 10000"), lines(worn(tr("water_coolant_cell_10k"), 2500)));
        assertEquals(List.of(), lines(new class_1799(class_1802.field_8725)));
    }

    @SuppressWarnings("unchecked")
    @Test
    void condensatorRefillRecipeLowersWearByItsFillers() {
        class_1937 w = Host.server().getOverworld();
        // Finds the refill recipe as the first recipe whose method_8119 value is
        // RRMisc.CONDENSATOR_REFILL.
        class_1860<class_9694> r = (class_1860<class_9694>) class_1863.all().stream()
                .filter(x -> x.method_8119() == RRMisc.CONDENSATOR_REFILL).findFirst().orElseThrow();
        class_1799 red = new class_1799(class_1802.field_8725), lapis = new class_1799(class_1802.field_8759);
        class_9694 in = grid(worn(RRItems.RSH_CONDENSATOR, 15_000), red);
        assertTrue(r.method_8115(in, w));
        class_1799 out = r.method_8116(in, null);
        assertTrue(out.method_31574(RRItems.RSH_CONDENSATOR));
        assertEquals(1, out.method_7947());
        // One redstone takes the RSH condensator from 15000 to 5000 wear; from 3000 the result
        // stops at 0.
        assertEquals(5000, Wear.get(out));
        assertEquals(0, Wear.get(r.method_8116(grid(worn(RRItems.RSH_CONDENSATOR, 3000), red), null)));
        in = grid(worn(RRItems.LZH_CONDENSATOR, 60_000), red, lapis);
        assertTrue(r.method_8115(in, w));
        // The LZH condensator with redstone and lapis goes from 60000 to 15000 wear.
        assertEquals(15_000, Wear.get(r.method_8116(in, null)));
        // Each of these fails to match: lapis with an RSH, an unworn condensator, two
        // condensators, a foreign item, and no filler at all.
        for (class_9694 bad : List.of(grid(worn(RRItems.RSH_CONDENSATOR, 15_000), lapis),
                grid(new class_1799(RRItems.RSH_CONDENSATOR), red),
                grid(worn(RRItems.RSH_CONDENSATOR, 15_000), worn(RRItems.LZH_CONDENSATOR, 9), red),
                grid(worn(RRItems.RSH_CONDENSATOR, 15_000), red, new class_1799(RRItems.URANIUM_DUST)),
                grid(worn(RRItems.RSH_CONDENSATOR, 15_000))))
            assertFalse(r.method_8115(bad, w));
    }

    /**
     * Pads the given stacks with empty stacks at the front up to nine, building a 3x3 crafting
     * grid.
     */
    private static class_9694 grid(class_1799... stacks) {
        List<class_1799> l = new ArrayList<>(Arrays.asList(stacks));
        while (l.size() < 9) l.add(0, class_1799.field_8037);
        return new class_9694(3, 3, l);
    }

    @Test
    void creativeTabListsEveryModItemOwnItemsFirstThenBlockItems() {
        Host.server();
        assertSame(RRMisc.TAB, class_7923.field_44687.method_10223(ReactorsReborn.id("main")));
        assertEquals("Reactors Reborn", RRMisc.TAB.getDisplayName().getString());
        List<class_1792> items = RRMisc.TAB.getEntries().stream().map(class_1799::method_7909).toList();
        List<class_1792> mod = new ArrayList<>();
        for (class_1792 i : class_7923.field_41178)
            if (class_7923.field_41178.method_10221(i).method_12836().equals("reactorsreborn")) mod.add(i);
        // The tab must hold exactly the items in the reactorsreborn namespace.
        assertEquals(mod.size(), items.size());
        assertTrue(items.containsAll(mod));
        // The first block item must not be first, and everything from it on must be a block item,
        // so the mod's own items come before all block items.
        int firstBlock = items.indexOf(items.stream().filter(i -> i instanceof class_1747).findFirst().orElseThrow());
        assertTrue(firstBlock > 0);
        assertTrue(items.subList(firstBlock, items.size()).stream().allMatch(i -> i instanceof class_1747));
    }

    /**
     * Collects every text the code can build: registry names, fluid names, tooltips of fresh and
     * worn items, three GUI keys given two arguments, and the text of every widget in each Layout
     * and its skin. It fails if any text still contains "reactorsreborn." or "%s", as an
     * unresolved key or an unfilled argument would.
     */
    @Test
    void everyTranslationKeyTheCodeBuildsResolvesToEnglish() {
        class_3222 p = Host.server().addPlayer("op");
        List<String> texts = new ArrayList<>();
        for (var reg : List.of(class_7923.field_41178, class_7923.field_41175, class_7923.field_41173, class_7923.field_41174)) {
            String kind = reg == class_7923.field_41178 ? "item." : reg == class_7923.field_41175 ? "block."
                    : reg == class_7923.field_41173 ? "fluid." : "effect.";
            for (class_2960 id : reg.getIds())
                if (id.method_12836().equals("reactorsreborn") && !(kind.equals("item.") && reg.method_10223(id) instanceof class_1747))
                    texts.add(class_2561.method_43471(kind + id.toString().replace(':', '.')).getString());
        }
        for (class_2960 id : class_7923.field_41173.getIds())
            if (id.method_12836().equals("reactorsreborn"))
                texts.add(FluidVariantAttributes.getName(FluidVariant.of(class_7923.field_41173.method_10223(id))).getString());
        for (class_1792 i : RRItems.ALL) {
            texts.addAll(lines(new class_1799(i)));
            texts.addAll(lines(worn(i, 1)));
        }
        for (String k : List.of("container.reactorsreborn.fluid_reactor", "gui.reactorsreborn.empty", "gui.reactorsreborn.mb"))
            texts.add(class_2561.method_43469(k, 1, 2).getString());
        for (Layout base : Layouts.ALL) {
            for (Layout l : base.skin == null ? List.of(base) : List.of(base, base.skin)) {
                // Every synced int is set to the same value v, for v from 0 to 15, so
                // value-dependent texts get their different branches built.
                for (int v = 0; v < 16; v++) {
                    IntSupplier[] data = new IntSupplier[l.ints];
                    // The loop counter is copied into f because the lambda can only capture an
                    // effectively final variable.
                    int f = v;
                    Arrays.fill(data, (IntSupplier) () -> f);
                    // The container gets at least one slot, even for layouts whose containerSize
                    // is 0.
                    MachineMenu m = MachineMenu.server(l, 1, p.method_31548(), new class_1277(Math.max(1, l.containerSize)),
                            new class_2338(0, 0, 0), SyncedInts.server(data), (a, b) -> { });
                    for (Layout.Widget w : l.widgets) {
                        Object t = w instanceof Layout.Text x ? x.text().apply(m) : w instanceof Layout.CText x ? x.text().apply(m)
                                : w instanceof Layout.Bar x ? x.tooltip().apply(m) : w instanceof Layout.TexBar x ? x.tooltip().apply(m)
                                : w instanceof Layout.Button x ? x.label() + " " + x.tooltip() : "";
                        texts.add(l.id + ": " + t);
                    }
                }
            }
        }
        for (String s : texts) assertFalse(s.contains("reactorsreborn.") || s.contains("%s"), s);
    }
}
