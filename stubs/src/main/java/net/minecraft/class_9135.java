// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import java.nio.ByteBuffer;

public final class class_9135 {
    public static final class_9139<ByteBuffer, Integer> field_48550 = new class_9139<>() {
    };

    private class_9135() {
    }
}
