// Stand-in for Minecraft's VoxelShape (class_265).
package net.minecraft;

public final class class_265 {
    class_265() {
    }
}
