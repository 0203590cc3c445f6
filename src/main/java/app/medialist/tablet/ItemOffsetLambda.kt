/*
 * Span callback for a lazy grid: resolves the index to its GridItem, forwards scope, index and
 * item to the wrapped callback, and returns its GridItemSpan.
 */
package app.medialist.tablet

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.media.model.GridItem

internal class ItemOffsetLambda(
    private val callback: LazyGridItemSpanScope.(Int, GridItem) -> GridItemSpan,
    private val list: List<GridItem>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override operator fun invoke(it: LazyGridItemSpanScope, handles: Int): GridItemSpan = callback.invoke(it, handles,
        list[handles]
    )
}
