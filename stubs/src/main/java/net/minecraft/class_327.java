// Stand-in for Minecraft's TextRenderer (class_327): an AWT monospaced font, 6 px a character.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
            .createGraphics().getFontMetrics(font);

    public int method_27525(class_5348 text) {
        return width(text.getString());
    }

    int width(String s) {
        return metrics.stringWidth(s);
    }
}
