// Stand-in for Minecraft's HandledScreens (class_3929).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type,
            class_3930<M, U> provider) {
        // A second registration replaces the first here, where Minecraft's version throws on a
        // duplicate.
        PROVIDERS.put(type, provider);
    }

    public static class_3930<?, ?> lookup(class_3917<?> type) {
        return PROVIDERS.get(type);
    }

    public interface class_3930<M extends class_1703, U extends class_437> {
        U create(M handler, class_1661 inventory, class_2561 title);
    }
}
