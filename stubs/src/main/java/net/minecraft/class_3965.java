// Stand-in for Minecraft's BlockHitResult (class_3965); the stand-in keeps only the side that was hit.
package net.minecraft;

public class class_3965 {
    private final class_2350 side;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos) {
        this.side = side;
    }

    public class_2350 method_17780() {
        return side;
    }
}
