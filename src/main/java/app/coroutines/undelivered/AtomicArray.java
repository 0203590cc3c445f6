package app.coroutines.undelivered;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

/**
 * Array of references that grows when a value is set past its end.
 * Reads past the end return null.
 */

public final class AtomicArray {
    private volatile AtomicReferenceArray<Object> array;

    public AtomicArray(int initialCapacity) {
        this.array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        return index >= array.length() ? null : array.get(index);
    }

    public final void set(int index, Object value) {
        AtomicReferenceArray<Object> array = this.array;
        int oldSize = array.length();
        if (index < oldSize) {
            array.set(index, value);
            return;
        }
        // Grows to the larger of index + 1 and double the old size. From size 4, set(9) gives 10
        // and set(5) gives 8. From capacity 0, set(3) gives 4.
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(index + 1, oldSize * 2));
        for (int i = 0; i < oldSize; i++) {
            newArray.set(i, array.get(i));
        }
        newArray.set(index, value);
        this.array = newArray;
    }
}
