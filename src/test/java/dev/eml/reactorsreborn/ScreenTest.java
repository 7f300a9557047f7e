/*
 * Renders machine screens through a test client and checks pixels in the captured image. place()
 * and open() put a block at POS and open its menu by using it with an empty hand. left() and top()
 * centre the layout in a 480 by 270 frame, and rgb(), count() and tooltipWidth() read colours back
 * from the image. The tests check flat panel, slot and widget colours, tooltip widths at given
 * mouse points, tank fill rows, fluid colours, and that status text stays left of x 148.
 */
package dev.eml.reactorsreborn;

import static org.junit.jupiter.api.Assertions.*;

import dev.eml.reactorsreborn.block.machine.CondenserBlockEntity;
import dev.eml.reactorsreborn.block.machine.LiquidHeatExchangerBlockEntity;
import dev.eml.reactorsreborn.block.machine.SteamGeneratorBlockEntity;
import dev.eml.reactorsreborn.block.machine.SteamKineticGeneratorBlockEntity;
import dev.eml.reactorsreborn.client.MachineScreen;
import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.Layouts;
import dev.eml.reactorsreborn.menu.MachineMenu;
import dev.eml.reactorsreborn.registry.RRBlocks;
import dev.eml.reactorsreborn.registry.RRFluids;
import dev.eml.reactorsreborn.registry.RRItems;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerActions;
import org.junit.jupiter.api.Test;

class ScreenTest {
    /**
     * A single client is shared by every test; open() reads its current screen and handler right
     * after the use action.
     */
    static final class_310 CLIENT = class_310.method_1551();
    static final class_2338 POS = new class_2338(2, 64, 0);

    private static class_2586 place(class_3222 p, class_2248 block) {
        assertTrue(Host.place(p, block, POS));
        return p.method_37908().method_8321(POS);
    }

    private static MachineMenu open(class_3222 p) {
        // Empties the main hand first so a held item cannot take the use action instead of the
        // menu; MachineBlockTest shows a held bucket filling a tank without opening one.
        p.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        PlayerActions.use(p, class_1268.field_5808, POS, class_2350.field_11036);
        assertInstanceOf(MachineScreen.class, CLIENT.currentScreen);
        // The client-side handler carries the same layout the screen drew, so every pixel offset
        // below is taken from it.
        return (MachineMenu) CLIENT.clientHandler;
    }

    private static int left(MachineMenu m) {
        // Centres horizontally in 480 pixels; for example, a 176-wide layout starts at x 152,
        // since (480 - 176) / 2 = 152.
        return (480 - m.layout.width) / 2;
    }

    private static int top(MachineMenu m) {
        // Centres vertically in 270 pixels; for example, a 166-tall layout starts at y 52, since
        // (270 - 166) / 2 = 52.
        return (270 - m.layout.height) / 2;
    }

    @Test
    void eachMachineScreenDrawsItsLayoutFlatWithoutSkinTextures() {
        // Pairs each machine block with the exact layout instance its menu must report.
        Object[][] machines = {{RRBlocks.LIQUID_HEAT_EXCHANGER, Layouts.LIQUID_HEAT_EXCHANGER},
                {RRBlocks.STEAM_GENERATOR, Layouts.STEAM_GENERATOR}, {RRBlocks.STEAM_KINETIC_GENERATOR, Layouts.STEAM_KINETIC_GENERATOR},
                {RRBlocks.KINETIC_GENERATOR, Layouts.KINETIC_GENERATOR}, {RRBlocks.CONDENSER, Layouts.CONDENSER}};
        for (Object[] mc : machines) {
            MinecraftServer s = Host.server();
            class_3222 p = s.addPlayer("op");
            place(p, (class_2248) mc[0]);
            MachineMenu m = open(p);
            assertSame(mc[1], m.layout);
            // A layout may have no skin, but any skin it has must name a background.
            assertTrue(m.layout.skin == null || m.layout.skin.background != null);
            // The mouse is at (0, 0), outside the centred panel for any layout smaller than the
            // frame.
            BufferedImage img = CLIENT.render(0, 0);
            int x = left(m), y = top(m);
            String id = m.layout.id;
            // The panel's corner pixel must be white and the pixel two in must be the panel grey.
            assertEquals(0xffffff, rgb(img, x, y), id);
            assertEquals(0xc6c6c6, rgb(img, x + 2, y + 2), id);
            for (var sl : m.field_7761) {
                // Slots for which method_7682 is false are skipped. Each other slot needs border
                // colour just up-left of its origin and fill colour at (8, 8) inside it.
                if (!sl.method_7682()) continue;
                assertEquals(0x373737, rgb(img, x + sl.field_7873 - 1, y + sl.field_7872 - 1), id);
                assertEquals(0x8b8b8b, rgb(img, x + sl.field_7873 + 8, y + sl.field_7872 + 8), id);
            }
            for (Layout.Widget w : m.layout.widgets) {
                if (w instanceof Layout.Tank t) {
                    // Tanks need the border colour above-left and the empty colour two pixels in
                    // from the bottom-right corner.
                    assertEquals(0x373737, rgb(img, x + t.x() - 1, y + t.y() - 1), id);
                    assertEquals(0x2b2b2b, rgb(img, x + t.x() + t.w() - 2, y + t.y() + t.h() - 2), id);
                } else if (w instanceof Layout.Bar b) {
                    // In these freshly placed machines, a bar's last column on its top row is the
                    // empty colour.
                    assertEquals(0x2b2b2b, rgb(img, x + b.x() + b.w() - 1, y + b.y()), id);
                } else if (w instanceof Layout.Button b) {
                    // Buttons need their fill at (1, 1) and more than five white pixels inside
                    // their area for the label.
                    assertEquals(0x6f6f6f, rgb(img, x + b.x() + 1, y + b.y() + 1), id);
                    assertTrue(count(img, x + b.x(), y + b.y(), b.w(), b.h(), 0xffffff) > 5, id);
                } else if (w instanceof Layout.Text t) {
                    // Measures the text in the client font and skips it when empty. The expected
                    // colour is the text's own colour if it has one, otherwise the widget colour
                    // with alpha stripped. For right-aligned text, the scan starts tw pixels left
                    // of x.
                    class_2561 text = t.text().apply(m);
                    int tw = CLIENT.field_1772.method_27525(text);
                    if (tw == 0) continue;
                    int color = text.getColor() != null ? text.getColor() : t.color() & 0xffffff;
                    assertTrue(count(img, x + t.x() - (t.rightAlign() ? tw : 0), y + t.y(), tw, 10, color) > 5,
                            id + ": " + text.getString());
                }
            }
        }
    }

