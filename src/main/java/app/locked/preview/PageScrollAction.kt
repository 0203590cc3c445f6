/*
 * Holds a pager and a fixed target page, so scrollToPage animates to it when called.
 */
package app.locked.preview

import androidx.compose.foundation.pager.PagerState

class PageScrollAction(
    private val listState: PagerState,
    private val page: Int
) {
    suspend fun scrollToPage() {
        listState.animateScrollToPage(page)
    }

}
