package app.messages

import scroll.LazyListStateHolder

class AnimateScrollSuspend(
    private val listState: LazyListStateHolder,
    private val index: Int
) {
    /**
     * Runs in the caller's coroutine, so cancelling that coroutine also cancels the scroll.
     */
    suspend operator fun invoke() {
        listState.animateScrollToItem(index = index)
    }
}
