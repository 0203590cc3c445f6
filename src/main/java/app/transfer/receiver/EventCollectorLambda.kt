package app.transfer.receiver

import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

internal class EventCollectorLambda(private val onEvent: (ReceivingEvent) -> Unit) {
    // Waits for pointer events forever and reports each one of the matching type.
    suspend operator fun b_2.invoke() {
        // The loop has no break or return, so this never completes normally; it runs until the
        // calling coroutine ends.
        while (true) {
            // Only events matching PointerEventType.Press reset inactivity; all others are read and dropped.
            if (awaitPointerEvent().type == PointerEventType.Press) {
                onEvent(ReceivingEvent.ResetUserInactivity)
            }
        }
    }
}
