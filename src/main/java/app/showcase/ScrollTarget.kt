/*
 * Describes what a showcase should scroll: a plain scroll state, or a lazy list or lazy grid state
 * with an item position to scroll to. The companion offers three factory names that each build the
 * same lazy-grid variant from identical arguments.
 */
package app.showcase

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

sealed interface ScrollTarget {
    
    data class ByScrollState(
        val state: ScrollState,
        
        val showcaseScrollHandling: ScrollHandling = ScrollHandling.BY_PARENT,
    ) : ScrollTarget
    
    data class ByLazyListState(
        val state: LazyListState,
        val position: Int,
    ) : ScrollTarget
    
    data class ByLazyGridState(
        val state: LazyGridState,
        val position: Int,
    ) : ScrollTarget

    companion object {
        /** A lazy grid's [state] scrolled to [position]: the name the dashboard's layouts give it. */
        fun LazyGridTarget(state: androidx.compose.foundation.lazy.grid.LazyGridState, position: Int): ScrollTarget =
            ByLazyGridState(state, position)

        /**
         * Gives the same result as LazyGridTarget, so callers may use any of the three names.
         */
        fun Grid(state: androidx.compose.foundation.lazy.grid.LazyGridState, position: Int): ScrollTarget =
            ByLazyGridState(state, position)

        fun LazyGrid(state: androidx.compose.foundation.lazy.grid.LazyGridState, position: Int): ScrollTarget =
            ByLazyGridState(state, position)
    }
}
