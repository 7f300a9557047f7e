// Stand-in for Minecraft's TntEntity (class_1541).
package net.minecraft;

public abstract class class_1541 extends class_1297 implements class_8046 {
    private class_1309 owner;
    public int fuse;

    public class_1541(class_1299<? extends class_1541> type, class_1937 world) {
        super(world);
    }

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this(null, world);
        setPos(x, y, z);
        // fuse stays 0 here, so it explodes on the first tick; Minecraft sets 80.
        owner = igniter;
    }

    public class_1309 method_6970() {
        return owner;
    }

    @Override
    public class_1297 method_24921() {
        return method_6970();
    }

    @Override
    public void tick() {
        if (--fuse <= 0) {
            explode();
            discard();
        }
    }

    protected abstract void explode();
}
