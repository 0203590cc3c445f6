package lazy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable

/**
 * Receiver scope for adding items to a grid.
 */
sealed interface LazyScope {
    /**
     * Adds one item.
     *
     * @param key a key representing the item.
     * @param span a factory defining the span of the item.
     * @param contentType the content type of the item.
     * @param content the content of the item
     */
    fun item(
        key: Any? = null,
        span: (LazyGridItemSpanScope.() -> GridItemSpan)? = null,
        contentType: Any? = null,
        content: @Composable LazyItemScope.() -> Unit
    )

    /**
     * Adds a [count] of items.
     *
     * @param count the items count
     * @param key a factory of keys representing the items.
     * @param span a factory to define custom span for an item.
     * @param contentType a factory of the content types for the item.
     * @param itemContent the content displayed by a single item.
     */
    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
        contentType: (index: Int) -> Any? = { _ -> null },
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit
    )
}
