// Stand-in for Fabric Transfer API's Transaction.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private final Transaction parent;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<Runnable> outerCloseCallbacks = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
        CURRENT.set(this);
    }

    public static Transaction openOuter() {
        if (CURRENT.get() != null) throw new IllegalStateException("A transaction is already open on this thread");
        return new Transaction(null);
    }

    @Override
    public Transaction openNested() {
        checkInnermost();
        return new Transaction(this);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int depth) {
        Transaction t = this;
        while (t != null && t.depth != depth) t = t.parent;
        if (t == null) throw new IllegalArgumentException("No open transaction at depth " + depth);
        return t;
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        if (closed) throw new IllegalStateException("Transaction is closed");
        closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(Runnable callback) {
        Transaction outer = this;
        while (outer.parent != null) outer = outer.parent;
        outer.outerCloseCallbacks.add(callback);
    }

    public void commit() {
        if (closed) throw new IllegalStateException("Transaction is already closed");
        end(true);
    }

    @Override
    public void close() {
        if (!closed) end(false);
    }

    private void checkInnermost() {
        if (closed || CURRENT.get() != this) throw new IllegalStateException("Transaction is not the innermost open transaction");
    }

    private void end(boolean committed) {
        checkInnermost();
        closed = true;
        CURRENT.set(parent);
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, committed);
        if (parent == null && committed) for (Runnable r : outerCloseCallbacks) r.run();
    }
}
