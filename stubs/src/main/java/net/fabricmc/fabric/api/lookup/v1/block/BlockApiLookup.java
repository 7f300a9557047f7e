// Stand-in for Fabric API's BlockApiLookup.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public final class BlockApiLookup<A, C> {
    private static final Map<class_2960, BlockApiLookup<?, ?>> LOOKUPS = new HashMap<>();

    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<class_2248, BlockApiProvider<A, C>> blockProviders = new HashMap<>();
    private final Map<class_2591<?>, BiFunction<class_2586, C, A>> blockEntityProviders = new HashMap<>();

    private BlockApiLookup(Class<A> apiClass, Class<C> contextClass) {
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <A, C> BlockApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, k -> new BlockApiLookup<>(apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass)
            throw new IllegalArgumentException("Lookup " + id + " is already registered with other classes");
        return (BlockApiLookup<A, C>) lookup;
    }

    @Nullable
    public A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, null, null, context);
    }

    @Nullable
    public A find(class_1937 world, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context) {
        if (state == null) state = world.method_8320(pos);
        if (blockEntity == null) blockEntity = world.method_8321(pos);
        BlockApiProvider<A, C> provider = blockProviders.get(state.method_26204());
        if (provider != null) return provider.find(world, pos, state, blockEntity, context);
        if (blockEntity == null) return null;
        BiFunction<class_2586, C, A> beProvider = blockEntityProviders.get(blockEntity.method_11017());
        return beProvider == null ? null : beProvider.apply(blockEntity, context);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, class_2591<T> type) {
        if (blockEntityProviders.putIfAbsent(type, (be, context) -> provider.apply((T) be, context)) != null)
            throw new IllegalArgumentException("A provider is already registered for " + type);
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks)
            if (blockProviders.putIfAbsent(block, provider) != null)
                throw new IllegalArgumentException("A provider is already registered for " + block);
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        @Nullable
        A find(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, C context);
    }
}
