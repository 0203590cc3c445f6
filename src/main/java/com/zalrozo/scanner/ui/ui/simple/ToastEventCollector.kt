/*
 * Shows each ToastEvent.Message from a flow as a long Android toast, using the context given at
 * construction.
 */
package com.zalrozo.scanner.ui.ui.simple

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class ToastEventCollector(private val context: Context) : FlowCollector<ToastEvent> {

    override suspend fun emit(value: ToastEvent) {
        showMessage(value)
    }

    private fun showMessage(event: ToastEvent) {
        when (event) {
            is ToastEvent.Message -> {
                // Toasts need a thread with a Looper, so this flow must be collected on one, such
                // as the main thread.
                Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
            }
        }
    }

}
