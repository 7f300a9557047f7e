// Stand-in for Fabric API's ItemApiLookup.
package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public final class ItemApiLookup<A, C> {
    private final Map<class_1792, ItemApiProvider<A, C>> providers = new HashMap<>();

    private ItemApiLookup() {
    }

    public static <A, C> ItemApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        // The arguments are ignored and each call gives a new lookup, unlike Fabric API, which
        // shares one lookup per id.
        return new ItemApiLookup<>();
    }

    @Nullable
    public A find(class_1799 stack, C context) {
        ItemApiProvider<A, C> provider = providers.get(stack.method_7909());
        return provider == null ? null : provider.find(stack, context);
    }

    public void registerForItems(ItemApiProvider<A, C> provider, class_1935... items) {
        for (class_1935 item : items) providers.put(item.method_8389(), provider);
    }

    @FunctionalInterface
    public interface ItemApiProvider<A, C> {
        @Nullable
        A find(class_1799 stack, C context);
    }
}
