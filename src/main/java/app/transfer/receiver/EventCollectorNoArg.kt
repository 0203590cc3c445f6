package app.transfer.receiver

import q3.b_2
import q3.r_2

internal class EventCollectorNoArg(private val onDone: () -> Unit) {
    // Waits for pointer events forever and calls back on each one of the matching type.
    suspend operator fun invoke(scope: b_2) {
        // No break or return: this only ends when the calling coroutine ends.
        while (true) {
            if (r_2.i(scope.T0().h(), r_2.a.d())) {
                onDone()
            }
        }
    }
}
