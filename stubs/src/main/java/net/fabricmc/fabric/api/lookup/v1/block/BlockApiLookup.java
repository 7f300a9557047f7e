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
    private final Map<class_2248, BlockApiProvider<A, C>> blockProviders = new HashMap<>();
    private final Map<class_2591<?>, BiFunction<class_2586, C, A>> blockEntityProviders = new HashMap<>();

    private BlockApiLookup() {
    }

    public static <A, C> BlockApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        // The id and both classes are ignored and every call returns a new, empty lookup; Fabric
        // API returns the one shared lookup for an id, so here separate calls to get share no
        // providers.
        return new BlockApiLookup<>();
    }

    @Nullable
    public A find(class_1937 world, class_2338 pos, C context) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        BlockApiProvider<A, C> provider = blockProviders.get(state.method_26204());
        if (provider != null) return provider.find(world, pos, state, blockEntity, context);
        if (blockEntity == null) return null;
        BiFunction<class_2586, C, A> beProvider = blockEntityProviders.get(blockEntity.method_11017());
        return beProvider == null ? null : beProvider.apply(blockEntity, context);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, class_2591<T> type) {
        blockEntityProviders.put(type, (be, context) -> provider.apply((T) be, context));
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks) blockProviders.put(block, provider);
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        @Nullable
        A find(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, C context);
    }
}
