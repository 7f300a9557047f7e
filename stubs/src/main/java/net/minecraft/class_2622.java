// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622).
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private class_2622() {
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        // Ignores the block entity, while Minecraft's packet carries its position, type and update
        // NBT.
        return new class_2622();
    }
}
