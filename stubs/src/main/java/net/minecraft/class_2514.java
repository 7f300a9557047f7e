// Stand-in for Minecraft's numeric NBT elements (class_2514): byte, int, long, float and double values.
package net.minecraft;

public record class_2514(Number value) implements class_2520 {
}
