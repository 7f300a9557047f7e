// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import java.nio.ByteBuffer;

public final class class_9135 {
    public static final class_9139<ByteBuffer, Integer> field_48550 = new class_9139<>() {
        @Override
        public Integer decode(ByteBuffer buf) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte b = buf.get();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalArgumentException("VarInt too big");
        }

        @Override
        public void encode(ByteBuffer buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.put((byte) (v & 0x7F | 0x80));
                v >>>= 7;
            }
            buf.put((byte) v);
        }
    };

    private class_9135() {
    }
}
