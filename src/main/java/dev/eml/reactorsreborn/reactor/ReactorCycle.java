package dev.eml.reactorsreborn.reactor;

import dev.eml.reactorsreborn.reactor.component.Components;
import dev.eml.reactorsreborn.reactor.component.ReactorComponent;

import net.minecraft.class_1799;

/**
 * One operational cycle: reset live stats to base, then walk every cell row by row in two passes,
 * letting each component act on the live reactor. Output is <em>re-accumulated fresh each
 * cycle</em> from the grid.
 */
public final class ReactorCycle {

    /** The base maximum heat. */
    public static final int BASE_MAX_HEAT = 10_000;

    private ReactorCycle() {}

    /** Resets the reactor's live stats and runs one full operational cycle over the grid. */
    public static void run(Reactor reactor) {
        // There is no output setter, so adding the negation zeroes it.
        reactor.addOutput(-reactor.getOutput());
        // Max heat and the heat-effect modifier go back to base so that components re-apply their
        // changes each cycle instead of compounding them.
        reactor.setMaxHeat(BASE_MAX_HEAT);
        reactor.setHeatEffectModifier(1.0f);
        final int cols = reactor.getColumns();
        // Every cell's heat step finishes before any output step, so output that reads core heat
        // sees this cycle's heat.
        for (int pass = 0; pass < 2; pass++) { // pass 0 = heat, pass 1 = output
            for (int y = 0; y < Reactor.ROWS; y++) {
                for (int x = 0; x < cols; x++) {
                    class_1799 stack = reactor.getItemAt(x, y);
                    ReactorComponent component = Components.get(stack);
                    if (component != null) component.processChamber(stack, reactor, x, y, pass == 0);
                }
            }
        }
    }

    /**
     * The meltdown blast power for the current reactor state: a base plus each component's
     * {@link ReactorComponent#influenceExplosion} (values strictly between 0 and 1 multiply, others
     * add), scaled by the heat-effect modifier.
     */
    public static float meltdownPower(Reactor reactor) {
        float power = 10.0f;
        float mod = 1.0f;
        for (int y = 0; y < Reactor.ROWS; y++) {
            for (int x = 0; x < reactor.getColumns(); x++) {
                class_1799 stack = reactor.getItemAt(x, y);
                ReactorComponent component = Components.get(stack);
                if (component == null) continue;
                final float influence = component.influenceExplosion(stack, reactor);
                // Exactly 0 or 1, and anything outside that band, adds to the base. Two 4-cell
                // rods give 10+8+8=26, and one 0.5 influence then halves that to 13.
                if (influence > 0.0f && influence < 1.0f) mod *= influence;
                else power += influence;
            }
        }
        return power * reactor.getHeatEffectModifier() * mod;
    }
}
