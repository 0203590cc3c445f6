/*
 * Swaps two elements in place, in either an IntList or a java.util List. The public entry points
 * forward to the Direct versions, which hold one element in a temporary between the two sets.
 */
package app.compose.runtime;

import collection.IntList;

import java.util.List;

public abstract class SwapKt {
    public static final void swapIntListItems(IntList intList, int i, int j) {
        swapIntListItemsDirect(intList, i, j);
    }

    public static final void swapListItems(List list, int i, int j) {
        swapListItemsDirect(list, i, j);
    }

    public static final void swapIntListItemsDirect(IntList intList, int i, int j) {
        // The temporary is needed because the next set overwrites index i; when i equals j the
        // list is left unchanged.
        int temp = intList.get(i);
        intList.set(i, intList.get(j));
        intList.set(j, temp);
    }

    public static final void swapListItemsDirect(List list, int i, int j) {
        Object temp = list.get(i);
        list.set(i, list.get(j));
        list.set(j, temp);
    }
}
