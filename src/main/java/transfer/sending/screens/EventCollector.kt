package transfer.sending.screens

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as b_2
import androidx.compose.ui.input.pointer.PointerEventType

// Waits for pointer events forever and reports each one of the matching type.
public suspend fun b_2.collectEvents(onEvent: (SendingAction) -> kotlin.Unit) {
  // Loops until the coroutine is cancelled. Each matching event resets user inactivity.
  while (true) {
    val event = awaitPointerEvent()
    if (event.type == PointerEventType.Press) {
      onEvent(SendingAction.ResetUserInactivity)
    }
  }
}
