/*
 * Routes a splash action to the view model, and the default action restarts launch.
 */
package com.zalrozo.beam.dashboard.activities.splash

class RetryHandler(
    private val action: SplashAction,
    private val viewModel: SplashViewModel,
) {
    suspend fun handle() {
        when (action) {
            SplashAction.SplashActionDefault.INSTANCE -> viewModel.retryLaunch()
        }
    }
}
