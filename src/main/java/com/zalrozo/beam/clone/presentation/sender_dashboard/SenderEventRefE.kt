/*
 * Wraps the view model so an event can be sent by calling this object.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

internal class SenderEventRefE(private val viewModel: SenderDashboardViewModel) {
    operator fun invoke(event: SenderDashboardEvents) {
        viewModel.onEvent(event)
    }
}
