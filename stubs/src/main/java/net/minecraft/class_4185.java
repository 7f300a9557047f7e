// Stand-in for Minecraft's ButtonWidget (class_4185).
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
            class_7841 narration) {
        // The narration argument is dropped, whereas Minecraft's button keeps it for narration.
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        // Draws flat rectangles and centred text in place of Minecraft's button textures.
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xff000000);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1,
                method_25367() ? 0xff8080b0 : 0xff6f6f6f);
        class_327 font = class_310.method_1551().field_1772;
        context.method_51439(font, message, x + (field_22758 - font.method_27525(message)) / 2,
                y + (field_22759 - 8) / 2, 0xffffffff, true);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> text);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        /**
         * Width and height start at zero unless set, where Minecraft's builder starts at 150 by
         * 20.
         */
        private int width;
        private int height;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
