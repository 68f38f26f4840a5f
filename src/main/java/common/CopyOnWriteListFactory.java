/*
 * Supplies a new, empty CopyOnWriteArrayList on every get, so each collector gets its own list.
 */
package common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Makes the list that a home menu's entries are collected into. The callers give the expected
 * count, which this list type does not need up front.
 */
public final class CopyOnWriteListFactory<T> implements Supplier<List<T>> {
    public final int expectedSize;

    public CopyOnWriteListFactory(int expectedSize) {
        this.expectedSize = expectedSize;
    }

    @Override
    public List<T> get() {
        // Each write copies the array, and iterators see a snapshot, so they never throw
        // ConcurrentModificationException.
        return new CopyOnWriteArrayList<>();
    }
}
