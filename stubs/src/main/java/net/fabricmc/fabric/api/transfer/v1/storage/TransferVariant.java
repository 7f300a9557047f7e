// Stand-in for Fabric Transfer API's TransferVariant.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface TransferVariant {
    boolean isBlank();
}
