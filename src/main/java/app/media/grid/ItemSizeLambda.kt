/*
 * Adapts an item-only span function to the (scope, index) form of a lazy grid, using the index
 * just for lookup.
 */
package app.media.grid

import lazy.GridItemSpan
import lazy.LazyGridItemSpanScope

class ItemSizeLambda(
    val sizeOf: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Unlike IndexedSpanLambda, sizeOf never receives the index itself.
     */
    fun sizeAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = sizeOf(scope, items[index])
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        sizeAt(scope, index)
}
