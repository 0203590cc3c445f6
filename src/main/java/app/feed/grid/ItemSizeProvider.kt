/*
 * Gives the grid span for the item at an index; sizeOf receives only the scope and the item, not
 * the index.
 */
package app.feed.grid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSizeProvider(
    private val sizeOf: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>
) {
    fun getItemSize(scope: LazyGridItemSpanScope, index: Int) = sizeOf(scope, items[index])
}
