/*
 * Holds one shared SortedLongMap with zero entries, which every ScopedValueHolder starts from.
 */
package app.compose.runtime;

public abstract class EmptyStateMapHolder {
    public static final SortedLongMap emptyMap = new SortedLongMap(0, new long[0], new Object[0]);

    public static final SortedLongMap getEmptyMap() {
        return emptyMap;
    }
}
