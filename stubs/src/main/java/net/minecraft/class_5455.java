// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the static registries plus damage types read from data.
package net.minecraft;

public class class_5455 implements class_7225.class_7874 {
    private static class_2378<class_8110> damageTypes;

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = key.equals(class_7924.field_42534) ? damageTypes() : class_7923.byKey(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (class_2378<E>) registry;
    }

    /**
     * Static and shared by every manager, with blank damage types; Minecraft's managers each hold
     * loaded registries.
     */
    private static synchronized class_2378<class_8110> damageTypes() {
        if (damageTypes == null) {
            class_2378<class_8110> registry = new class_2378<>(class_7924.field_42534);
            for (class_2960 id : class_3300.findJson("data", "damage_type").keySet()) {
                class_2378.method_10230(registry, id, new class_8110());
            }
            class_8111.registerVanilla(registry);
            damageTypes = registry;
        }
        return damageTypes;
    }
}
