package app.media.ui

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import q3.b_2
import q3.r_2

class ReadyStateCollector(private val onReset: (SendingAction) -> Unit) {
    suspend fun b_2.collect() {
        while (true) {
            // The loop has no exit, so onReset runs on every pass where the values match.
            if (T0().h() == r_2.a.d()) {
                onReset(SendingAction.ResetUserInactivity)
            }
        }
    }
}
