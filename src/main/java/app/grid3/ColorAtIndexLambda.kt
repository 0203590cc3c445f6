package app.grid3

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span lambda: resolves the span of the item at an index through [colorProvider] */
class ColorAtIndexLambda(
    private val colorProvider: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val list: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * An index outside the list throws IndexOutOfBoundsException before colorProvider runs; null
     * elements are passed on unchanged.
     */
    fun colorAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        colorProvider(scope, list[index])

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = colorAt(p1, p2)
}
