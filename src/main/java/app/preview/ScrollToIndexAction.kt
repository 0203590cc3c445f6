/*
 * Animates the given pager to the stored page index when run from a coroutine.
 */
package app.preview

import androidx.compose.foundation.pager.PagerState

class ScrollToIndexAction(
    private val listState: PagerState,
    private val index: Int
) {
    suspend fun run() {
        listState.animateScrollToPage(index)
    }
}
