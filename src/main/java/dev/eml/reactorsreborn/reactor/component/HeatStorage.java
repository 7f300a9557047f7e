package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.reactor.Reactor;

import net.minecraft.class_1799;

/**
 * A heat-storing component (the coolant cells): it accepts heat up to its capacity, banking it as
 * {@link Wear}, and hands back any excess. With {@code reactor.component_burnout} enabled,
 * exceeding the capacity <em>destroys</em> it instead.
 */
public class HeatStorage implements ReactorComponent {

    final int capacity;
    private final Kind kind;

    /** A plain coolant cell. */
    public HeatStorage(int capacity) {
        this(capacity, Kind.COOLANT);
    }

    /**
     * Lets subclasses report their own kind while sharing the storage rules.
     */
    protected HeatStorage(int capacity, Kind kind) {
        this.capacity = capacity;
        this.kind = kind;
    }

    @Override public int maxDamage() { return capacity; }
    @Override public Kind kind() { return kind; }
    @Override public boolean canStoreHeat(class_1799 stack, Reactor reactor, int x, int y) { return true; }
    @Override public int getMaxHeat(class_1799 stack, Reactor reactor, int x, int y) { return capacity; }
    /**
     * Stored heat is the item's wear.
     */
    @Override public int getCurrentHeat(class_1799 stack, Reactor reactor, int x, int y) { return Wear.get(stack); }

    @Override
    public int alterHeat(class_1799 stack, Reactor reactor, int x, int y, int heat) {
        // The return value is whatever was not taken. At capacity 10,000 and 9,000 stored, an
        // offer of 1,500 stores 10,000 and returns 500. At 200 stored, an offer of -500 drops it
        // to 0 and returns -300.
        final int total = Wear.get(stack) + heat;
        if (total > capacity) {
            if (Config.bool(Config.REACTOR_COMPONENT_BURNOUT)) {
                // Replacing the cell with an empty stack removes it from the grid mid-cycle, so
                // later cells see an empty slot.
                reactor.setItemAt(x, y, class_1799.field_8037); // the component is destroyed
                return capacity - total + 1;
            }
            Wear.set(stack, capacity); // accept heat, clamp at max — no destruction
            return total - capacity; // excess handed back
        } else if (total < 0) {
            heat = total; // the deficit is handed back
            Wear.set(stack, 0);
        } else {
            Wear.set(stack, total); // absorb it all
            heat = 0;
        }
        return heat;
    }
}
