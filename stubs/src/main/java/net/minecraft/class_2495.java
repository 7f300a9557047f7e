// Stand-in for Minecraft's NbtIntArray (class_2495).
package net.minecraft;

public record class_2495(int[] value) implements class_2520 {
}
