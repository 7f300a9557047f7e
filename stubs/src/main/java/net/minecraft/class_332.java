// Stand-in for Minecraft's DrawContext (class_332): draws into a BufferedImage.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D graphics;
    private int offsetX;
    private int offsetY;

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(offsetX + Math.min(x1, x2), offsetY + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        Integer own = text.getColor();
        int argb = own != null ? 0xff000000 | own : (color & 0xfc000000) == 0 ? color | 0xff000000 : color;
        String s = text.getString();
        graphics.setFont(font.font);
        if (shadow) {
            graphics.setColor(new Color((argb & 0xff000000) | (argb & 0xfcfcfc) >> 2, true));
            graphics.drawString(s, offsetX + x + 1, offsetY + y + 9);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(s, offsetX + x, offsetY + y + 8);
        return x + font.width(s) + (shadow ? 1 : 0);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        method_51434(font, List.of(text), x, y);
    }

    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        int w = 0;
        for (class_2561 line : lines) {
            w = Math.max(w, font.method_27525(line));
        }
        int h = lines.size() * 10 - 2;
        int left = x + 12;
        int top = y - 12;
        if (offsetX + left + w + 4 > image.getWidth()) {
            left = Math.max(4 - offsetX, x - 16 - w);
        }
        top = Math.max(4 - offsetY, Math.min(top, image.getHeight() - offsetY - h - 4));
        method_25294(left - 4, top - 4, left + w + 4, top + h + 4, 0xf0100010);
        method_25294(left - 3, top - 3, left + w + 3, top + h + 3, 0xff5000a0);
        method_25294(left - 2, top - 2, left + w + 2, top + h + 2, 0xf0100010);
        for (int i = 0; i < lines.size(); i++) {
            method_51439(font, lines.get(i), left, top + i * 10, 0xffffffff, true);
        }
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        BufferedImage tex = texture(texture);
        if (tex == null) {
            return;
        }
        float sx = (float) tex.getWidth() / textureWidth;
        float sy = (float) tex.getHeight() / textureHeight;
        graphics.drawImage(tex, offsetX + x, offsetY + y, offsetX + x + width, offsetY + y + height,
                Math.round(u * sx), Math.round(v * sy), Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    public void method_48465(int x, int y, int z, int width, int height, class_1058 sprite, float red, float green,
            float blue, float alpha) {
        // Fills a flat rectangle in the tinted sprite colour and ignores z, where Minecraft draws
        // the sprite's texture.
        int c = sprite.color;
        int r = Math.round((c >> 16 & 0xff) * red);
        int g = Math.round((c >> 8 & 0xff) * green);
        int b = Math.round((c & 0xff) * blue);
        int a = Math.round((c >>> 24) * alpha);
        method_25294(x, y, x + width, y + height, a << 24 | r << 16 | g << 8 | b);
    }

    static BufferedImage texture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, class_332::load).orElse(null);
    }

    private static Optional<BufferedImage> load(class_2960 id) {
        try (InputStream in = class_332.class.getClassLoader()
                .getResourceAsStream("assets/" + id.method_12836() + "/" + id.method_12832())) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
