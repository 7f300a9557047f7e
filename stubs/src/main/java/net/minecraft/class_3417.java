// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public class class_3417 {
    private static final class_5321<class_2378<class_3414>> REGISTRY = class_5321.ofRegistry(class_2960.method_60655("minecraft", "sound_event"));

    public static final class_6880<class_3414> field_14581 = of("item.armor.equip_leather");
    public static final class_6880.class_6883<class_3414> field_15152 = of("entity.generic.explode");

    private static class_6880.class_6883<class_3414> of(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        // Builds a reference without registering it, unlike Minecraft, which registers each sound
        // event.
        return new class_6880.class_6883<>(class_5321.method_29179(REGISTRY, id), new class_3414(id));
    }
}
