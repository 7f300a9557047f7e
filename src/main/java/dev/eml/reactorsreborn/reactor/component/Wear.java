package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.registry.RRComponents;

import net.minecraft.class_1799;

/**
 * Accessor for the reactor damage carried in the item's {@link RRComponents#REACTOR_DAMAGE} data component.
 */
public final class Wear {
    private Wear() {
    }

    /** @return the current reactor damage of the stack (0 if undamaged) */
    public static int get(class_1799 stack) {
        Integer v = stack.method_57824(RRComponents.REACTOR_DAMAGE);
        // A stack with no damage component reads as 0.
        return v == null ? 0 : v;
    }

    /** Sets the reactor damage, clearing it if not positive */
    public static void set(class_1799 stack, int damage) {
        // Zero or less removes the component instead of storing it, so a stored value is always
        // positive.
        if (damage <= 0) {
            stack.method_57381(RRComponents.REACTOR_DAMAGE);
        } else {
            stack.method_57379(RRComponents.REACTOR_DAMAGE, damage);
        }
    }

    /** Adds to the reactor damage */
    public static void add(class_1799 stack, int damage) {
        set(stack, get(stack) + damage);
    }
}
