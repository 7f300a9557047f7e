/*
 * Describes a machine screen as immutable data assembled through Builder, whose build call copies
 * the slot and widget lists and derives the container size. After construction, bind attaches the
 * registered menu type to the layout and, recursively, to its skin; type() throws until that has
 * happened. On the client, forClient swaps in the skin only when the replaceable skinAvailable
 * predicate accepts it.
 */
package dev.eml.reactorsreborn.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;

/**
 * Declarative description of a machine screen: slots, player inventory placement, widgets
 * and an optional background texture. The container size is derived from the slots.
 */
public final class Layout {
    public final String id;
    public final int width;
    public final int height;
    /** Top-left of the 9×3 player inventory. */
    public final int invX;
    /** Top-left of the player inventory. */
    public final int invY;
    /** Number of int ContainerData properties synced to the client. */
    public final int ints;
    /**
     * The slot and widget lists are unmodifiable copies, so later builder calls do not change a
     * built layout.
     */
    public final List<SlotDef> slots;
    public final List<Widget> widgets;
    /** Highest slot index + 1. */
    public final int containerSize;
    /** False for machines that show no player inventory. */
    public final boolean playerInventory;
    @Nullable
    public final Background background;

    /**
     * Alternative themed layout used on the client when available. Null when there is none.
     */
    @Nullable
    public final Layout skin;

    /**
     * Package-private and unset until bind runs; read it through type().
     */
    class_3917<MachineMenu> type;

    /**
     * The accepts predicate filters insertable stacks and maxStack caps the count per slot; every
     * slot defined in Layouts and Ic2Skins uses 1.
     */
    public record SlotDef(int index, int x, int y, Predicate<class_1799> accepts, int maxStack, @Nullable SlotActive active) {
        /**
         * Decides per menu whether the slot is enabled; null means always enabled.
         */
        @Nullable
        @Override
        public SlotActive active() {
            return active;
        }
    }

    /**
     * Sealed so that code switching over widgets can cover all seven record kinds exhaustively.
     */
    public sealed interface Widget permits Tank, Bar, Text, TexBar, CText, TexImage, Button {
    }

    /** Bar drawn from the background texture. */
    public record TexBar(
            int x, int y, int w, int h,
            int u, int v, boolean vertical,
            int valueIndex, int maxIndex, int maxConst,
            Function<MachineMenu, class_2561> tooltip
    ) implements Widget {
    }

    /** Text centered within the given width. */
    public record CText(
            int x, int y, int w,
            Function<MachineMenu, class_2561> text,
            Function<MachineMenu, Integer> color
    ) implements Widget {
    }

    /** Texture region drawn while a condition holds. */
    public record TexImage(
            int x, int y, int w, int h,
            int u, int v,
            Predicate<MachineMenu> visible
    ) implements Widget {
    }

    /**
     * Plain backgrounds pass null for alt and altWhen and -1 for the disabled coordinates; the
     * reactor skin supplies an alternate texture and (213, 1).
     */
    public record Background(
            class_2960 texture, int texW, int texH,
            @Nullable class_2960 alt, @Nullable Predicate<MachineMenu> altWhen,
            int disabledU, int disabledV
    ) {
    }

    /** {@code fixedFluid}, when set, names the drawn fluid instead of a synced one. */
    public record Tank(
            int x, int y, int w, int h,
            int mbIndex, int fluidIndex, @Nullable class_3611 fixedFluid,
            int capacity, Predicate<MachineMenu> visible
    ) implements Widget {
    }

    public record Bar(
            int x, int y, int w, int h,
            int valueIndex, int maxIndex, int maxConst,
            Function<MachineMenu, Integer> color,
            Function<MachineMenu, class_2561> tooltip
    ) implements Widget {
    }

    public record Text(
            int x, int y,
            Function<MachineMenu, class_2561> text,
            int color, boolean rightAlign
    ) implements Widget {
    }

