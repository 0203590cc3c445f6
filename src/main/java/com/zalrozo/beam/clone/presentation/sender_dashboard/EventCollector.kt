/*
 * Acts on navigation commands: Navigate passes its destination to onNavigate, ShowToast shows a
 * long toast with the held context, and anything else is ignored.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import android.content.Context
import android.widget.Toast
import app.ui.util.NavigationCommand

internal class EventCollector(
    val onNavigate: (String) -> Unit,
    private val context: Context
) {
    suspend operator fun invoke(event: NavigationCommand) {
        // The destination is cast to String, so a non-String destination throws.
        when (event) {
            is NavigationCommand.Navigate -> onNavigate(event.destination as String)
            is NavigationCommand.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }
}
