package transfer.sending.screens

import q3.b_2
import q3.r_2

// Waits for pointer events forever and reports each one of the matching type.
public suspend fun b_2.collectReadyEventsB(onReady: () -> kotlin.Unit) {
  // Runs until its coroutine is cancelled. onReady fires once for each matching event.
  while (true) {
    val event = T0()
    if (r_2.i(event.h(), r_2.a.d())) {
      onReady()
    }
  }
}
