// Stand-in for Fabric Transfer API's PlayerInventoryStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.class_1657;

public final class PlayerInventoryStorage extends InventoryStorage {
    private PlayerInventoryStorage(class_1657 player) {
        super(player.method_31548());
    }

    /**
     * A new wrapper is built on each call, whereas Fabric API reuses one per player inventory.
     */
    public static PlayerInventoryStorage of(class_1657 player) {
        return new PlayerInventoryStorage(player);
    }
}
