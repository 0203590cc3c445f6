package app.transfer.receiver

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

internal class EventCollectorNoArg(private val onDone: () -> Unit) {
    // Waits for pointer events forever and calls back on each one of the matching type.
    suspend operator fun b_2.invoke() {
        // No break or return: this only ends when the calling coroutine ends.
        while (true) {
            if (awaitPointerEvent().type == PointerEventType.Press) {
                onDone()
            }
        }
    }
}
