// Stand-in for Minecraft's ItemScatterer (class_1264).
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        if (stack.method_7960()) return;
        // Spawns one unscattered entity; Minecraft splits the stack randomly.
        world.spawnEntity(new class_1542(world, x, y, z, stack.method_7971(stack.method_7947())));
    }

    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, inventory.method_5438(i));
        }
    }
}
