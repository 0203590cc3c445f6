/*
 * Error-dismiss callback: invoking it only turns off the view model's loading flag.
 */
package com.zalrozo.beam.dashboard.activities.splash

class DismissErrorAction(private val viewModel: SplashViewModel) : () -> Unit {
    override fun invoke() = hideLoading()

    private fun hideLoading() {
        viewModel.setLoading(false)
    }
}
