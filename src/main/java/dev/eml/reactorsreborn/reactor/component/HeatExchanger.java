/*
 * Moves heat between this exchanger, its heat-storing neighbours and the reactor core during the
 * heat pass. For each neighbour it compares percentage fills, sizes a transfer capped by
 * switchSide and signs it by which side is fuller. The neighbour's alterHeat applies the transfer,
 * and any heat it could not take or give is credited back. The core exchange reads and writes the
 * reactor's heat directly. The net change is summed in myHeat and applied to the exchanger's own
 * wear in a single alterHeat call at the end.
 */
package dev.eml.reactorsreborn.reactor.component;

import dev.eml.reactorsreborn.reactor.Reactor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

/** The Heat Exchanger: swaps heat with the four neighbours and/or the reactor.
 * A heat exchangers exchange rate depends on the difference of the median values of its temperature in relation to its
 * neighbours
 */
public class HeatExchanger extends HeatStorage {

    /** Heat exchanged with neighbouring cells per cycle. */
    final int switchSide;
    /** Heat exchanged with the reactor per cycle. */
    final int switchReactor;

    /**
     * A switchSide or switchReactor of 0 or less turns that exchange off entirely.
     */
    public HeatExchanger(int capacity, int switchSide, int switchReactor) {
        super(capacity, Kind.EXCHANGER);
        this.switchSide = switchSide;
        this.switchReactor = switchReactor;
    }

    @Override
    public void processChamber(class_1799 stack, Reactor reactor, int x, int y, boolean heatRun) {
        // Exchange runs only in the heat pass; the output pass leaves the exchanger idle.
        if (!heatRun) return;
        // The exchanger's net heat change across all transfers this cycle; positive means heat
        // taken in.
        int myHeat = 0;
        List<int[]> acceptors = new ArrayList<>();
        if (switchSide > 0) {
            acceptor(reactor, x - 1, y, acceptors);
            acceptor(reactor, x + 1, y, acceptors);
            acceptor(reactor, x, y - 1, acceptors);
            acceptor(reactor, x, y + 1, acceptors);
            for (int[] pos : acceptors) {
                final class_1799 neighbour = reactor.getItemAt(pos[0], pos[1]);
                final ReactorComponent c = Components.get(neighbour);
                if (c == null) continue;
                final double mymed = 100.0 * getCurrentHeat(stack, reactor, x, y) / getMaxHeat(stack, reactor, x, y);
                final double hmed = 100.0 * c.getCurrentHeat(neighbour, reactor, pos[0], pos[1])
                        / c.getMaxHeat(neighbour, reactor, pos[0], pos[1]);
                // Example: a 10,000 capacity neighbour at 40% and the exchanger at 20% give 40 +
                // 20/2 = 50, so add = 100 × 50 = 5,000 before the cap.
                int add = (int) (c.getMaxHeat(neighbour, reactor, pos[0], pos[1]) / 100.0 * (hmed + mymed / 2.0));

                if (add > switchSide) { add = switchSide; }
                if (hmed + mymed / 2.0 < 1.0) { add = switchSide / 2; }
                if (hmed + mymed / 2.0 < 0.75) { add = switchSide / 4; }
                if (hmed + mymed / 2.0 < 0.5) { add = switchSide / 8; }
                if (hmed + mymed / 2.0 < 0.25) { add = 1; }

                // is add positive (heat gained) or negative (heat lost)?
                if (Math.round(hmed * 10.0) / 10.0 > Math.round(mymed * 10.0) / 10.0) {
                    // + heat
                    add = add - (2 * add);
                } else if (Math.round(hmed * 10.0) / 10.0 == Math.round(mymed * 10.0) / 10.0) {
                    add = 0;
                }
                // A positive add pushes heat into the neighbour; a negative add, when the
                // neighbour's fill is higher to one decimal, pulls heat out of it.
                myHeat -= add;
                // A plain storage cell returns the excess it could not hold as a positive value,
                // or the deficit it could not supply as a negative one.
                add = c.alterHeat(neighbour, reactor, pos[0], pos[1], add);
                myHeat += add; // +x: steal x heat -x: return x wasted
            }
        }

        if (switchReactor > 0) {
            double mymed = 100.0 * getCurrentHeat(stack, reactor, x, y) / getMaxHeat(stack, reactor, x, y);
            double rmed = 100.0 * reactor.getHeat() / reactor.getMaxHeat();

            int add = (int) Math.round(reactor.getMaxHeat() / 100.0 * (rmed + mymed / 2.0));

            if (add > switchReactor) { add = switchReactor; }
            if (rmed + mymed / 2.0 < 1.0) { add = switchSide / 2; }
            if (rmed + mymed / 2.0 < 0.75) { add = switchSide / 4; }
            if (rmed + mymed / 2.0 < 0.5) { add = switchSide / 8; }
            if (rmed + mymed / 2.0 < 0.25) { add = 1; }

            if (Math.round(rmed * 10.0) / 10.0 > Math.round(mymed * 10.0) / 10.0) {
                // + heat
                add = add - (2 * add);
            } else if (Math.round(rmed * 10.0) / 10.0 == Math.round(mymed * 10.0) / 10.0) {
                add = 0;
            }
            myHeat -= add;
            // Unlike the neighbours, the core takes the full amount with no capacity check.
            reactor.setHeat(reactor.getHeat() + add);
        }
        // Applying the total once means clamping or burnout of the exchanger happens against its
        // summed change.
        alterHeat(stack, reactor, x, y, myHeat);
    }

    /**
     * Same filter as FuelRod.heatAcceptor, but collects into a list.
     */
    private static void acceptor(Reactor reactor, int x, int y, List<int[]> out) {
        class_1799 stack = reactor.getItemAt(x, y);
        ReactorComponent c = Components.get(stack);
        if (c != null && c.canStoreHeat(stack, reactor, x, y)) out.add(new int[]{x, y});
    }

}
