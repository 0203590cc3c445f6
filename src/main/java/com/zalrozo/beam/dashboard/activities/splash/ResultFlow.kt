/*
 * Cold flow of splash view states: each collection subscribes to the launch data source again and
 * maps each value through ResultMapper into the collector.
 */
package com.zalrozo.beam.dashboard.activities.splash

import app.account.DataState
import app.dashboard.launch.SplashViewState
import app.launch.LaunchData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow(
    private val source: Flow<DataState<LaunchData>>,
    private val viewModel: SplashViewModel
) : Flow<SplashViewState> {
    override suspend fun collect(collector: FlowCollector<SplashViewState>) {
        source.collect(ResultMapper(collector, viewModel))
    }
}
