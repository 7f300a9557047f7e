// Stand-in for Fabric Transfer API's ContainerItemContext.
package net.fabricmc.fabric.api.transfer.v1.context;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.PlayerInventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

public final class ContainerItemContext {
    private final class_1657 player;
    private final SingleSlotStorage<ItemVariant> mainSlot;
    private final Drops drops = new Drops();

    private ContainerItemContext(class_1657 player, SingleSlotStorage<ItemVariant> mainSlot) {
        this.player = player;
        this.mainSlot = mainSlot;
    }

    public static ContainerItemContext forPlayerInteraction(class_1657 player, class_1268 hand) {
        return new ContainerItemContext(player, new SingleStackStorage() {
            @Override
            protected class_1799 getStack() {
                return player.getStackInHand(hand);
            }

            @Override
            protected void setStack(class_1799 stack) {
                player.setStackInHand(hand, stack);
            }
        });
    }

    public static ContainerItemContext ofPlayerSlot(class_1657 player, SingleSlotStorage<ItemVariant> slot) {
        return new ContainerItemContext(player, slot);
    }

    @Nullable
    public <A> A find(ItemApiLookup<A, ContainerItemContext> lookup) {
        return getItemVariant().isBlank() ? null : lookup.find(getItemVariant().toStack((int) mainSlot.getAmount()), this);
    }

    public ItemVariant getItemVariant() {
        return mainSlot.getResource();
    }

    /**
     * The library throws when newVariant is blank or maxAmount is negative, but this stub checks
     * neither. A blank newVariant counts as fully inserted, so the exchange just removes the
     * extracted items and commits.
     */
    public long exchange(ItemVariant newVariant, long maxAmount, TransactionContext transaction) {
        try (Transaction nested = transaction.openNested()) {
            long extracted = mainSlot.extract(getItemVariant(), maxAmount, nested);
            if (extracted > 0 && insert(newVariant, extracted, nested) == extracted) {
                nested.commit();
                return extracted;
            }
        }
        return 0;
    }

    private long insert(ItemVariant variant, long amount, TransactionContext transaction) {
        if (variant.isBlank()) return amount;
        long left = amount - mainSlot.insert(variant, amount, transaction);
        List<SingleSlotStorage<ItemVariant>> main = PlayerInventoryStorage.of(player).getSlots().subList(0, 36);
        for (SingleSlotStorage<ItemVariant> slot : main)
            if (left > 0 && variant.equals(slot.getResource())) left -= slot.insert(variant, left, transaction);
        for (SingleSlotStorage<ItemVariant> slot : main)
            if (left > 0) left -= slot.insert(variant, left, transaction);
        if (left > 0) {
            drops.updateSnapshots(transaction);
            drops.stacks.add(variant.toStack((int) left));
        }
        return amount;
    }

    private final class Drops extends SnapshotParticipant<Integer> {
        private final List<class_1799> stacks = new ArrayList<>();

        @Override
        protected Integer createSnapshot() {
            return stacks.size();
        }

        @Override
        protected void readSnapshot(Integer size) {
            stacks.subList(size, stacks.size()).clear();
        }

        @Override
        protected void onFinalCommit() {
            class_243 pos = player.method_19538();
            for (class_1799 stack : stacks)
                class_1264.method_5449(player.method_37908(), pos.field_1352, pos.field_1351, pos.field_1350, stack);
            stacks.clear();
        }
    }
}
