// Stand-in for Fabric Transfer API's Transaction.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    private final Transaction parent;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<Runnable> outerCloseCallbacks = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    /**
     * Always opens a new root; Fabric throws if a transaction is already open on the thread.
     */
    public static Transaction openOuter() {
        return new Transaction(null);
    }

    @Override
    public Transaction openNested() {
        return new Transaction(this);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int depth) {
        Transaction t = this;
        while (t.depth != depth) t = t.parent;
        return t;
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(Runnable callback) {
        Transaction outer = this;
        while (outer.parent != null) outer = outer.parent;
        outer.outerCloseCallbacks.add(callback);
    }

    public void commit() {
        end(true);
    }

    @Override
    public void close() {
        if (!closed) end(false);
    }

    private void end(boolean committed) {
        closed = true;
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, committed);
        // Runs only on commit; Fabric runs outer callbacks after any outer close, passing the
        // result.
        if (parent == null && committed) for (Runnable r : outerCloseCallbacks) r.run();
    }
}
