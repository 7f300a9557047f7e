// Stand-in for Minecraft's UniformIntProvider (class_6019); nothing in the stand-in draws from it.
package net.minecraft;

public final class class_6019 {
    private class_6019() {
    }

    public static class_6019 method_35017(int min, int max) {
        if (max < min) {
            throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        }
        return new class_6019();
    }
}