    /**
     * When hidden is true, the button carries an empty label and acts as a click area over a
     * control drawn in the background.
     */
    public record Button(
            int x, int y, int w, int h, int id,
            class_2561 label, @Nullable class_2561 tooltip,
            Predicate<MachineMenu> visible,
            boolean hidden
    ) implements Widget {
        /**
         * Convenience constructor for ordinary visible buttons, with hidden set to false.
         */
        public Button(int x, int y, int w, int h, int id, class_2561 label,
                      @Nullable class_2561 tooltip, Predicate<MachineMenu> visible) {
            this(x, y, w, h, id, label, tooltip, visible, false);
        }

        @Nullable
        @Override
        public class_2561 tooltip() {
            return tooltip;
        }
    }

    private Layout(Builder b) {
        this.id = b.id;
        this.width = b.width;
        this.height = b.height;
        this.invX = b.invX;
        this.invY = b.invY;
        this.ints = b.ints;
        this.slots = List.copyOf(b.slots);
        this.widgets = List.copyOf(b.widgets);
        // The size is the highest index + 1, so gaps still count: slots 0..53 give 54, and no
        // slots give 0.
        int size = 0;
        for (SlotDef s : slots) size = Math.max(size, s.index() + 1);
        this.containerSize = size;
        this.playerInventory = b.playerInventory;
        this.background = b.background;
        this.skin = b.skin;
    }

    public class_3917<MachineMenu> type() {
        // Fails fast when the layout is used before bind has registered its menu type.
        if (type == null) {
            throw new IllegalStateException("Menu type for " + id + " not registered");
        }
        return type;
    }

    public void bind(class_3917<MachineMenu> type) {
        this.type = type;
        // The skin receives the same menu type, so either layout can serve the one registered
        // menu.
        if (skin != null) skin.bind(type);
    }

    /**
     * Decides whether a skin may be used on the client.
     */
    public static Predicate<Layout> skinAvailable = l -> false;

    public Layout forClient() {
        // Falls back to this layout when there is no skin or the predicate refuses it.
        return (skin != null && skinAvailable.test(skin)) ? skin : this;
    }

    public static Builder builder(String id, int width, int height, int ints) {
        return new Builder(id, width, height, ints);
    }

    /**
     * Lets a slot's enabled state depend on live menu data as well as its index.
     */
    public interface SlotActive {
        boolean test(MachineMenu menu, int slot);
    }

    public static final class Builder {
        private final String id;
        private final int width;
        private final int height;
        private final int ints;
        /**
         * Defaults place the inventory at x 8 and at height − 82 from the top; for example, height
         * 166 gives y 84. Calling inventory overrides both values.
         */
        private int invX = 8;
        private int invY;
        private final List<SlotDef> slots = new ArrayList<>();
        private final List<Widget> widgets = new ArrayList<>();
        private boolean playerInventory = true;
        private Background background;
        private Layout skin;

        private Builder(String id, int width, int height, int ints) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.ints = ints;
            this.invY = height - 82;
        }

        public Builder inventory(int x, int y) {
            this.invX = x;
            this.invY = y;
            return this;
        }

        public Builder slot(int index, int x, int y, Predicate<class_1799> accepts, int maxStack, @Nullable SlotActive active) {
            slots.add(new SlotDef(index, x, y, accepts, maxStack, active));
            return this;
        }

        /**
         * Clears the flag only; invX and invY keep their values.
         */
        public Builder noInventory() {
            this.playerInventory = false;
            return this;
        }

        public Builder background(Background bg) {
            this.background = bg;
            return this;
        }

        public Builder skin(Layout l) {
            this.skin = l;
            return this;
        }

        public Builder widget(Widget w) {
            widgets.add(w);
            return this;
        }

        /**
         * Each call creates a new Layout from the builder's current contents.
         */
        public Layout build() {
            return new Layout(this);
        }
    }
}
