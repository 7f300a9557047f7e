package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.reactor.Reactor;

import net.minecraft.class_1799;

/** Dissipates its own heat and can pull heat out of the reactor; {@link Spread} cools neighbouring components. */
public class Vent extends HeatStorage {
    final int selfVent;
    final int reactorVent;

    public Vent(int capacity, int selfVent, int reactorVent) {
        super(capacity, Kind.VENT);
        this.selfVent = selfVent;
        this.reactorVent = reactorVent;
    }

    @Override
    public void processChamber(class_1799 self, Reactor reactor, int x, int y, boolean heatRun) {
        if (!heatRun) {
            return;
        }
        if (this.reactorVent > 0) {
            // take some heat from the reactor itself
            int rheat = reactor.getHeat();
            // The drain is capped at the reactor's heat, so the reactor never goes below zero.
            int drain = Math.min(rheat, this.reactorVent);
            rheat -= drain;

            // Any leftover aborts before setHeat, so the reactor keeps its heat and this vent does
            // not vent itself during this run.
            if (this.alterHeat(self, reactor, x, y, drain) > 0) {
                // could not store all of it - leave the reactor's heat unchanged and skip venting
                return;
            }

            reactor.setHeat(rheat);
        }

        // vent our own heat and emit the amount actually vented
        int leftover = this.alterHeat(self, reactor, x, y, -this.selfVent);
        // A negative amount asks for heat to be removed. The emitted heat is what was actually
        // removed: with selfVent 6, a result of 0 emits 6, and a result of -2 emits 4. A positive
        // result emits nothing.
        if (leftover <= 0) {
            reactor.addEmitHeat(leftover + this.selfVent);
        }
    }

    public static class Spread implements ReactorComponent {
        final int sideVent;

        public Spread(int sideVent) {
            this.sideVent = sideVent;
        }

        @Override
        public Kind kind() {
            return Kind.VENT;
        }

        @Override
        public void processChamber(class_1799 self, Reactor reactor, int x, int y, boolean heatRun) {
            if (!heatRun) {
                return;
            }
            // Only the four orthogonal neighbours are cooled.
            this.cool(reactor, x - 1, y);
            this.cool(reactor, x + 1, y);
            this.cool(reactor, x, y - 1);
            this.cool(reactor, x, y + 1);
        }

        private void cool(Reactor reactor, int x, int y) {
            class_1799 s = reactor.getItemAt(x, y);
            ReactorComponent c = Components.get(s);
            // Empty slots, non-components and parts that hold no heat are skipped.
            if (c == null || !c.canStoreHeat(s, reactor, x, y)) {
                return;
            }
            int leftover = c.alterHeat(s, reactor, x, y, -this.sideVent);
            if (leftover <= 0) {
                // Same sum as the vent's own: sideVent 4 and a result of -1 emits 3.
                reactor.addEmitHeat(leftover + this.sideVent);
            }
        }
    }
}
