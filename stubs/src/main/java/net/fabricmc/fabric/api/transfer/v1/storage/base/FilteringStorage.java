// Stand-in for Fabric Transfer API's FilteringStorage.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public class FilteringStorage<T> implements Storage<T> {
    private final Storage<T> backing;
    private final boolean insertion;

    private FilteringStorage(Storage<T> backing, boolean insertion) {
        this.backing = backing;
        this.insertion = insertion;
    }

    public static <T> Storage<T> insertOnlyOf(Storage<T> backing) {
        return new FilteringStorage<>(backing, true);
    }

    public static <T> Storage<T> extractOnlyOf(Storage<T> backing) {
        return new FilteringStorage<>(backing, false);
    }

    @Override
    public boolean supportsInsertion() {
        return insertion && backing.supportsInsertion();
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        return insertion ? backing.insert(resource, maxAmount, transaction) : 0;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        return insertion ? 0 : backing.extract(resource, maxAmount, transaction);
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        // Backing views are returned unwrapped, so extracting through them ignores the filter;
        // Fabric wraps each view so the filter still applies.
        return backing.iterator();
    }
}
