package app.locked.preview

import app.media.model.FileModel
import ui.sheet.h2_2
import androidx.compose.runtime.MutableState as p1_2
import androidx.compose.runtime.State as r3_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.compose.runtime.composableLambdaInstance

/**
 * The emitted value is used as an index into items when the content composes, so it must be in
 * range.
 */
class LoadingPageCollector(
    private val showContent: (Any) -> Unit,
    private val swipeState: h2_2,
    private val expanded: p1_2,
    private val items: List<FileModel>,
    private val offsetX: r3_2,
    private val alpha: r3_2,
    private val rotation: r3_2,
) : FlowCollector<Int> {

    /**
     * Shows the page content for the emitted index, waits briefly and then
     * resets the swipe state.
     */
    override suspend fun emit(value: Int) {
        // Mark the preview as expanded while the new content is shown.
        updateExpandedState(expanded, true)

        // Show the page content for the emitted index.
        showContent(
            composableLambdaInstance(
                -384927874,
                true,
                SwipeablePageContent(
                    items = items,
                    index = value,
                    offsetX = offsetX,
                    swipeState = swipeState,
                    alpha = alpha,
                    rotation = rotation
                )
            )
        )

        // Keeps the new content visible for 500 ms before the reset. If this coroutine is
        // cancelled during the wait, the reset and the collapse below never run.
        delay(500)

        // Reset the swipe state to 0.
        swipeState.H(0)

        // Collapse the preview again.
        updateExpandedState(expanded, false)
    }


}
