package app.grid3

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IndexedOffsetMapper(
    val transform: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * The transform's GridItemSpan is unwrapped to its line span in offsetAt and wrapped again.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return GridItemSpan(offsetAt(scope, index))
    }

    fun offsetAt(scope: LazyGridItemSpanScope, index: Int): Int {
        val element = items.get(index)
        return transform.invoke(scope, index, element).currentLineSpan
    }
}
