// Stand-in for Minecraft's HandledScreen (class_465).
package net.minecraft;

import java.util.List;

public abstract class class_465<T extends class_1703> extends class_437 {
    /**
     * Background width and height start at zero here, where Minecraft's screen starts them at 176
     * and 166; the inventory title position likewise starts at zero rather than 8 and 72.
     */
    protected int field_2792;
    protected int field_2779;
    protected int field_2776;
    protected int field_2800;
    protected int field_25267 = 8;
    private final int titleY = 6;
    protected int field_25269;
    protected int field_25270;
    protected final T field_2797;
    protected class_1735 field_2787;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (width - field_2792) / 2;
        field_2800 = (height - field_2779) / 2;
    }

    @Override
    public void tick() {
        method_37432();
    }

    protected void method_37432() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        context.translate(field_2776, field_2800);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) {
                continue;
            }
            drawItem(context, slot.method_7677(), slot.field_7873, slot.field_7872);
            int mx = mouseX - field_2776 - slot.field_7873;
            int my = mouseY - field_2800 - slot.field_7872;
            if (mx >= -1 && my >= -1 && mx < 17 && my < 17) {
                field_2787 = slot;
                context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, 0x80ffffff);
            }
        }
        method_2388(context, mouseX, mouseY);
        context.translate(-field_2776, -field_2800);
    }

    private void drawItem(class_332 context, class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // Stands in for the item model with a square coloured from the hash of the item id, plus
        // its first letter, where Minecraft draws the item itself.
        context.method_25294(x + 1, y + 1, x + 15, y + 15, 0xff000000 | id.hashCode() & 0xffffff);
        class_327 font = field_22793;
        String letter = id.method_12832().substring(0, 1).toUpperCase();
        context.method_51439(font, class_2561.method_43470(letter), x + 5, y + 4, 0xffffffff, true);
        class_1792 item = stack.method_7909();
        if (item.method_31567(stack)) {
            context.method_25294(x + 2, y + 13, x + 15, y + 15, 0xff000000);
            context.method_25294(x + 2, y + 13, x + 2 + item.method_31569(stack), y + 14, 0xff000000 | item.method_31571(stack));
        }
        if (stack.method_7947() > 1) {
            class_2561 count = class_2561.method_43470(String.valueOf(stack.method_7947()));
            context.method_51439(font, count, x + 17 - font.method_27525(count), y + 9, 0xffffffff, true);
        }
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, title, field_25267, titleY, 0x404040, false);
        context.method_51439(field_22793, class_2561.method_43471("container.inventory"), field_25269, field_25270, 0x404040, false);
    }

    protected void method_2380(class_332 context, int x, int y) {
        if (field_2797.method_34255().method_7960() && field_2787 != null && field_2787.method_7681()) {
            class_1799 stack = field_2787.method_7677();
            List<class_2561> lines = stack.getTooltip(class_1792.class_9635.field_51353, class_1836.field_41070);
            context.method_51434(field_22793, lines, x, y);
        }
    }
}
