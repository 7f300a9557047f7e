// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> BY_KEY = new HashMap<>();

    public static final class_7922<class_3611> field_41173 =
        add(new class_7922<>(class_7924.key("fluid"), class_2960.method_60655("minecraft", "empty")));
    public static final class_2378<class_1291> field_41174 = add(new class_2378<>(class_7924.key("mob_effect")));
    public static final class_7922<class_2248> field_41175 =
        add(new class_7922<>(class_7924.field_41254, class_2960.method_60655("minecraft", "air")));
    public static final class_7922<class_1792> field_41178 =
        add(new class_7922<>(class_7924.field_41197, class_2960.method_60655("minecraft", "air")));
    public static final class_2378<class_2591<?>> field_41181 = add(new class_2378<>(class_7924.key("block_entity_type")));
    public static final class_2378<class_3917<?>> field_41187 = add(new class_2378<>(class_7924.key("menu")));
    public static final class_2378<class_1865<?>> field_41189 = add(new class_2378<>(class_7924.key("recipe_serializer")));
    public static final class_2378<class_1761> field_44687 = add(new class_2378<>(class_7924.key("creative_mode_tab")));
    public static final class_2378<class_1741> field_48976 = add(new class_2378<>(class_7924.key("armor_material")));
    public static final class_2378<class_9331<?>> field_49658 = add(new class_2378<>(class_7924.key("data_component_type")));

    private class_7923() {
    }

    private static <R extends class_2378<?>> R add(R registry) {
        BY_KEY.put(registry.getKey(), registry);
        return registry;
    }

    /**
     * Minecraft reaches every registry through its root registry; this map holds only the ten
     * above, so any other key gives null.
     */
    public static class_2378<?> byKey(class_5321<?> registryKey) {
        return BY_KEY.get(registryKey);
    }
}
