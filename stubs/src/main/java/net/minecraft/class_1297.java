// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.UUID;

public class class_1297 implements class_5568, class_1275 {
    protected final class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    protected double width = 1.0, height = 1.0;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    /**
     * inLava and submergedInWater change only through their setters; Minecraft derives them from
     * the surrounding fluids each tick.
     */
    private boolean removed, onFire, inLava, submergedInWater;
    private int air = 300;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public void tick() {
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_238 getBoundingBox() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        world.entities.remove(this);
    }

    public void setOnFire(boolean onFire) {
        this.onFire = onFire;
    }

    public void setInLava(boolean inLava) {
        this.inLava = inLava;
    }

    public void setSubmergedInWater(boolean submerged) {
        this.submergedInWater = submerged;
    }

    public class_243 getVelocity() {
        return velocity;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    @Override
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public class_2561 method_5477() {
        // Uses the Java class name; Minecraft gives the custom name if set, else the entity type's
        // name.
        return class_2561.method_43470(getClass().getSimpleName());
    }

    public double method_5707(class_243 pos) {
        double dx = x - pos.field_1352, dy = y - pos.field_1351, dz = z - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5762(double dx, double dy, double dz) {
        velocity = new class_243(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5809() {
        return onFire;
    }

    public void method_5646() {
        onFire = false;
    }

    public boolean method_5771() {
        return inLava;
    }

    public boolean method_5777(class_6862<class_3611> tag) {
        // Only the water tag can match here; Minecraft matches whichever fluid tag the eyes are
        // in.
        return submergedInWater && class_3486.field_15517.equals(tag);
    }

    public int method_5669() {
        return air;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public int method_5748() {
        return 300;
    }
}
