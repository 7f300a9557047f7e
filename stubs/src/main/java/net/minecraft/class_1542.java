// Stand-in for Minecraft's ItemEntity (class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    /**
     * No random velocity or pickup delay as in Minecraft.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.stack = stack;
        setPos(x, y, z);
    }

    public class_1799 getStack() {
        return stack;
    }
}
