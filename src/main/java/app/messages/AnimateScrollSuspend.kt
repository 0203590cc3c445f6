/*
 * Animates a lazy list to one fixed item index when invoked from a coroutine.
 */
package app.messages

import androidx.compose.foundation.lazy.LazyListState

class AnimateScrollSuspend(
    private val listState: LazyListState,
    private val index: Int
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(index = index)
    }
}
