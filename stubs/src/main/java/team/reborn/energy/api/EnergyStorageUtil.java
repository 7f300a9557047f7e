// Stand-in for Team Reborn Energy's EnergyStorageUtil.
package team.reborn.energy.api;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

public final class EnergyStorageUtil {
    private EnergyStorageUtil() {
    }

    /**
     * No null check on the storages here, unlike the library, which returns 0 for them.
     */
    public static long move(EnergyStorage from, EnergyStorage to, long maxAmount, @Nullable TransactionContext transaction) {
        long amount;
        try (Transaction simulation = open(transaction)) {
            amount = to.insert(from.extract(maxAmount, simulation), simulation);
        }
        if (amount <= 0) return 0;
        try (Transaction moving = open(transaction)) {
            if (from.extract(amount, moving) == amount && to.insert(amount, moving) == amount) {
                moving.commit();
                return amount;
            }
        }
        return 0;
    }

    private static Transaction open(@Nullable TransactionContext outer) {
        return outer == null ? Transaction.openOuter() : outer.openNested();
    }
}
