/*
 * Builds a container menu whose machine slots come from a Layout, followed by 27 main and 9 hotbar
 * player slots, with a SyncedInts block attached for syncing values. Servers create it through
 * server, with the real container and a button handler. Clients create it through client, with a
 * placeholder container, client-side ints and the layout's client form. Machine slots always take
 * the first machineSlots menu indices, and the shift-click code uses that boundary to tell the two
 * groups apart. MachineSlot asks the menu and its SlotDef for activity, acceptance and stack
 * limits.
 */
package dev.eml.reactorsreborn.menu;

import dev.eml.reactorsreborn.util.SyncedInts;

import java.util.function.BiConsumer;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Generic container menu: slots come from a {@link Layout}, player inventory is
 * laid out below, and shift-click moves between them.
 */
public class MachineMenu extends class_1703 {
    public final Layout layout;
    public final class_2338 pos;
    private final class_1263 container;
    private final SyncedInts data;
    @Nullable
    private final BiConsumer<class_3222, Integer> buttons;
    /**
     * Number of machine slots, read right after they are added; menu indices below it are machine
     * slots and the rest are player slots.
     */
    private final int machineSlots;

    private MachineMenu(Layout layout, int syncId, class_1661 playerInv,
                        class_1263 container, class_2338 pos, SyncedInts data,
                        @Nullable BiConsumer<class_3222, Integer> buttons) {
        super(layout.type(), syncId);
        this.layout = layout;
        this.pos = pos;
        this.container = container;
        this.data = data;
        this.buttons = buttons;

        // Machine slots go in first, in layout order, so their menu indices start at zero.
        for (var d : layout.slots) {
            method_7621(new MachineSlot(this, container, d));
        }
        machineSlots = field_7761.size();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index col + row * 9 + 9 skips the nine hotbar indices; e.g. row 2, col
                // 8 gives index 35 drawn at invX + 144, invY + 36.
                method_7621(new PlayerSlot(playerInv, col + row * 9 + 9,
                        layout.invX + col * 18, layout.invY + row * 18,
                        layout.playerInventory));
            }
        }
        // The hotbar uses container indices 0 to 8 and sits at invY + 58, a few pixels below the
        // third row, which ends at invY + 54.
        for (int col = 0; col < 9; col++) {
            method_7621(new PlayerSlot(playerInv, col,
                    layout.invX + col * 18, layout.invY + 58,
                    layout.playerInventory));
        }

        method_17360(data);
    }

    /** Server-side: real container and button handler. */
    public static MachineMenu server(Layout layout, int syncId, class_1661 playerInv,
                                     class_1263 container, class_2338 pos,
                                     SyncedInts data,
                                     BiConsumer<class_3222, Integer> buttons) {
        return new MachineMenu(layout, syncId, playerInv, container, pos, data, buttons);
    }

    /** Client-side: dummy container, client-side synced ints, client layout. */
    public static MachineMenu client(Layout layout, int syncId, class_1661 playerInv,
                                     class_2338 pos) {
        Layout shown = layout.forClient();
        // The placeholder container has at least one slot even when containerSize is zero, and its
        // size and the int count come from the layout passed in, not from the client form.
        return new MachineMenu(shown, syncId, playerInv,
                new class_1277(Math.max(1, layout.containerSize)), pos,
                SyncedInts.client(layout.ints), null);
    }

    public int value(int i) {
        return data.value(i);
    }

    public int machineSlotCount() {
        return machineSlots;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Only the server has a handler, so on the client this always answers false; on the server
        // the id is passed on and the click counts as handled.
        if (buttons != null && player instanceof class_3222 sp) {
            buttons.accept(sp, id);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The client always stays open; the server closes the menu when the lookup at pos returns
        // null, the player's distance measure to the centre of pos exceeds 64, or the container
        // refuses the player.
        if (player.method_37908().field_9236) {
            return true;
        }
        return player.method_37908().method_8321(pos) != null
                && player.method_5707(pos.method_46558()) <= 64.0D
                && container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        // The copy keeps the original count so the end of the method can tell whether anything
        // moved.
        class_1799 copy = stack.method_7972();

        if (index < machineSlots) {
            // Machine slot to player: merge into the player range, from machineSlots to the end of
            // the slot list.
            if (!method_7616(stack, machineSlots, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else {
            // Player → machine: respect activity, acceptance and per-slot max
            // stack size.
            boolean moved = false;
            for (int i = 0; i < machineSlots && !stack.method_7960(); i++) {
                class_1735 target = field_7761.get(i);
                if (!target.method_7682() || !target.method_7680(stack)) {
                    continue;
                }
                if (target.method_7681()) {
                    class_1799 t = target.method_7677();
                    if (!class_1799.method_31577(t, stack)) {
                        continue;
                    }
                    // Room is capped by both the slot's limit for this stack and the item's own
                    // stack size; e.g. limit 16 with 10 already there gives room 6, so moving 20
                    // leaves 14 in the source.
                    int room = Math.min(target.method_7676(stack), t.method_7914())
                            - t.method_7947();
                    if (room <= 0) {
                        continue;
                    }
                    int n = Math.min(room, stack.method_7947());
                    t.method_7933(n);
                    stack.method_7934(n);
                    target.method_7668();
                } else {
                    // An empty target takes a split of up to its limit, which also shrinks the
                    // source stack.
                    int n = Math.min(target.method_7676(stack), stack.method_7947());
                    target.method_53512(stack.method_7971(n));
                }
                moved = true;
            }
            if (!moved) {
                return class_1799.field_8037;
            }
        }

        // The source slot is cleared once emptied, otherwise marked changed.
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // Returning the empty stack when the count is unchanged tells the caller nothing moved;
        // otherwise the source's take hook runs and the original copy is returned.
        if (stack.method_7947() == copy.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return copy;
    }

    /** Player inventory slot, visible only when the layout shows inventories. */
    static final class PlayerSlot extends class_1735 {
        /**
         * When false the slot reports itself inactive, so the layout can hide the player
         * inventory.
         */
        private final boolean shown;

        PlayerSlot(class_1263 inv, int index, int x, int y, boolean shown) {
            super(inv, index, x, y);
            this.shown = shown;
        }

        @Override
        public boolean method_7682() {
            return shown;
        }
    }

    public static final class MachineSlot extends class_1735 {
        private final MachineMenu menu;
        public final Layout.SlotDef def;

        MachineSlot(MachineMenu menu, class_1263 container, Layout.SlotDef def) {
            super(container, def.index(), def.x(), def.y());
            this.menu = menu;
            this.def = def;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Requires the slot to be active, the SlotDef predicate to accept the stack and the
            // container to allow it at this slot's index.
            return method_7682() && def.accepts().test(stack)
                    && field_7871.method_5437(method_34266(), stack);
        }

        @Override
        public int method_7675() {
            // The SlotDef limit can only lower the inherited maximum, never raise it.
            return Math.min(def.maxStack(), super.method_7675());
        }

        @Override
        public boolean method_7682() {
            // A null predicate means the slot is always active; otherwise the predicate is asked
            // with the menu and this slot's index.
            return def.active() == null || def.active().test(menu, method_34266());
        }
    }
}
