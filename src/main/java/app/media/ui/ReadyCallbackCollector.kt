package app.media.ui

import q3.b_2
import q3.r_2

class ReadyCallbackCollector(private val onReady: () -> Unit) {
    suspend fun b_2.collect() {
        while (true) {
            // Without an exit, onReady runs on every pass that matches.
            if (T0().h() == r_2.a.d()) {
                onReady()
            }
        }
    }
}
