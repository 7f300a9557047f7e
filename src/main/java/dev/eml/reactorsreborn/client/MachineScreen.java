/*
 * Draws a machine GUI whose size, background, buttons, tanks, bars and text all come from the
 * menu's Layout. The constructor sizes the screen from the layout. method_25426 builds button
 * widgets and records them in buttons so that method_37432 can re-test each one's visibility every
 * tick. method_2389 paints either regions sampled from the layout's background texture, with
 * bgTexture picking the base or alternate image on each call, or a flat bevelled frame, and then
 * tanks and bars. method_2388 adds text, and method_25394 adds tank and bar tooltips, all read
 * from synced menu values through field_2797.value(index).
 */
package dev.eml.reactorsreborn.client;

import dev.eml.reactorsreborn.menu.Layout;
import dev.eml.reactorsreborn.menu.MachineMenu;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.class_1058;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/**
 * Generic machine screen driven entirely by {@link Layout}. Backgrounds are
 * textures when the layout supplies one; otherwise a flat-coded frame is drawn.
 */
public class MachineScreen extends class_465<MachineMenu> {

    /**
     * Flat-frame colours are ARGB; the 0xff top byte keeps each fill opaque.
     */
    private static final int PANEL = 0xffc6c6c6;
    private static final int LIGHT = 0xffffffff;
    private static final int DARK = 0xff555555;
    private static final int SLOT = 0xff8b8b8b;
    private static final int SLOT_DARK = 0xff373737;
    private static final int DISABLED = 0xff6B6B6B;

    /**
     * Pairs a layout button definition with the widget built from it, so visibility can be
     * re-tested against that definition every tick.
     */
    private record ButtonEntry(Layout.Button def, class_4185 widget) {}

    /**
     * Cleared at the start of method_25426, so a repeated call does not keep entries from an
     * earlier run.
     */
    private final List<ButtonEntry> buttons = new ArrayList<>();

    public MachineScreen(MachineMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = menu.layout.width;
        this.field_2779 = menu.layout.height;
        this.field_25269 = menu.layout.invX;
        // The inventory label sits 11 pixels above the layout's inventory row; invY 84 puts it at
        // 73.
        this.field_25270 = menu.layout.invY - 11;
        if (menu.layout.background != null) {
            // Textured layouts center the title and hide the inventory label.
            this.field_25267 = (field_2792 - class_310.method_1551().field_1772.method_27525(title)) / 2;
            // Moving the label's y to -10000 leaves the inherited label drawing untouched but
            // places it outside the visible area.
            this.field_25270 = -10000;
        }
    }

    private boolean textured() {
        // Every drawing branch keys off this check, so any layout with a non-null background takes
        // the texture path.
        return field_2797.layout.background != null;
    }

