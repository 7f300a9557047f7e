// Stand-in for Minecraft's ScreenHandler (class_1703).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;

public abstract class class_1703 {
    private static int nextSyncId;

    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();
    private class_1703 clientSide;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 delegate) {
        properties.add(delegate);
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /**
     * Always empty here; Minecraft returns the stack the player holds on the cursor.
     */
    public class_1799 method_34255() {
        return class_1799.field_8037;
    }

    /**
     * The fromLast flag is ignored: both passes scan from end - 1 down to start, while Minecraft
     * scans forward unless it is set, and the second pass here fills every empty slot rather than
     * stopping at the first.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(end - 1 - k);
                class_1799 held = slot.method_7677();
                if (pass == 0) {
                    if (held.method_7960() || !class_1799.method_31577(held, stack)) {
                        continue;
                    }
                    int n = Math.min(stack.method_7947(), slot.method_7676(held) - held.method_7947());
                    if (n > 0) {
                        held.method_7933(n);
                        stack.method_7934(n);
                        slot.method_7668();
                        moved = true;
                    }
                } else if (held.method_7960() && slot.method_7680(stack)) {
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OptionalInt openFor(class_1657 player, class_3908 factory) {
        int syncId = ++nextSyncId;
        class_1703 menu = factory.createMenu(syncId, player.method_31548(), player);
        player.currentScreenHandler = menu;
        Object data = ((ExtendedScreenHandlerFactory<?>) factory).getScreenOpeningData((class_3222) player);
        menu.clientSide = ((ExtendedScreenHandlerType) menu.type).create(syncId, player.method_31548(), data);
        class_310 client = class_310.method_1551();
        client.clientHandler = menu.clientSide;
        client.player = player;
        client.setScreen(((class_3929.class_3930) class_3929.lookup(menu.type)).create(menu.clientSide, player.method_31548(), factory.method_5476()));
        sync(menu);
        return OptionalInt.of(syncId);
    }

    public static void syncAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1703 menu = player.currentScreenHandler;
            if (menu == null) {
                continue;
            }
            if (menu.method_7597(player)) {
                sync(menu);
                continue;
            }
            player.currentScreenHandler = null;
            class_310 client = class_310.method_1551();
            if (client.clientHandler == menu.clientSide) {
                client.clientHandler = null;
                client.setScreen(null);
            }
        }
    }

    static void sync(class_1703 menu) {
        class_310 client = class_310.method_1551();
        class_1703 target = menu.clientSide;
        for (int i = 0; i < Math.min(menu.properties.size(), target.properties.size()); i++) {
            class_3913 from = menu.properties.get(i);
            for (int j = 0; j < Math.min(from.method_17389(), target.properties.get(i).method_17389()); j++) {
                target.properties.get(i).method_17391(j, from.method_17390(j));
            }
        }
        for (int i = 0; i < Math.min(menu.field_7761.size(), target.field_7761.size()); i++) {
            class_1735 from = menu.field_7761.get(i);
            class_1735 to = target.field_7761.get(i);
            if (from.field_7871 != to.field_7871 || from.method_34266() != to.method_34266()) {
                to.method_53512(from.method_7677().method_7972());
            }
        }
        if (client.clientHandler == target && client.currentScreen != null) {
            client.currentScreen.tick();
        }
    }
}
