// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): hands clicks to the server menu.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    class_636(class_310 client) {
        this.client = client;
    }

    /**
     * Clicks the menu directly; Minecraft sends a packet instead.
     */
    public void method_2900(int syncId, int buttonId) {
        class_1657 player = client.player;
        class_1703 menu = player == null ? null : player.currentScreenHandler;
        if (menu != null && menu.field_7763 == syncId) {
            menu.method_7604(player, buttonId);
            class_1703.sync(menu);
        }
    }

    public class_1799 quickMove(class_1657 player, int slot) {
        class_1703 menu = player.currentScreenHandler;
        class_1799 moved = menu.method_7601(player, slot);
        class_1703.sync(menu);
        return moved;
    }
}
