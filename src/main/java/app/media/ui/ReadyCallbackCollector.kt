/*
 * Waits for pointer events without end and calls onReady on every press; only cancelling its
 * coroutine stops the loop.
 */
package app.media.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

class ReadyCallbackCollector(private val onReady: () -> Unit) {
    suspend fun b_2.collect() {
        while (true) {
            if (awaitPointerEvent().type == PointerEventType.Press) {
                onReady()
            }
        }
    }
}
