// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11221 = of("explosion_emitter");
    public static final class_2394 field_11240 = of("flame");
    public static final class_2394 field_11251 = of("smoke");

    private static class_2394 of(String path) {
        return new class_2394(class_2960.method_60655("minecraft", path));
    }
}
