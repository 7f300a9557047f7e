// Stand-in for Minecraft's FlowableFluid (class_3609): a source or flowing liquid with its block and bucket.
package net.minecraft;

public class class_3609 extends class_3611 {
    private final class_2960 block;
    private final class_2960 bucket;
    private final boolean still;
    private final int tickRate;

    class_3609(String block, String bucket, boolean still, int tickRate) {
        this.block = class_2960.method_60655("minecraft", block);
        this.bucket = class_2960.method_60655("minecraft", bucket);
        this.still = still;
        this.tickRate = tickRate;
    }

    @Override
    public class_1792 method_15774() {
        return class_7923.field_41178.method_10223(bucket);
    }

    @Override
    protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) {
        return false;
    }

    @Override
    public int method_15789(class_4538 world) {
        return tickRate;
    }

    @Override
    protected float method_15784() {
        return 100.0F;
    }

    @Override
    public float method_15788(class_3610 state, class_1922 world, class_2338 pos) {
        return method_20784(state);
    }

    @Override
    public float method_20784(class_3610 state) {
        return method_15779(state) / 9.0F;
    }

    @Override
    protected class_2680 method_15790(class_3610 state) {
        return class_7923.field_41175.method_10223(block).method_9564();
    }

    @Override
    public boolean method_15793(class_3610 state) {
        return still;
    }

    @Override
    public int method_15779(class_3610 state) {
        return still ? 8 : 7;
    }
}
