/*
 * Maps each launch data state to a splash view state and passes it downstream. Data takes priority
 * over the loading flag, and a state with neither becomes an error.
 */
package com.zalrozo.beam.dashboard.activities.splash

import app.account.DataState
import app.dashboard.launch.SplashViewState
import app.launch.LaunchData
import kotlinx.coroutines.flow.FlowCollector

class ResultMapper(
    private val collector: FlowCollector<SplashViewState>,
    private val viewModel: SplashViewModel
) : FlowCollector<DataState<LaunchData>> {
    override suspend fun emit(value: DataState<LaunchData>) {
        val data = value.data
        val newState = when {
            data != null -> viewModel.handleResult(data)
            // Loading without data re-emits the current state unchanged.
            value.loading -> viewModel.currentState()
            else -> {
                // Records the error type before building a dismissible error destination.
                viewModel.setError(SplashViewModel.ErrorType.GENERIC_ERROR)
                viewModel.currentState().copy(
                    destination = SplashDestination.Error(
                        viewModel.errorPresenter().create(
                            action = DismissErrorAction(viewModel)
                        )
                    )
                )
            }
        }
        collector.emit(newState)
    }
}
