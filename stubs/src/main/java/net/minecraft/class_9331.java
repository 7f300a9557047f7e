// Stand-in for Minecraft's ComponentType (class_9331) and its Builder (class_9331.class_9332).
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final Codec<T> codec;

    private class_9331(Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    public Codec<T> getCodec() {
        return codec;
    }

    public static final class class_9332<T> {
        private Codec<T> codec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * Ignores the packet codec, which Minecraft's builder stores for network syncing.
         */
        public class_9332<T> method_57882(class_9139<?, T> packetCodec) {
            return this;
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(codec);
        }
    }
}
