// Stand-in for Minecraft's DamageTypes (class_8111).
package net.minecraft;

import java.util.List;

public final class class_8111 {
    public static final class_5321<class_8110> field_42335 = key("in_fire");
    public static final class_5321<class_8110> field_42337 = key("on_fire");
    public static final class_5321<class_8110> field_42338 = key("lava");
    public static final class_5321<class_8110> field_42339 = key("hot_floor");
    public static final class_5321<class_8110> field_42340 = key("in_wall");
    public static final class_5321<class_8110> field_42345 = key("fall");

    private class_8111() {
    }

    private static class_5321<class_8110> key(String path) {
        return class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("minecraft", path));
    }

    /**
     * Registers six blank types; Minecraft's bootstrap gives many more, each with message id and
     * exhaustion.
     */
    static void registerVanilla(class_2378<class_8110> registry) {
        for (class_5321<class_8110> key : List.of(field_42335, field_42337, field_42338, field_42339, field_42340, field_42345)) {
            class_2378.method_10230(registry, key.method_29177(), new class_8110());
        }
    }
}
