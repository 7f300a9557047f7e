// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build(class_2680::new);
        defaultState = field_10647.method_11664();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
    }

    public float method_9520() {
        return resistance;
    }

    public class_5250 method_9518() {
        return class_2561.method_43471("block." + class_7923.field_41175.method_10221(this).toString().replace(':', '.'));
    }

    @Override
    public class_1792 method_8389() {
        // Looks the item up under the block's own registry id and gives null when none is
        // registered, unlike Minecraft, which maps each block to its block item and gives air for
        // a block without one.
        return class_7923.field_41178.method_10223(class_7923.field_41175.method_10221(this));
    }
}
