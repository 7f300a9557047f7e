// Stand-in for Fabric Transfer API's InventoryStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

import org.jetbrains.annotations.Nullable;

public class InventoryStorage extends CombinedStorage<ItemVariant, SingleSlotStorage<ItemVariant>> {
    InventoryStorage(class_1263 inventory) {
        super(slots(inventory));
    }

    /**
     * The side is ignored and a new wrapper is built on each call; Fabric API reuses one wrapper
     * per inventory and, for a sided inventory, keeps only the slots and insert or extract checks
     * of that side.
     */
    public static InventoryStorage of(class_1263 inventory, @Nullable class_2350 side) {
        return new InventoryStorage(inventory);
    }

    public List<SingleSlotStorage<ItemVariant>> getSlots() {
        return parts;
    }

    private static List<SingleSlotStorage<ItemVariant>> slots(class_1263 inventory) {
        List<SingleSlotStorage<ItemVariant>> slots = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) slots.add(new Slot(inventory, i));
        return slots;
    }

    private static final class Slot extends SingleStackStorage {
        private final class_1263 inventory;
        private final int slot;

        Slot(class_1263 inventory, int slot) {
            this.inventory = inventory;
            this.slot = slot;
        }

        @Override
        protected class_1799 getStack() {
            return inventory.method_5438(slot);
        }

        @Override
        protected void setStack(class_1799 stack) {
            inventory.method_5447(slot, stack);
        }

        @Override
        protected boolean canInsert(ItemVariant variant) {
            return inventory.method_5437(slot, variant.toStack());
        }

        @Override
        protected int getCapacity(ItemVariant variant) {
            return Math.min(inventory.method_5444(), super.getCapacity(variant));
        }

        @Override
        protected void onFinalCommit() {
            inventory.method_5431();
        }
    }
}
