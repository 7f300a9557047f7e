// Stand-in for Minecraft's Sprite (class_1058): a texture reduced to its average colour.
package net.minecraft;

import java.awt.image.BufferedImage;

public final class class_1058 {
    final int color;

    private class_1058(int color) {
        this.color = color;
    }

    public static class_1058 load(class_2960 id) {
        BufferedImage image = class_332.texture(class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"));
        if (image == null) {
            return null;
        }
        long a = 0, r = 0, g = 0, b = 0;
        int n = image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int c = image.getRGB(x, y);
                a += c >>> 24;
                r += c >> 16 & 0xff;
                g += c >> 8 & 0xff;
                b += c & 0xff;
            }
        }
        return new class_1058((int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n));
    }
}
