// Stand-in for Minecraft's state Property (class_2769).
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final List<T> values;

    protected class_2769(List<T> values) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }
}
