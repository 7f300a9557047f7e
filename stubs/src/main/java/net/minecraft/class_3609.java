// Stand-in for Minecraft's FlowableFluid (class_3609): a liquid that stands as its block in the world.
package net.minecraft;

public class class_3609 extends class_3611 {
    private final class_2960 block;

    class_3609(String block) {
        this.block = class_2960.method_60655("minecraft", block);
    }

    @Override
    protected class_2680 method_15790(class_3610 state) {
        return class_7923.field_41175.method_10223(block).method_9564();
    }
}
