// Stand-in for Minecraft's ParticleEffect (class_2394).
package net.minecraft;

public class class_2394 {
    public final class_2960 id;

    class_2394(class_2960 id) {
        this.id = id;
    }
}
