// Stand-in for Minecraft's Fluid (class_3611); the default block form is that of the empty fluid.
package net.minecraft;

public abstract class class_3611 {
    private final class_3610 defaultState = new class_3610(this);

    public final class_3610 getDefaultState() {
        return defaultState;
    }

    protected class_2680 method_15790(class_3610 state) {
        return class_2246.field_10124.method_9564();
    }
}
