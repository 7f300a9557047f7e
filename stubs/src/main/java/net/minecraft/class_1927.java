// Stand-in for Minecraft's Explosion (class_1927): a record of one blast.
package net.minecraft;

public class class_1927 {
    public final float power;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power, boolean createFire, class_4179 destructionType) {
        this.power = power;
    }

    public enum class_4179 {
        field_18687
    }
}
