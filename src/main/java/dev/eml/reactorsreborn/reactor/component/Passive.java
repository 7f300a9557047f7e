package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.reactor.Reactor;

import net.minecraft.class_1799;

/** Non-heating components: plating, a reflector, a heat condensator and depleted fuel. */
public final class Passive {
    private Passive() {
    }

    /**
     * Plating. Adds max heat and multiplies the reactor's heat effect modifier; a modifier below 1
     * also lowers the explosion influence.
     */
    public record Plating(int maxHeatAdd, float effectModifier) implements ReactorComponent {
        @Override
        public Kind kind() {
            return Kind.PLATING;
        }

        @Override
        public void processChamber(class_1799 self, Reactor reactor, int x, int y, boolean heatRun) {
            // Only the heat run changes the reactor, so max heat and the modifier are adjusted
            // once per heat run and never in the other run.
            if (!heatRun) {
                return;
            }
            reactor.setMaxHeat(reactor.getMaxHeat() + this.maxHeatAdd);
            // The modifier is multiplied, so platings stack: two with 0.9 leave the reactor's
            // modifier at 0.81.
            reactor.setHeatEffectModifier(reactor.getHeatEffectModifier() * this.effectModifier);
        }

        @Override
        public float influenceExplosion(class_1799 self, Reactor reactor) {
            // A modifier of 1 or more is neutral here; below 1 the modifier itself is the
            // contribution, e.g. 0.9 gives 0.9.
            return this.effectModifier >= 1 ? 0 : this.effectModifier;
        }
    }

    /**
     * Sends pulses back to their source; each pulse in the heat run wears it by one and it breaks
     * after {@link #life} of them (a life of 0 or less never wears).
     */
    public record Reflector(int life) implements ReactorComponent {
        @Override
        public int maxDamage() {
            // A negative life reports a max damage of 0, the same as a life of 0.
            return Math.max(this.life, 0);
        }

        @Override
        public Kind kind() {
            return Kind.REFLECTOR;
        }

        @Override
        public boolean acceptPulse(class_1799 self, Reactor reactor, class_1799 pulsing, int youX, int youY, int pulseX, int pulseY,
                                   boolean heatRun) {
            if (!heatRun) {
                // Outside the heat run the pulse is bounced back: the source gets a pulse from
                // this reflector with both positions swapped, flagged as a non-heat run.
                ReactorComponent source = Components.get(pulsing);
                if (source != null) {
                    source.acceptPulse(pulsing, reactor, self, pulseX, pulseY, youX, youY, false);
                }
            } else if (this.life > 0) {
                // This breaks on the life-th pulse: with life 3 the wear goes 0 to 1 to 2, and the
                // third pulse removes the item.
                if (Wear.get(self) + 1 >= this.life) {
                    // The slot is emptied, so the wear on the old stack no longer matters.
                    reactor.setItemAt(youX, youY, class_1799.field_8037);
                } else {
                    Wear.add(self, 1);
                }
            }
            // Every pulse is accepted, worn or not.
            return true;
        }

        @Override
        public float influenceExplosion(class_1799 self, Reactor reactor) {
            // A reflector always lowers the explosion influence by 1.
            return -1;
        }
    }

    /** Stores incoming heat as wear up to its capacity and never gives it off again. */
    public record Condensator(int capacity) implements ReactorComponent {
        @Override
        public int maxDamage() {
            return this.capacity;
        }

        @Override
        public Kind kind() {
            return Kind.CONDENSATOR;
        }

        @Override
        public boolean canStoreHeat(class_1799 self, Reactor reactor, int x, int y) {
            // Once the wear reaches the capacity it takes no more heat.
            return Wear.get(self) < this.capacity;
        }

        @Override
        public int getMaxHeat(class_1799 self, Reactor reactor, int x, int y) {
            return this.capacity;
        }

        @Override
        public int getCurrentHeat(class_1799 self, Reactor reactor, int x, int y) {
            return Wear.get(self);
        }

        @Override
        public int alterHeat(class_1799 self, Reactor reactor, int x, int y, int heat) {
            if (heat < 0) {
                return heat; // cooling does not drain it
            }
            int current = Wear.get(self);
            // Only the free room is taken: capacity 100, wear 90, heat 25 stores 10 and returns
            // 15.
            int received = Math.min(heat, this.capacity - current);
            Wear.set(self, current + received);
            return heat - received;
        }
    }

    /** Spent fuel; cannot be placed into a reactor. */
    public record Depleted() implements ReactorComponent {
        @Override
        public Kind kind() {
            return Kind.DEPLETED;
        }

        @Override
        public boolean canBePlacedIn(class_1799 self, Reactor reactor) {
            // Depleted fuel always refuses placement.
            return false;
        }
    }
}
