package dev.eml.reactorsreborn.reactor;

import net.minecraft.class_1799;

/**
 * The view of a reactor that a component reads and mutates during a reaction cycle.
 */
public interface Reactor {

    /** The six rows of the reactor grid. */
    int ROWS = 6;

    /** The most grid columns. */
    int MAX_COLS = 9;

    int getHeat();

    void setHeat(int heat);

    /**
     * Returns getHeat() re-read after the set, so any adjustment setHeat makes shows in the
     * result.
     */
    default int addHeat(int delta) {
        setHeat(getHeat() + delta);
        return getHeat();
    }

    int getMaxHeat();

    void setMaxHeat(int maxHeat);

    float getHeatEffectModifier();

    void setHeatEffectModifier(float modifier);

    /** The output produced this cycle. */
    float getOutput();

    float addOutput(float delta);

    /** Adds {@code emit} to the heat the reactor emits. */
    void addEmitHeat(int emit);

    /**
     * Components query neighbours at x-1, y+1 and so on without bounds checks, so this must accept
     * coordinates outside the grid.
     */
    class_1799 getItemAt(int x, int y);

    void setItemAt(int x, int y, class_1799 stack);

    int getColumns();

    /** Whether fissile parts produce power. */
    boolean produceEnergy();

    /** Whether this reactor is fluid cooled; on such a core a Mox rod doubles its heat once the
     *  core is over half hot. */
    boolean isFluidCooled();
}
