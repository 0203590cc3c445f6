/*
 * Gives the grid span for the item at an index by handing the span scope, the index and that item
 * to sizeOf; an index outside items throws.
 */
package app.feed.grid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IndexedSizeProvider(
    private val sizeOf: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
    private val items: List<Any>
) {
    fun getIndexedSize(scope: LazyGridItemSpanScope, index: Int) = sizeOf(scope, index, items[index])
}
