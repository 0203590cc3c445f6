package app.showcase

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * Target the showcase scrolls: a plain ScrollState, or a lazy list or grid state paired with a
 * position.
 */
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
}
