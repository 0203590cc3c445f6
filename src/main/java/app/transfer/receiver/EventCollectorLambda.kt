package app.transfer.receiver

import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import q3.b_2
import q3.r_2

internal class EventCollectorLambda(private val onEvent: (ReceivingEvent) -> Unit) {
    // Waits for pointer events forever and reports each one of the matching type.
    suspend operator fun invoke(scope: b_2) {
        // The loop has no break or return, so this never completes normally; it runs until the
        // calling coroutine ends.
        while (true) {
            // Only events matching r_2.a.d() reset inactivity; all others are read and dropped.
            if (r_2.i(scope.T0().h(), r_2.a.d())) {
                onEvent(ReceivingEvent.ResetUserInactivity)
            }
        }
    }
}
