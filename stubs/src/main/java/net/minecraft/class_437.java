// Stand-in for Minecraft's Screen (class_437).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 title;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int width;
    public int height;
    final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.width = width;
        this.height = height;
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void tick() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        // This only adds to the draw list; Minecraft's screen also registers the child for input.
        drawables.add(child);
        return child;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
