// Stand-in for Minecraft's MinecraftClient (class_310): one client in the server's process.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;
    public final class_327 field_1772 = new class_327();
    public final class_636 field_1761 = new class_636(this);
    private final class_3300 resources = new class_3300();
    public class_437 currentScreen;
    public class_1703 clientHandler;
    class_1657 player;
    private int lastMouseX = -1;
    private int lastMouseY = -1;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_3300 method_1478() {
        return resources;
    }

    /**
     * Only stores the screen and initializes it at a fixed 480 by 270 size, while Minecraft also
     * calls removed() on the previous screen and opens the title screen when given null outside a
     * world.
     */
    public void setScreen(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public BufferedImage render(int mouseX, int mouseY) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xff202020);
        if (currentScreen != null) {
            currentScreen.method_25394(context, mouseX, mouseY, 0);
            for (class_4068 drawable : currentScreen.drawables) {
                if (drawable instanceof class_339 widget && widget.method_25367() && widget.tooltip != null) {
                    context.method_51438(field_1772, widget.tooltip.text, mouseX, mouseY);
                }
            }
        }
        return image;
    }

    public void saveScreenshot(Path png) {
        try {
            ImageIO.write(render(lastMouseX, lastMouseY), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void click(int mouseX, int mouseY) {
        if (currentScreen == null) {
            return;
        }
        for (class_4068 drawable : currentScreen.drawables) {
            if (drawable instanceof class_4185 button && button.field_22764 && button.isOver(mouseX, mouseY)) {
                button.onPress();
                return;
            }
        }
    }
}
