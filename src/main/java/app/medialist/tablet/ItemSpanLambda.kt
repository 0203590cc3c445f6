/*
 * Adapts an item-only span function to the (scope, index) shape a lazy grid asks for, by looking
 * up items[index].
 */
package app.medialist.tablet

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanLambda(
    private val spanOf: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    private fun spanAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanOf(scope, items[index])

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return spanAt(p1, p2)
    }
}
