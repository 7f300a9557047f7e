// Stand-in for Minecraft's Explosion (class_1927): a record of one blast.
package net.minecraft;

public class class_1927 {
    public final class_1297 entity;
    public final class_243 position;
    public final float power;
    public final boolean createFire;
    public final class_4179 destructionType;
    public final class_1937.class_7867 sourceType;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power, boolean createFire, class_4179 destructionType) {
        this(entity, new class_243(x, y, z), power, createFire, destructionType, null);
    }

    class_1927(class_1297 entity, class_243 position, float power, boolean createFire, class_4179 destructionType, class_1937.class_7867 sourceType) {
        this.entity = entity;
        this.position = position;
        this.power = power;
        this.createFire = createFire;
        this.destructionType = destructionType;
        this.sourceType = sourceType;
    }

    public enum class_4179 {
        field_18687
    }
}