    /** Texture to sample for the current moment (alt when its condition holds, else base). */
    private class_2960 bgTexture() {
        Layout.Background bg = field_2797.layout.background;
        // The alternate image is used only when both alt and altWhen are set and the predicate
        // passes for the current menu. Because it is re-evaluated on each call, the background
        // switches live as menu state changes.
        return bg.alt() != null && bg.altWhen() != null && bg.altWhen().test(field_2797)
                ? bg.alt() : bg.texture();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        buttons.clear();
        // Only Button entries become widgets; every other layout entry is painted in the draw
        // passes instead.
        for (var w : field_2797.layout.widgets) {
            if (!(w instanceof Layout.Button b)) {
                continue;
            }
            // A press sends the menu's field_7763 together with the button's layout id through
            // method_2900. When field_22787 or its field_1761 is null, the press is dropped.
            class_4185.class_4241 press = button -> {
                if (field_22787 != null && field_22787.field_1761 != null) {
                    field_22787.field_1761.method_2900(field_2797.field_7763, b.id());
                }
            };
            // Layout positions are relative, so the screen origin field_2776/field_2800 is added.
            // Hidden buttons get the faceless HiddenButton; the rest get a labelled one.
            class_4185 widget = b.hidden()
                    ? new HiddenButton(field_2776 + b.x(), field_2800 + b.y(), b.w(), b.h(), press)
                    : class_4185.method_46430(b.label(), press)
                            .method_46434(field_2776 + b.x(), field_2800 + b.y(), b.w(), b.h()).method_46431();
            if (b.tooltip() != null) {
                widget.method_47400(class_7919.method_47407(b.tooltip()));
            }
            method_37063(widget);
            buttons.add(new ButtonEntry(b, widget));
        }
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        for (ButtonEntry entry : buttons) {
            // The visible predicate's result is copied to field_22764 every tick, so buttons
            // follow changes in synced values.
            entry.widget().field_22764 = entry.def().visible().test(field_2797);
        }
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        method_2380(g, mx, my);
        // Tank and bar tooltips are drawn only when the method_34255 stack is empty and field_2787
        // is null.
        if (field_2797.method_34255().method_7960() && field_2787 == null) {
            widgetTooltips(g, mx, my);
        }
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        int x = field_2776;
        int y = field_2800;
        if (textured()) {
            Layout.Background bg = field_2797.layout.background;
            // Copies the full width-by-height region from texture origin (0,0). texW and texH give
            // the sheet size, so UVs map to the right pixels.
            g.method_25290(bgTexture(), x, y, 0, 0, field_2792, field_2779,
                    bg.texW(), bg.texH());
            // Disabled-slot marks so unused machine slots read at a glance.
            for (class_1735 slot : field_2797.field_7761) {
                // Marks go only on MachineSlots whose method_7682 is false. A negative disabledU
                // opts the layout out entirely. Marks are 16×16 at the slot position itself, with
                // no one-pixel offset as slotBox uses.
                if (slot instanceof MachineMenu.MachineSlot
                        && !slot.method_7682() && bg.disabledU() >= 0) {
                    g.method_25290(bgTexture(), x + slot.field_7873, y + slot.field_7872,
                            bg.disabledU(), bg.disabledV(), 16, 16, bg.texW(), bg.texH());
                }
            }
            // Tanks and TexImages are drawn only while visible, while Bars and TexBars are always
            // drawn. List order sets overlap, since later widgets paint over earlier ones.
            for (var w : field_2797.layout.widgets) {
                if (w instanceof Layout.Tank t && t.visible().test(field_2797)) {
                    tank(g, t);
                } else if (w instanceof Layout.Bar b) {
                    bar(g, b);
                } else if (w instanceof Layout.TexBar tb) {
                    texBar(g, tb);
                } else if (w instanceof Layout.TexImage ti && ti.visible().test(field_2797)) {
                    g.method_25290(bgTexture(), x + ti.x(), y + ti.y(), ti.u(), ti.v(),
                            ti.w(), ti.h(), bg.texW(), bg.texH());
                }
            }
            return;
        }
        // Panel fill first, then one-pixel light top and left edges and dark bottom and right
        // edges for a raised look.
        g.method_25294(x, y, x + field_2792, y + field_2779, PANEL);
        g.method_25294(x, y, x + field_2792 - 1, y + 1, LIGHT);
        g.method_25294(x, y, x + 1, y + field_2779 - 1, LIGHT);
        g.method_25294(x + 1, y + field_2779 - 1, x + field_2792, y + field_2779, DARK);
        g.method_25294(x + field_2792 - 1, y + 1, x + field_2792, y + field_2779, DARK);

        for (class_1735 slot : field_2797.field_7761) {
            boolean machine = slot instanceof MachineMenu.MachineSlot;
            boolean active = slot.method_7682();
            // Each well starts one pixel up and left of the slot, so an 18×18 box frames the 16×16
            // item. Only inactive machine slots get the disabled fill.
            slotBox(g, x + slot.field_7873 - 1, y + slot.field_7872 - 1, machine && !active);
        }
        // TexBar and TexImage are skipped here because they sample the background texture, which
        // this branch lacks.
        for (var w : field_2797.layout.widgets) {
            if (w instanceof Layout.Tank t && t.visible().test(field_2797)) {
                tank(g, t);
            } else if (w instanceof Layout.Bar b) {
                bar(g, b);
            }
        }
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        super.method_2388(g, mx, my);
        for (var w : field_2797.layout.widgets) {
            if (w instanceof Layout.Text t) {
                class_2561 text = t.text().apply(field_2797);
                // rightAlign pins the text's right edge to x so it grows leftwards.
                int tx = t.rightAlign() ? t.x() - field_22793.method_27525(text) : t.x();
                g.method_51439(field_22793, text, tx, t.y(), t.color(), false);
            } else if (w instanceof Layout.CText ct) {
                class_2561 text = ct.text().apply(field_2797);
                // Centres within width w. For example, x 10, w 50 and text 30 wide gives x 20.
                // Integer division rounds down, and text wider than w starts left of x.
                g.method_51439(field_22793, text, ct.x() + (ct.w() - field_22793.method_27525(text)) / 2,
                        ct.y(), ct.color().apply(field_2797), false);
            }
        }
    }

