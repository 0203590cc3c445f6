/*
 * Passes both the index and the item at that index to colorFor, then returns the resulting color's
 * Long value.
 */
package app.media.grid

import lazy.ColorValue
import lazy.GridItemSpanScope

class IndexedColorLambda(
    private val colorFor: (GridItemSpanScope, Int, Any?) -> ColorValue,
    private val items: List<Any?>
) {
    fun indexedColorAt(scope: GridItemSpanScope, index: Int): Long =
        colorFor(scope, index, items[index]).value()
}
