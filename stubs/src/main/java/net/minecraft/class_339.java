// Stand-in for Minecraft's ClickableWidget (class_339).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    private final int x;
    private final int y;
    public int field_22758;
    public int field_22759;
    public boolean field_22764 = true;
    protected final class_2561 message;
    class_7919 tooltip;
    private boolean hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = field_22764 && isOver(mouseX, mouseY);
        if (field_22764) {
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    boolean isOver(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25367() {
        return hovered;
    }

    /**
     * This only stores the tooltip and nothing here draws it, whereas Minecraft's widget shows it
     * while hovered.
     */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }
}
