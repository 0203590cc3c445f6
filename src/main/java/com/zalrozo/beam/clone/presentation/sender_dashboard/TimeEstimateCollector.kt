package com.zalrozo.beam.clone.presentation.sender_dashboard

import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import domain.outcome.Outcome
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that updates the time estimate whenever a new [Outcome]
 * is emitted.
 *
 * When the outcome is a success, the estimate's detail is pushed to
 * [SenderDashboardViewModel.packetDataHolder].
 */
class TimeEstimateCollector(
    private val viewModel: SenderDashboardViewModel
) : FlowCollector<Outcome<*>> {

    override suspend fun emit(value: Outcome<*>) {
        // Non-success outcomes are ignored, so the last stored estimate stays. Any success payload
        // other than a TimeEstimationResponse, including null, makes the cast throw.
        if (value is Outcome.Success<*>) {
            // The estimation payload is a TimeEstimationResponse; store only its
            // detail in the packet data holder.
            viewModel.packetDataHolder.updateEstimate(
                (value.value as TimeEstimationResponse).detail
            )
        }
    }
}
