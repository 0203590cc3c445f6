package com.zalrozo.beam.clone.presentation.sender_dashboard

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] of [Long] values that forwards each value to
 * [SenderDashboardViewModel.senderDashboard].
 */
class ElapsedCollector(
    private val viewModel: SenderDashboardViewModel
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        // Every value is forwarded unchanged, with no filtering or deduplication.
        viewModel.senderDashboard.updateElapsedTime(value)
    }
}
