// Stand-in for Fabric Transfer API's StoragePreconditions.
package net.fabricmc.fabric.api.transfer.v1.storage;

public final class StoragePreconditions {
    private StoragePreconditions() {
    }

    public static void notBlankNotNegative(TransferVariant<?> resource, long amount) {
        if (resource.isBlank()) throw new IllegalArgumentException("Resource may not be blank");
        if (amount < 0) throw new IllegalArgumentException("Amount may not be negative: " + amount);
    }
}
