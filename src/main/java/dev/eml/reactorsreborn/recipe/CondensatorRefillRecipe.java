/*
 * Crafting recipe that lowers the reactor wear of a single RSH or LZH condensator by the total
 * refill value of the items placed beside it. find locates the one condensator, fill sums the
 * value of every other non-empty slot, and both matches and assemble run that same pair, so a grid
 * with two condensators or any unrecognised extra item gives no result.
 */
package dev.eml.reactorsreborn.recipe;

import dev.eml.reactorsreborn.reactor.component.Wear;
import dev.eml.reactorsreborn.registry.RRItems;
import dev.eml.reactorsreborn.registry.RRMisc;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9694;

public class CondensatorRefillRecipe extends class_1852 {

    public CondensatorRefillRecipe(class_7710 category) {
        super(category);
    }

    /**
     * Refill value of one item for the given condensator: the first accepted item gives 10000 to
     * RSH but 5000 to LZH, the second gives 40000 to LZH only, and anything else gives 0.
     */
    private static int value(class_1799 condensator, class_1799 filler) {
        boolean lzh = condensator.method_31574(RRItems.LZH_CONDENSATOR);
        if (filler.method_31574(class_1802.field_8725)) return lzh ? 5000 : 10_000;
        if (lzh && filler.method_31574(class_1802.field_8759)) return 40_000;
        return 0;
    }

    private static class_1799 find(class_9694 in) {
        class_1799 found = class_1799.field_8037;
        for (int i = 0; i < in.method_59983(); i++) {
            class_1799 s = in.method_59984(i);
            if (s.method_31574(RRItems.RSH_CONDENSATOR) || s.method_31574(RRItems.LZH_CONDENSATOR)) {
                // A second condensator makes the grid ambiguous, so the search gives up with the
                // empty stack.
                if (!found.method_7960()) return class_1799.field_8037;
                found = s;
            }
        }
        return found;
    }

    private static int fill(class_9694 in, class_1799 cond) {
        int total = 0;
        for (int i = 0; i < in.method_59983(); i++) {
            class_1799 s = in.method_59984(i);
            // The condensator is skipped by identity, since find returned the very stack held in
            // the grid.
            if (s.method_7960() || s == cond) continue;
            int v = value(cond, s);
            // One unusable item spoils the whole grid; -1 keeps matches false.
            if (v == 0) return -1;
            total += v;
        }
        return total;
    }

    public boolean matches(class_9694 in, class_1937 level) {
        class_1799 cond = find(in);
        return !cond.method_7960() && Wear.get(cond) > 0 && fill(in, cond) > 0;
    }

    public class_1799 assemble(class_9694 in, class_7225.class_7874 registries) {
        class_1799 cond = find(in);
        int f = fill(in, cond);
        if (cond.method_7960() || f <= 0) return class_1799.field_8037;
        class_1799 out = cond.method_46651(1);
        // E.g. LZH at wear 30000 with two of the second item: 30000 - 80000 clamps to 0, which
        // Wear.set clears from the copy.
        Wear.set(out, Math.max(0, Wear.get(cond) - f));
        return out;
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return RRMisc.CONDENSATOR_REFILL;
    }

    @Override
    public class_1799 method_8116(class_9694 in, class_7225.class_7874 registries) {
        return assemble(in, registries);
    }

    @Override
    public boolean method_8115(class_9694 in, class_1937 level) {
        return matches(in, level);
    }
}
