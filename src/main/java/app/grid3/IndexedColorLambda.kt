package app.grid3

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span lambda: resolves the span from the index and the item there through [colorProvider] */
class IndexedColorLambda(
    private val colorProvider: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val list: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * Unlike ColorAtIndexLambda, the provider also receives the index; an out-of-range index
     * throws before the provider runs.
     */
    fun indexedColorAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        colorProvider(scope, index, list[index])

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = indexedColorAt(p1, p2)
}
