// Stand-in for Fabric Transfer API's TransactionContext.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    int nestingDepth();

    Transaction openNested();

    TransactionContext getOpenTransaction(int depth);

    void addCloseCallback(CloseCallback callback);

    void addOuterCloseCallback(Runnable callback);

    interface CloseCallback {
        void onClose(TransactionContext transaction, boolean committed);
    }
}
