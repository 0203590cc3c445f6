/*
 * Invoking it forwards the given event as is to viewModel.onEvent.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

internal class SenderEventRefB(private val viewModel: SenderDashboardViewModel) {
    operator fun invoke(event: SenderDashboardEvents) {
        viewModel.onEvent(event)
    }
}
