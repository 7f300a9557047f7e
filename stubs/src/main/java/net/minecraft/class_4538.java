// Stand-in for Minecraft's WorldView (class_4538).
package net.minecraft;

public interface class_4538 extends class_8235 {
    boolean method_22343(class_2338 min, class_2338 max);

    class_5455 method_30349();
}
