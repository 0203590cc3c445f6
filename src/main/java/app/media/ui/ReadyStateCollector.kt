/*
 * Waits for pointer events without end and reports each press as SendingAction.ResetUserInactivity
 * to onReset. Events other than presses are ignored, and only cancelling the coroutine ends the
 * loop.
 */
package app.media.ui

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

class ReadyStateCollector(private val onReset: (SendingAction) -> Unit) {
    suspend fun b_2.collect() {
        while (true) {
            if (awaitPointerEvent().type == PointerEventType.Press) {
                onReset(SendingAction.ResetUserInactivity)
            }
        }
    }
}
