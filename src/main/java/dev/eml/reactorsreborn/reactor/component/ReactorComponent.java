package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.reactor.Reactor;

import net.minecraft.class_1799;

/**
 * A stateless behaviour object describing what a component item does inside the reactor grid.
 *
 * <p>Components carry no state themselves - mutable data such as wear lives on the item stack,
 * and the reactor passes the live stack into each callback.
 *
 * <p>All callbacks have no-op defaults so a component only overrides what it needs.
 */
public interface ReactorComponent {
    /** Category of a component. */
    enum Kind {FUEL, DEPLETED, VENT, EXCHANGER, COOLANT, PLATING, REFLECTOR, CONDENSATOR, OTHER}

    /**
     * Called for a component in the grid during a reactor run.
     *
     * @param self      the live item in the slot
     * @param reactor   the reactor
     * @param heatRun   true during the run that moves heat and applies wear
     */
    default void processChamber(class_1799 self, Reactor reactor, int x, int y, boolean heatRun) {
    }

    /**
     * Called when a pulse from {@code pulsing} at (pulseX, pulseY) reaches this component at (youX, youY).
     *
     * @return true if this component accepts the pulse
     */
    default boolean acceptPulse(class_1799 self, Reactor reactor, class_1799 pulsing, int youX, int youY, int pulseX,
                                int pulseY, boolean heatRun) {
        // By default pulses are refused.
        return false;
    }

    /** @return true if this component can receive and store heat at the given grid position */
    default boolean canStoreHeat(class_1799 self, Reactor reactor, int x, int y) {
        // By default nothing is stored, so a Spread vent skips such neighbours.
        return false;
    }

    /** @return this component's heat capacity when sitting at the given position */
    default int getMaxHeat(class_1799 self, Reactor reactor, int x, int y) {
        return 0;
    }

    /** @return the amount of heat currently stored at the given position */
    default int getCurrentHeat(class_1799 self, Reactor reactor, int x, int y) {
        return 0;
    }

    /** Adds (positive) or removes (negative) heat and returns the leftover that did not fit or was not stored. */
    default int alterHeat(class_1799 self, Reactor reactor, int x, int y, int heat) {
        // By default the whole amount comes back, meaning none of it was stored or removed.
        return heat;
    }

    /**
     * @return the contribution to the explosion influence: positive increases it, negative
     * decreases it, zero is neutral
     */
    default float influenceExplosion(class_1799 self, Reactor reactor) {
        // Zero leaves the explosion influence unchanged.
        return 0;
    }

    /** @return true if this component may be placed into the reactor grid at all */
    default boolean canBePlacedIn(class_1799 self, Reactor reactor) {
        return true;
    }

    /** @return the maximum damage */
    default int maxDamage() {
        // Zero by default; Reflector and Condensator report their life and capacity here.
        return 0;
    }

    /** @return the category of this component */
    default Kind kind() {
        // Components that don't override this fall under OTHER.
        return Kind.OTHER;
    }
}
