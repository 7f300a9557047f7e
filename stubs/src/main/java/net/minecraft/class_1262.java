// Stand-in for Minecraft's Inventories (class_1262).
package net.minecraft;

import java.util.Map;

public final class class_1262 {
    private class_1262() {
    }

    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        // Items is a compound keyed by slot-number strings, with count, damage and components as
        // separate entries; Minecraft writes a list of stack entries each carrying a Slot byte,
        // with damage as one of the components, so the two layouts do not read each other.
        class_2487 items = new class_2487();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            entry.method_10569("count", stack.method_7947());
            entry.method_10569("damage", stack.method_7919());
            class_2487 components = new class_2487();
            for (Map.Entry<class_9331<?>, Object> component : stack.getComponents().entrySet()) {
                components.method_10566(class_7923.field_49658.method_10221(component.getKey()).toString(), encode(component.getKey(), component.getValue()));
            }
            entry.method_10566("components", components);
            items.method_10566(Integer.toString(i), entry);
        }
        nbt.method_10566("Items", items);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2487 items = nbt.method_10562("Items");
        for (int i = 0; i < stacks.size(); i++) {
            if (!items.method_10545(Integer.toString(i))) continue;
            class_2487 entry = items.method_10562(Integer.toString(i));
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.parse(entry.method_10558("id"))), entry.method_10550("count"));
            stack.setDamage(entry.method_10550("damage"));
            class_2487 components = entry.method_10562("components");
            for (class_9331<?> type : class_7923.field_49658) {
                String key = class_7923.field_49658.method_10221(type).toString();
                if (components.method_10545(key)) stack.getComponents().put(type, decode(type, components.method_10580(key)));
            }
            stacks.set(i, stack);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> class_2520 encode(class_9331<T> type, Object value) {
        return type.getCodec().encodeStart(class_2509.field_11560, (T) value).result().orElseThrow();
    }

    private static <T> T decode(class_9331<T> type, class_2520 element) {
        return type.getCodec().parse(class_2509.field_11560, element).result().orElseThrow();
    }
}
