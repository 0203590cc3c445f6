/*
 * Flow sink that replaces the view model's state with each emitted view state and ignores the
 * previous state.
 */
package com.zalrozo.beam.dashboard.activities.splash

import app.dashboard.launch.SplashViewState
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val viewModel: SplashViewModel
) : FlowCollector<SplashViewState> {
    override suspend fun emit(value: SplashViewState) {
        updateState(value)
    }

    private suspend fun updateState(state: SplashViewState) {
        viewModel.updateState { state }
    }
}
