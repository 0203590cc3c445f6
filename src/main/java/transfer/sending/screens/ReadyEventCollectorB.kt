package transfer.sending.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

// Waits for pointer events forever and reports each one of the matching type.
public suspend fun b_2.collectReadyEventsB(onReady: () -> kotlin.Unit) {
  // Runs until its coroutine is cancelled. onReady fires once for each matching event.
  while (true) {
    val event = awaitPointerEvent()
    if (event.type == PointerEventType.Press) {
      onReady()
    }
  }
}
