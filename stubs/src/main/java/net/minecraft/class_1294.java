// Stand-in for Minecraft's StatusEffects (class_1294).
package net.minecraft;

public final class class_1294 {
    private class_1294() {
    }

    public static final class_6880<class_1291> field_5918 = class_2378.method_47985(class_7923.field_41174,
            class_2960.method_60655("minecraft", "fire_resistance"), new class_1291(class_4081.field_18271, 0xFF9900));
}
