/*
 * Adapts a span function that takes (scope, index, item) to the (scope, index) shape a lazy grid
 * asks for, by looking up items[index].
 */
package app.medialist.tablet

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class IndexedItemSpan(
    private val spanOf: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    private fun indexedSpanAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanOf(scope, index, items[index])

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return indexedSpanAt(p1, p2)
    }
}
