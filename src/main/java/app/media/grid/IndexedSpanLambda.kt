/*
 * Adapts an item-aware span function to the (scope, index) form a lazy grid calls, looking each
 * item up by index.
 */
package app.media.grid

import lazy.GridItemSpan
import lazy.LazyGridItemSpanScope

class IndexedSpanLambda(
    val spanOf: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items makes the list lookup throw.
     */
    fun spanAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanOf(scope, index, items[index])

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanAt(scope, index)
}
