// Stand-in for Fabric Transfer API's SingleStackStorage.
package net.fabricmc.fabric.api.transfer.v1.item.base;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1799;

public abstract class SingleStackStorage extends SnapshotParticipant<class_1799> implements SingleSlotStorage<ItemVariant> {
    protected abstract class_1799 getStack();

    protected abstract void setStack(class_1799 stack);

    protected boolean canInsert(ItemVariant variant) {
        return true;
    }

    protected int getCapacity(ItemVariant variant) {
        return variant.toStack().method_7914();
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        class_1799 stack = getStack();
        // Blank resources and negative amounts are not rejected here, whereas Fabric API throws
        // for both.
        if (!(stack.method_7960() || resource.matches(stack)) || !canInsert(resource)) return 0;
        int count = stack.method_7947();
        int inserted = (int) Math.min(maxAmount, getCapacity(resource) - count);
        if (inserted <= 0) return 0;
        updateSnapshots(transaction);
        setStack(resource.toStack(count + inserted));
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        class_1799 stack = getStack();
        // There is no canExtract hook and no check on the resource or amount, unlike Fabric API's
        // version of this method.
        if (!resource.matches(stack)) return 0;
        int extracted = (int) Math.min(maxAmount, stack.method_7947());
        if (extracted <= 0) return 0;
        updateSnapshots(transaction);
        int left = stack.method_7947() - extracted;
        setStack(left == 0 ? class_1799.field_8037 : stack.method_46651(left));
        return extracted;
    }

    @Override
    public ItemVariant getResource() {
        return ItemVariant.of(getStack());
    }

    @Override
    public long getAmount() {
        return getStack().method_7947();
    }

    @Override
    protected class_1799 createSnapshot() {
        return getStack().method_7972();
    }

    @Override
    protected void readSnapshot(class_1799 snapshot) {
        setStack(snapshot);
    }
}
