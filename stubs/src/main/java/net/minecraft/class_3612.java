// Stand-in for Minecraft's Fluids (class_3612).
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = register("empty", new class_3611() {
    });
    public static final class_3609 field_15910 = register("water", new class_3609("water"));
    public static final class_3609 field_15909 = register("flowing_water", new class_3609("water"));
    public static final class_3609 field_15908 = register("lava", new class_3609("lava"));

    private static <T extends class_3611> T register(String id, T fluid) {
        return class_2378.method_10230(class_7923.field_41173, class_2960.method_60655("minecraft", id), fluid);
    }
}
