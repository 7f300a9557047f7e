// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements class_2359<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final List<T> byRawId = new ArrayList<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return registry.add(id, value);
    }

    private class_6880.class_6883<T> add(class_2960 id, T value) {
        if (entries.containsKey(id) || ids.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        }
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        entries.put(id, ref);
        ids.put(value, id);
        byRawId.add(value);
        return ref;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = entries.get(id);
        // Gives null for an unknown id, even for blocks and items, where Minecraft's registries
        // give their default entry instead.
        return ref == null ? null : ref.comp_349();
    }

    public class_6880.class_6883<T> method_40290(class_5321<T> entryKey) {
        class_6880.class_6883<T> ref = entries.get(entryKey.method_29177());
        if (ref == null) {
            throw new IllegalStateException("Missing key in " + key.method_29177() + ": " + entryKey.method_29177());
        }
        return ref;
    }

    @Override
    public int method_10206(T value) {
        return byRawId.indexOf(value);
    }

    @Override
    public T method_10200(int rawId) {
        // Throws IndexOutOfBoundsException for a raw id out of range, where Minecraft's registry
        // gives null.
        return byRawId.get(rawId);
    }

    public Set<class_2960> getIds() {
        return entries.keySet();
    }

    public boolean containsId(class_2960 id) {
        return entries.containsKey(id);
    }

    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    @Override
    public Iterator<T> iterator() {
        return byRawId.iterator();
    }
}