    /** Vanilla-style slot well: light bottom-right bevel, dark top-left. */
    private static void slotBox(class_332 g, int x, int y, boolean disabled) {
        // Dark top and left lines with light bottom and right ones; the disabled fill then covers
        // the inner 16×16.
        g.method_25294(x, y, x + 18, y + 18, SLOT);
        g.method_25294(x, y, x + 17, y + 1, SLOT_DARK);
        g.method_25294(x, y, x + 1, y + 17, SLOT_DARK);
        g.method_25294(x + 1, y + 17, x + 18, y + 18, LIGHT);
        g.method_25294(x + 17, y + 1, x + 18, y + 18, LIGHT);
        if (disabled) {
            g.method_25294(x + 1, y + 1, x + 17, y + 17, DISABLED);
        }
    }

    /** Sunken inset with a light bottom-right edge, for tanks and gauges. */
    private void inset(class_332 g, int x, int y, int w, int h) {
        // Order matters because each fill overwrites the last. The dark square leaves a dark rim
        // above and left, the light square shifted by one leaves light bottom and right edges, and
        // the final fill darkens the w×h interior.
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, SLOT_DARK);
        g.method_25294(x, y, x + w + 1, y + h + 1, LIGHT);
        g.method_25294(x, y, x + w, y + h, 0xff2b2b2b);
    }

    /** The fluid a tank shows: the fixed fluid, or the one synced through the menu; null when empty. */
    private class_3611 tankFluid(Layout.Tank t) {
        // A negative fluidIndex selects the fixed fluid. Otherwise the synced value is a registry
        // raw id where negative means none, and both a null lookup and class_3612.field_15906
        // count as empty.
        if (t.fluidIndex() < 0) {
            return t.fixedFluid();
        }
        int id = field_2797.value(t.fluidIndex());
        class_3611 fluid =
                id < 0 ? null : class_7923.field_41173.method_10200(id);
        return fluid == null || fluid == class_3612.field_15906
                ? null : fluid;
    }

    private void tank(class_332 g, Layout.Tank t) {
        int x = field_2776 + t.x();
        int y = field_2800 + t.y();
        if (!textured()) {
            inset(g, x, y, t.w(), t.h());
        }
        int mb = field_2797.value(t.mbIndex());
        class_3611 fluid = tankFluid(t);
        if (mb > 0 && fluid != null) {
            // The product is taken in long so mb times h cannot overflow, and Math.max(1,
            // capacity) avoids division by zero. For example, 2500 mb of 8000 in a 52-pixel tank
            // gives 16 pixels. The clamp keeps any positive amount visible and caps overfull tanks
            // at h.
            int fill = (int) ((long) mb * t.h() / Math.max(1, t.capacity()));
            fill = Math.max(1, Math.min(t.h(), fill));
            FluidVariant variant = FluidVariant.of(fluid);
            class_1058 sprite = FluidVariantRendering.getSprite(variant);
            int color = FluidVariantRendering.getColor(variant);
            if (sprite != null) {
                // Splits the tint into 0–1 channels; alpha is ignored and passed as 1.
                float r = ((color >> 16) & 0xff) / 255f;
                float gr = ((color >> 8) & 0xff) / 255f;
                float b = (color & 0xff) / 255f;
                int top = y + t.h() - fill;
                // Tiles the sprite in 16-pixel cells from the fill top downward, trimming the last
                // row and column so nothing spills past the tank. A fill of 20 draws rows of 16
                // and 4.
                for (int ry = top; ry < y + t.h(); ry += 16) {
                    int rh = Math.min(16, y + t.h() - ry);
                    for (int rx = x; rx < x + t.w(); rx += 16) {
                        int rw = Math.min(16, x + t.w() - rx);
                        g.method_48465(rx, ry, 0, rw, rh, sprite, r, gr, b, 1f);
                    }
                }
            } else {
                // Without a sprite, draws a plain fill whose colour is forced opaque by OR-ing in
                // 0xff000000.
                g.method_25294(x, y + t.h() - fill, x + t.w(), y + t.h(), 0xff000000 | color);
            }
        }
        // Gauge tick marks, drawn only on the flat frame.
        for (int i = 1; i < 5 && !textured(); i++) {
            // Four ticks at one to four fifths of the height from the bottom; even ticks are half
            // width, odd ticks one third. With h 50 they fall at y+40, 30, 20 and 10.
            int lineY = y + t.h() - (t.h() * i / 5);
            g.method_25294(x, lineY, x + (i % 2 == 0 ? t.w() / 2 : t.w() / 3), lineY + 1, 0x80ffffff);
        }
    }

    private void bar(class_332 g, Layout.Bar b) {
        int x = field_2776 + b.x();
        int y = field_2800 + b.y();
        if (!textured()) {
            inset(g, x, y, b.w(), b.h());
        }
        // Negative values count as zero, the width is clamped to w, and a non-positive max draws
        // nothing. For example, value 300 of 1000 across 24 pixels fills 7.
        int max = b.maxIndex() < 0 ? b.maxConst() : field_2797.value(b.maxIndex());
        int v = field_2797.value(b.valueIndex());
        int w = max <= 0 ? 0 : (int) Math.min(b.w(), (long) Math.max(0, v) * b.w() / max);
        if (w > 0) {
            g.method_25294(x, y, x + w, y + b.h(), b.color().apply(field_2797));
        }
    }

    /**
     * Textured progress bar sampled from the background texture. Horizontal
     * grows left to right, vertical bottom to top.
     */
    private void texBar(class_332 g, Layout.TexBar tb) {
        Layout.Background bg = field_2797.layout.background;
        int max = tb.maxIndex() < 0 ? tb.maxConst() : field_2797.value(tb.maxIndex());
        // Nothing is drawn when either the value or the max is zero or below, so the division
        // further down never sees zero.
        int v = Math.max(0, field_2797.value(tb.valueIndex()));
        if (max <= 0 || v <= 0) {
            return;
        }
        if (tb.vertical()) {
            // The vertical bar takes the bottom h rows of the texture strip and draws them at the
            // bottom, so it fills upward. With h 14 and value 50 of 100, seven rows are drawn from
            // y+7, sampling from v+7.
            int h = (int) Math.min(tb.h(), (long) v * tb.h() / max);
            g.method_25290(bgTexture(), field_2776 + tb.x(), field_2800 + tb.y() + tb.h() - h,
                    tb.u(), tb.v() + tb.h() - h, tb.w(), h, bg.texW(), bg.texH());
        } else {
            int w = (int) Math.min(tb.w(), (long) v * tb.w() / max);
            g.method_25290(bgTexture(), field_2776 + tb.x(), field_2800 + tb.y(),
                    tb.u(), tb.v(), w, tb.h(), bg.texW(), bg.texH());
        }
    }

    /**
     * A button with no visible face, revealed only by the hover highlight.
     */
    private static final class HiddenButton extends class_4185 {
        HiddenButton(int x, int y, int w, int h, class_4185.class_4241 press) {
            super(x, y, w, h, class_2561.method_43473(), press, field_40754);
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float pt) {
            // Draws only a translucent white (0x40 alpha) overlay while method_25367 is true;
            // otherwise the button paints nothing.
            if (method_25367()) {
                g.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                        method_46427() + field_22759, 0x40ffffff);
            }
        }
    }

    private void widgetTooltips(class_332 g, int mx, int my) {
        // Converts the mouse position to layout-relative coordinates so it compares directly with
        // widget positions.
        int rx = mx - field_2776;
        int ry = my - field_2800;
        // The first matching widget in list order wins, and only one tooltip is drawn per frame.
        for (var w : field_2797.layout.widgets) {
            if (w instanceof Layout.Tank t && t.visible().test(field_2797)
                    && in(rx, ry, t.x(), t.y(), t.w(), t.h())) {
                class_3611 fluid = tankFluid(t);
                int mb = field_2797.value(t.mbIndex());
                List<class_2561> lines = new ArrayList<>();
                // Shows the empty text when there is no fluid or mb is not positive. The second
                // line always shows amount and capacity grouped by %,d, such as 12,000.
                lines.add(fluid == null || mb <= 0 ? class_2561.method_43471("gui.reactorsreborn.empty")
                        : FluidVariantAttributes.getName(FluidVariant.of(fluid)));
                lines.add(class_2561.method_43469("gui.reactorsreborn.mb",
                        String.format("%,d", mb), String.format("%,d", t.capacity())));
                g.method_51434(field_22793, lines, mx, my);
                return;
            }
            if (w instanceof Layout.Bar b && in(rx, ry, b.x(), b.y(), b.w(), b.h())) {
                g.method_51438(field_22793, b.tooltip().apply(field_2797), mx, my);
                return;
            }
            if (w instanceof Layout.TexBar tb && in(rx, ry, tb.x(), tb.y(), tb.w(), tb.h())) {
                g.method_51438(field_22793, tb.tooltip().apply(field_2797), mx, my);
                return;
            }
        }
    }

    private static boolean in(int x, int y, int bx, int by, int bw, int bh) {
        // The hit box is one pixel larger on every side to cover the inset border. A widget at x
        // 10 with width 20 accepts x 9 through 30.
        return x >= bx - 1 && x < bx + bw + 1 && y >= by - 1 && y < by + bh + 1;
    }
}
