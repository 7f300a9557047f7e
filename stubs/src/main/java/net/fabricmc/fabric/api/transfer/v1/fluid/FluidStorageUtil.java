// Stand-in for Fabric Transfer API's FluidStorageUtil.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1657;

public final class FluidStorageUtil {
    private FluidStorageUtil() {
    }

    public static boolean interactWithFluidStorage(Storage<FluidVariant> storage, class_1657 player, class_1268 hand) {
        // The hand stack is used the same way in every game mode and no sound is played; Fabric
        // API gives creative players an unchanged item and plays fill or empty sounds.
        Storage<FluidVariant> held = ContainerItemContext.forPlayerInteraction(player, hand).find(FluidStorage.ITEM);
        if (held == null) return false;
        return move(held, storage) || move(storage, held);
    }

    private static boolean move(Storage<FluidVariant> from, Storage<FluidVariant> to) {
        for (StorageView<FluidVariant> view : from) {
            FluidVariant resource = view.getResource();
            if (resource.isBlank()) continue;
            try (Transaction transaction = Transaction.openOuter()) {
                long amount;
                try (Transaction simulation = transaction.openNested()) {
                    amount = to.insert(resource, from.extract(resource, Long.MAX_VALUE, simulation), simulation);
                }
                if (amount > 0 && from.extract(resource, amount, transaction) == amount
                        && to.insert(resource, amount, transaction) == amount) {
                    transaction.commit();
                    return true;
                }
            }
        }
        return false;
    }
}
