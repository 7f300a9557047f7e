package dev.eml.reactorsreborn.item;

import dev.eml.reactorsreborn.reactor.component.ReactorComponent;
import dev.eml.reactorsreborn.reactor.component.Wear;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

/**
 * Shared durability bar and tooltip text for reactor components, read from the stack + component.
 * Fuel and reflectors show their remaining durability as {@code remaining / max}; vents, exchangers, coolant cells
 * and condensators show their stored heat out of their capacity.
 */
public final class ReactorTooltip {
    private ReactorTooltip() {}

    /** vanilla-style durability bar — shown only on used, breakable components */
    public static boolean barVisible(class_1799 stack, ReactorComponent c) {
        // A component with maxDamage 0 never shows a bar, even when worn.
        return c.maxDamage() > 0 && Wear.get(stack) > 0;
    }

    public static int barWidth(class_1799 stack, ReactorComponent c) {
        // The floor of 1 prevents a division by zero. Wear 25 of 100 gives round(13 - 3.25) = 10
        // pixels.
        int max = Math.max(1, c.maxDamage());
        // Clamping keeps the width between 0 and 13 even when wear exceeds max.
        return Math.round(13.0F - 13.0F * class_3532.method_15363((float) Wear.get(stack) / max, 0.0F, 1.0F));
    }

    public static int barColor(class_1799 stack, ReactorComponent c) {
        // f runs from 1 when unworn down to 0 at or beyond max wear. Wear 50 of 100 gives f 0.5,
        // which passes 0.1667 on.
        float f = Math.max(0.0F, 1.0F - (float) Wear.get(stack) / Math.max(1, c.maxDamage()));
        return class_3532.method_15369(f / 3.0F, 1.0F, 1.0F);
    }

    public static void append(class_1799 stack, ReactorComponent c, List<class_2561> tooltip) {
        int max = c.maxDamage();
        int cur = Wear.get(stack);
        switch (c.kind()) {
            case FUEL, REFLECTOR -> {
                // Shows what remains: wear 30 of 100 reads 70 / 100. A max of zero or less reads
                // as unbreakable.
                if (max > 0) tooltip.add(class_2561.method_43469("tooltip.reactorsreborn.durability", max - cur, max)
                        .method_27692(class_124.field_1080));
                else tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.unbreakable").method_27692(class_124.field_1080));
            }
            case VENT, EXCHANGER, COOLANT, CONDENSATOR -> {
                // Shows stored heat as cur / max. It turns a different colour once any heat is
                // stored, and components with no capacity get no line.
                if (max > 0) tooltip.add(class_2561.method_43469("tooltip.reactorsreborn.heat", cur, max)
                        .method_27692(cur > 0 ? class_124.field_1065 : class_124.field_1080));
            }
            case DEPLETED -> tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.depleted").method_27692(class_124.field_1063));
            // Other kinds add nothing here.
            default -> {
            }
        }
        // a used condensator gets a refill hint
        if (c.kind() == ReactorComponent.Kind.CONDENSATOR && cur > 0) {
            tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.condensator_refill").method_27692(class_124.field_1063));
        }
    }
}
