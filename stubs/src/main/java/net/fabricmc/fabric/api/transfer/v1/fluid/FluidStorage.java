// Stand-in for Fabric Transfer API's FluidStorage.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1802;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3612;

public final class FluidStorage {
    @SuppressWarnings("unchecked")
    public static final BlockApiLookup<Storage<FluidVariant>, class_2350> SIDED = BlockApiLookup.get(
            class_2960.method_60655("fabric", "sided_fluid_storage"), (Class<Storage<FluidVariant>>) (Class<?>) Storage.class, class_2350.class);
    @SuppressWarnings("unchecked")
    public static final ItemApiLookup<Storage<FluidVariant>, ContainerItemContext> ITEM = ItemApiLookup.get(
            class_2960.method_60655("fabric", "fluid_storage"), (Class<Storage<FluidVariant>>) (Class<?>) Storage.class, ContainerItemContext.class);

    static {
        // Only these two items get a fluid storage, each moving the one fluid
        // class_3612.field_15910 in whole buckets, while Fabric API gives a storage to every
        // bucket item and to each fluid that has a bucket.
        ITEM.registerForItems((stack, context) -> new EmptyBucket(context), class_1802.field_8550);
        ITEM.registerForItems((stack, context) -> new FullBucket(context), class_1802.field_8705);
    }

    private FluidStorage() {
    }

    private record EmptyBucket(ContainerItemContext context) implements Storage<FluidVariant> {
        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount < FluidConstants.BUCKET || !resource.isOf(class_3612.field_15910)
                    || !context.getItemVariant().equals(ItemVariant.of(class_1802.field_8550))) return 0;
            return context.exchange(ItemVariant.of(class_1802.field_8705), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            return 0;
        }

        @Override
        public Iterator<StorageView<FluidVariant>> iterator() {
            return Collections.emptyIterator();
        }
    }

    private record FullBucket(ContainerItemContext context)
            implements Storage<FluidVariant>, StorageView<FluidVariant> {
        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            return 0;
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount < FluidConstants.BUCKET || !resource.isOf(class_3612.field_15910) || getAmount() == 0) return 0;
            return context.exchange(ItemVariant.of(class_1802.field_8550), 1, transaction) == 1 ? FluidConstants.BUCKET : 0;
        }

        @Override
        public FluidVariant getResource() {
            return getAmount() == 0 ? FluidVariant.blank() : FluidVariant.of(class_3612.field_15910);
        }

        @Override
        public long getAmount() {
            return context.getItemVariant().equals(ItemVariant.of(class_1802.field_8705)) ? FluidConstants.BUCKET : 0;
        }

        @Override
        public Iterator<StorageView<FluidVariant>> iterator() {
            return List.<StorageView<FluidVariant>>of(this).iterator();
        }
    }
}
