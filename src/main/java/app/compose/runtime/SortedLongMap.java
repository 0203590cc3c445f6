/*
 * Maps long keys to values, held in parallel arrays sorted by key. Lookups binary-search the keys.
 * setIfPresent overwrites a value inside the existing arrays, while put builds a new map with the
 * key inserted and every null-valued entry dropped. ScopedValueHolder keys it by thread id and
 * keeps the empty map in EmptyStateMapHolder as its starting point.
 */
package app.compose.runtime;

public final class SortedLongMap {
    public final long[] keys;
    /**
     * Number of entries that are searched; put always builds arrays of exactly this length.
     */
    public final int size;
    public final Object[] values;

    public SortedLongMap(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }

    // Binary search over the sorted keys; a negative result means the key is absent
    public final int indexOfKey(long key) {
        long comparison;
        int count = this.size;
        if (count - 1 == -1) {
            return -1;
        }
        if (count - 1 == 0) {
            long firstKey = this.keys[0];
            if (firstKey == key) {
                return 0;
            }
            if (firstKey > key) {
                return -2;
            }
            return -1;
        }
        int high = count - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            comparison = Long.compare(this.keys[mid] - key, 0L);
            if (comparison < 0) {
                low = mid + 1;
            } else {
                if (comparison <= 0) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        // A key that is not found encodes its insertion point as -(low + 1). For keys {3, 7} and
        // key 5: mid 0 gives 3 < 5 so low becomes 1, then mid 1 gives 7 > 5 so high becomes 0, and
        // the method returns -2.
        return -(low + 1);
    }

    public final Object get(long key) {
        // Returns null both for an absent key and for a key whose stored value is null.
        int index = indexOfKey(key);
        if (index >= 0) {
            return this.values[index];
        }
        return null;
    }

    public final SortedLongMap put(long key, Object value) {
        int count = this.size;
        Object[] currentValues = this.values;
        // Counts only non-null values, because null-valued entries are left out of the copy; the
        // new size is that count plus one for the inserted key. put does not check whether the key
        // already exists; ScopedValueHolder calls it only after setIfPresent has reported the key
        // absent.
        int nonNullCount = 0;
        for (Object obj : currentValues) {
            if (obj != null) {
                nonNullCount++;
            }
        }
        int newSize = nonNullCount + 1;
        long[] newKeys = new long[newSize];
        Object[] newValues = new Object[newSize];
        // A new size of 1 means no live entries survive, so the else branch stores only the new
        // pair.
        if (newSize > 1) {
            int source = 0;
            int target = 0;
            while (true) {
                // Copies live entries in key order until it meets the first key larger than the
                // new one, where it places the new pair and stops.
                if (target >= newSize || source >= count) {
                    break;
                }
                long existingKey = this.keys[source];
                Object existingValue = this.values[source];
                // Example: for keys {2, 5, 9}, all with values, put(6) copies 2 and 5, writes 6 at
                // target 2, and breaks with source 2; the second loop then copies 9 to target 3.
                if (existingKey > key) {
                    newKeys[target] = key;
                    newValues[target] = value;
                    target++;
                    break;
                }
                if (existingValue != null) {
                    newKeys[target] = existingKey;
                    newValues[target] = existingValue;
                    target++;
                }
                source++;
            }
            // When source reaches count, every existing key was smaller, so the new pair goes
            // last; nonNullCount is that final slot because exactly that many live entries were
            // copied.
            if (source == count) {
                newKeys[nonNullCount] = key;
                newValues[nonNullCount] = value;
            } else {
                // Bounded by target: newSize counts exactly the live entries still to copy, so
                // source stops before running past the arrays.
                while (target < newSize) {
                    long remainingKey = this.keys[source];
                    Object remainingValue = this.values[source];
                    if (remainingValue != null) {
                        newKeys[target] = remainingKey;
                        newValues[target] = remainingValue;
                        target++;
                    }
                    source++;
                }
            }
        } else {
            newKeys[0] = key;
            newValues[0] = value;
        }
        return new SortedLongMap(newSize, newKeys, newValues);
    }

    public final boolean setIfPresent(long key, Object value) {
        int index = indexOfKey(key);
        if (index < 0) {
            return false;
        }
        // Writes into this map's own values array instead of building a copy, so every holder of
        // this instance sees the change.
        this.values[index] = value;
        return true;
    }
}
