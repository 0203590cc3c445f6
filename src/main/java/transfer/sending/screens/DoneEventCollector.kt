package transfer.sending.screens

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import q3.b_2
import q3.r_2

// Waits for pointer events forever and reports each one of the matching type.
public suspend fun b_2.collectDoneEvents(onEvent: (SendingAction) -> kotlin.Unit) {
  // This never returns, and only cancelling the calling coroutine stops it. Each matching event
  // resets user inactivity.
  while (true) {
    val event = T0()
    if (r_2.i(event.h(), r_2.a.d())) {
      onEvent(SendingAction.ResetUserInactivity)
    }
  }
}
