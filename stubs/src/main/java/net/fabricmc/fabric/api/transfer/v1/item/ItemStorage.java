// Stand-in for Fabric Transfer API's ItemStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

public final class ItemStorage {
    /**
     * No providers are registered on this lookup, while Fabric API registers them for vanilla
     * inventories.
     */
    @SuppressWarnings("unchecked")
    public static final BlockApiLookup<Storage<ItemVariant>, class_2350> SIDED = BlockApiLookup.get(
            class_2960.method_60655("fabric", "sided_item_storage"), (Class<Storage<ItemVariant>>) (Class<?>) Storage.class, class_2350.class);

    private ItemStorage() {
    }
}