    @Test
    void tooltipsShowOverTanksAndBarsOnly() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        ((CondenserBlockEntity) place(p, RRBlocks.CONDENSER)).steam.fill(RRFluids.STEAM, 50_000);
        MachineMenu m = open(p);
        int x = left(m), y = top(m);
        // Each tooltip width must equal its string's font width plus 6, as width() computes. The
        // points checked are the left tank, the right tank and the energy bar; at (100, 10) no
        // tooltip pixels appear, so the width is -1.
        assertEquals(width("50,000 / 100,000 mB"), tooltipWidth(CLIENT.render(x + 20, y + 40)));
        assertEquals(width("0 / 1,000 mB"), tooltipWidth(CLIENT.render(x + 150, y + 40)));
        assertEquals(width("Energy: 0 / 10000 EU"), tooltipWidth(CLIENT.render(x + 60, y + 60)));
        assertEquals(-1, tooltipWidth(CLIENT.render(x + 100, y + 10)));
    }

    @Test
    void tankFillFollowsAmountAndSyncedFluidAndBarsTheirValue() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        CondenserBlockEntity c = (CondenserBlockEntity) place(p, RRBlocks.CONDENSER);
        // Adds 1 mB of steam and ten 500 EU inserts committed together, giving 5,000 EU.
        c.steam.fill(RRFluids.STEAM, 1);
        try (Transaction tx = Transaction.openOuter()) {
            for (int i = 0; i < 10; i++) c.energyStorage(null).insert(500, tx);
            tx.commit();
        }
        MachineMenu m = open(p);
        BufferedImage img = CLIENT.render(0, 0);
        int x = left(m), y = top(m);
        // Even 1 mB paints the bottom row (offset 51) of the tank at (12, 18) in 0xDDDDDD, and row
        // 50 stays empty.
        assertEquals(0xDDDDDD, rgb(img, x + 12 + 12, y + 18 + 51));
        assertEquals(0x2b2b2b, rgb(img, x + 12 + 12, y + 18 + 50));
        // The energy bar at x 36 is in 0xE53935 through column 51 and empty at column 53.
        assertEquals(0xE53935, rgb(img, x + 36 + 51, y + 60));
        assertEquals(0x2b2b2b, rgb(img, x + 36 + 53, y + 60));
        PlayerActions.breakBlock(p, POS);
        ((SteamKineticGeneratorBlockEntity) place(p, RRBlocks.STEAM_KINETIC_GENERATOR)).steam.fill(RRFluids.SUPERHEATED_STEAM, 10_500);
        m = open(p);
        img = CLIENT.render(0, 0);
        x = left(m);
        y = top(m);
        assertEquals(0xF5F5F5, rgb(img, x + 12 + 12, y + 18 + 26));
        assertEquals(0x2b2b2b, rgb(img, x + 12 + 12, y + 18 + 25));
    }

    @Test
    void condenserSteamAndExchangerHotCoolantInTheirFluidColours() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        ((CondenserBlockEntity) place(p, RRBlocks.CONDENSER)).steam.fill(RRFluids.STEAM, 50_000);
        MachineMenu m = open(p);
        BufferedImage img = CLIENT.render(0, 0);
        int x = left(m), y = top(m);
        assertEquals(0xDDDDDD, rgb(img, x + 12 + 12, y + 18 + 40));
        // No pixel of 0x4FA3D9 appears in the 16 by 52 right tank at x 148, and that tank's bottom
        // stays empty.
        assertEquals(0, count(img, x + 148, y + 18, 16, 52, 0x4FA3D9));
        assertEquals(0x2b2b2b, rgb(img, x + 148 + 12, y + 18 + 50));
        PlayerActions.breakBlock(p, POS);
        ((LiquidHeatExchangerBlockEntity) place(p, RRBlocks.LIQUID_HEAT_EXCHANGER)).hot.fill(RRFluids.HOT_COOLANT, 1000);
        m = open(p);
        img = CLIENT.render(0, 0);
        // The exchanger draws its hot coolant in 0xD35400 in the left tank, and its right tank
        // stays empty.
        assertEquals(0xD35400, rgb(img, left(m) + 12 + 12, top(m) + 18 + 40));
        assertEquals(0x2b2b2b, rgb(img, left(m) + 148 + 12, top(m) + 18 + 40));
    }

    @Test
    void condenserAndExchangerTextsClearOfTanksAtMostAndWaterDrawnBlue() {
        MinecraftServer s = Host.server();
        class_3222 p = s.addPlayer("op");
        CondenserBlockEntity c = (CondenserBlockEntity) place(p, RRBlocks.CONDENSER);
        // Four vents, steam, water and 500 EU, then one tick, so the first text reads the vent
        // line.
        for (int i = 0; i < 4; i++) c.inventory().method_5447(i, new class_1799(RRItems.HEAT_VENT));
        c.steam.fill(RRFluids.STEAM, 50_000);
        c.water.fill(RRFluids.DISTILLED_WATER, 500);
        try (Transaction tx = Transaction.openOuter()) {
            c.energyStorage(null).insert(500, tx);
            tx.commit();
        }
        Host.tick(s, 1);
        assertClearOfTank(open(p), "500 mB/t (4 vents)");
        PlayerActions.breakBlock(p, POS);
        // A steam generator is placed at field_11043 of POS before the exchanger, and ten
        // conductors plus 1,000 mB of hot coolant are added. Two ticks later the first text reads
        // "Out: 100/100 HU/t".
        Host.place(p, RRBlocks.STEAM_GENERATOR, POS.method_10093(class_2350.field_11043));
        LiquidHeatExchangerBlockEntity hx = (LiquidHeatExchangerBlockEntity) place(p, RRBlocks.LIQUID_HEAT_EXCHANGER);
        for (int i = 0; i < 10; i++) hx.inventory().method_5447(i, new class_1799(RRItems.HEAT_CONDUCTOR));
        hx.hot.fill(RRFluids.HOT_COOLANT, 1000);
        Host.tick(s, 2);
        assertClearOfTank(open(p), "Out: 100/100 HU/t");
        PlayerActions.breakBlock(p, POS);
        ((SteamGeneratorBlockEntity) place(p, RRBlocks.STEAM_GENERATOR)).water.fill(class_3612.field_15910, 5000);
        MachineMenu m = open(p);
        // A steam generator holding 5,000 mB of field_15910 must show 0x3F76E4 at (18, 98) in its
        // panel.
        assertEquals(0x3F76E4, rgb(CLIENT.render(0, 0), left(m) + 10 + 8, top(m) + 18 + 80));
    }

    private static void assertClearOfTank(MachineMenu m, String line) {
        BufferedImage img = CLIENT.render(0, 0);
        int x = left(m), y = top(m);
        // Takes the layout's first Text widget and checks its string. Colour 0x404040 must then
        // appear more than five times between the text's x and x 148, and never from x 148 to the
        // frame's right edge.
        Layout.Text t = (Layout.Text) m.layout.widgets.stream().filter(w -> w instanceof Layout.Text).findFirst().get();
        assertEquals(line, t.text().apply(m).getString());
        assertTrue(count(img, x + t.x(), y + t.y(), 148 - t.x(), 10, 0x404040) > 5, line);
        assertEquals(0, count(img, x + 148, y + t.y(), 480 - x - 148, 10, 0x404040), line);
    }

    private static int width(String s) {
        // The expected tooltip width is the plain string's font width plus 6.
        return CLIENT.field_1772.method_27525(class_2561.method_43470(s)) + 6;
    }

    private static int tooltipWidth(BufferedImage img) {
        // Scans columns left to right, so the first hit sets min and the last sets max. For
        // example, marker pixels from x 100 to 159 give a width of 60; no marker at all gives -1.
        int min = Integer.MAX_VALUE, max = -1;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (rgb(img, x, y) == 0x5000a0) {
                    min = Math.min(min, x);
                    max = x;
                }
        return max < 0 ? -1 : max - min + 1;
    }

    private static int rgb(BufferedImage img, int x, int y) {
        // Masks off alpha so comparisons use 0xRRGGBB constants.
        return img.getRGB(x, y) & 0xffffff;
    }

    private static int count(BufferedImage img, int x0, int y0, int w, int h, int color) {
        int n = 0;
        // The area is half-open: x runs from x0 to x0 + w - 1, and y likewise.
        for (int x = x0; x < x0 + w; x++) for (int y = y0; y < y0 + h; y++) if (rgb(img, x, y) == color) n++;
        return n;
    }
}
