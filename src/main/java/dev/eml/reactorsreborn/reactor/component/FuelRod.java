package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.reactor.Reactor;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Supplier;

import net.minecraft.class_1799;

/**
 * The fissile fuel rod generalised across tiers: each cycle every one of its {@code cells} pulses
 * itself and its neighbours for output, and in the heat pass generates heat and conducts it to
 * neighbouring heat acceptors. Once worn out it converts to a {@link #depleted} rod. The per-tier
 * variance is just {@code cells}, {@code life} and the {@link #depleted} item; {@link Mox} reacts
 * to the core's heat.
 */
public class FuelRod implements ReactorComponent {

    /** Fuel cells in the rod; each runs the pulse or heat step once per pass. */
    final int cells;
    /** Damage units before depletion. */
    final int life;
    private final Supplier<class_1799> depleted;

    public FuelRod(int cells, int life, Supplier<class_1799> depleted) {
        this.cells = cells;
        this.life = life;
        this.depleted = depleted;
    }

    @Override public int maxDamage() { return life; }
    @Override public Kind kind() { return Kind.FUEL; }

    @Override
    public void processChamber(class_1799 stack, Reactor reactor, int x, int y, boolean heatRun) {
        // Without energy production the rod neither heats nor wears.
        if (!reactor.produceEnergy()) return;
        // 1 cell gives 1 self-pulse, 2 cells give 2, and 4 cells give 3.
        final int basePulses = 1 + cells / 2;
        // Each cell repeats the whole step, so a 4-cell rod adds output, heat and neighbour pulses
        // four times per pass.
        for (int i = 0; i < cells; i++) {
            if (!heatRun) {
                for (int pulse = 0; pulse < basePulses; pulse++) {
                    acceptPulse(stack, reactor, stack, x, y, x, y, false);
                }
                // The count is discarded here; pulsed neighbours add their own output through
                // acceptPulse.
                pulseNeighbours(reactor, x, y, stack, false);
            } else {
                // Heat: each pulsing neighbour adds a pulse; four times the triangular number of
                // pulses is split among the neighbouring heat acceptors.
                final int pulses = basePulses + pulseNeighbours(reactor, x, y, stack, true);
                // A lone 1-cell rod makes 1 pulse, so 4 heat. A 4-cell rod with no pulsing
                // neighbours makes 3 pulses, so 24 heat per cell.
                int heat = finalHeat(reactor, triangular(pulses) * 4);

                Queue<int[]> acceptors = new ArrayDeque<>();
                heatAcceptor(reactor, x - 1, y, acceptors);
                heatAcceptor(reactor, x + 1, y, acceptors);
                heatAcceptor(reactor, x, y - 1, acceptors);
                heatAcceptor(reactor, x, y + 1, acceptors);
                while (!acceptors.isEmpty() && heat > 0) {
                    // Each acceptor gets an even share of what remains: 10 heat over 3 acceptors
                    // gives 3, then 3, then 4. Any share a neighbour refuses comes back and is
                    // offered to the next one.
                    int dheat = heat / acceptors.size();
                    heat -= dheat;
                    int[] pos = acceptors.remove();
                    class_1799 neighbour = reactor.getItemAt(pos[0], pos[1]);
                    ReactorComponent c = Components.get(neighbour);
                    if (c != null) dheat = c.alterHeat(neighbour, reactor, pos[0], pos[1], dheat);
                    heat += dheat;
                }
                if (heat > 0) reactor.addHeat(heat); // what no neighbour took goes to the core
            }
        }
        if (!heatRun) {
            // Worn out: swap in the depleted rod.
            if (Wear.get(stack) >= life - 1) reactor.setItemAt(x, y, depleted.get());
            else Wear.add(stack, 1);
        }
    }

    /** Hook for adjusting the generated heat (the Mox's fluid-cooled doubling). */
    protected int finalHeat(Reactor reactor, int heat) {
        return heat;
    }

    static int pulseNeighbours(Reactor reactor, int x, int y, class_1799 stack, boolean heatRun) {
        return pulseable(reactor, x - 1, y, stack, x, y, heatRun)
                + pulseable(reactor, x + 1, y, stack, x, y, heatRun)
                + pulseable(reactor, x, y - 1, stack, x, y, heatRun)
                + pulseable(reactor, x, y + 1, stack, x, y, heatRun);
    }

    /**
     * Cells outside the grid, or without a component, count as not pulsing.
     */
    static int pulseable(Reactor reactor, int x, int y, class_1799 source, int sx, int sy, boolean heatRun) {
        class_1799 neighbour = reactor.getItemAt(x, y);
        ReactorComponent component = Components.get(neighbour);
        return component != null && component.acceptPulse(neighbour, reactor, source, x, y, sx, sy, heatRun) ? 1 : 0;
    }

    static int triangular(int n) {
        // Gives 1, 3, 6 and 10 for n = 1 to 4.
        return (n * n + n) / 2;
    }

    static void heatAcceptor(Reactor reactor, int x, int y, Queue<int[]> out) {
        class_1799 stack = reactor.getItemAt(x, y);
        ReactorComponent component = Components.get(stack);
        if (component != null && component.canStoreHeat(stack, reactor, x, y)) out.add(new int[] {x, y});
    }

    @Override
    public boolean acceptPulse(class_1799 stack, Reactor reactor, class_1799 pulsing,
                               int youX, int youY, int pulseX, int pulseY, boolean heatRun) {
        // Pulses add output only in the output pass; in the heat pass they just count as accepted.
        if (!heatRun) reactor.addOutput(1.0f);
        return true;
    }

    @Override
    public float influenceExplosion(class_1799 stack, Reactor reactor) {
        // 2 power per fuel cell.
        return 2 * cells;
    }

    /**
     * The Mox fuel rod: {@code 4×(heat/max)+1} output per pulse, and when the core is fluid
     * cooled and over half hot its heat output doubles.
     */
    public static class Mox extends FuelRod {

        public Mox(int cells, int life, Supplier<class_1799> depleted) {
            super(cells, life, depleted);
        }

        /** Doubles the cell's heat once the core is over half hot — but only on a fluid-cooled core. */
        @Override
        protected int finalHeat(Reactor reactor, int heat) {
            // Reads the core heat as it stands at this point in the heat pass, so rods earlier in
            // the grid can push it over half.
            return reactor.isFluidCooled() && reactor.getHeat() / (float) reactor.getMaxHeat() > 0.5f ? heat * 2 : heat;
        }

        @Override
        public boolean acceptPulse(class_1799 stack, Reactor reactor, class_1799 pulsing,
                                   int youX, int youY, int pulseX, int pulseY, boolean heatRun) {
            if (!heatRun) {
                // At 5,000 of 10,000 heat each pulse gives 3 output; a cold core gives 1 and a
                // full one gives 5.
                reactor.addOutput(4.0f * (reactor.getHeat() / (float) reactor.getMaxHeat()) + 1.0f);
            }
            return true;
        }
    }
}
