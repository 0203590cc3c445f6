/*
 * Feeds the launch intent, if any, to the view model's deep link steps and logs it, then records
 * whether consent must be shown and finishes launch.
 */
package com.zalrozo.beam.dashboard.activities.splash

import android.content.Intent
import app.dashboard.launch.SplashViewState

class DeepLinkHandler(
    private val intent: Intent?,
    private val viewModel: SplashViewModel,
) {
    suspend fun handle() {
        intent?.let {
            viewModel.handleDeepLink(it)
            viewModel.processDeepLink(it)
            // The view model's resolved action wins, and the intent's own action is the fallback.
            val action = viewModel.deepLinkAction() ?: it.action
            viewModel.analytics().trackEvent(
                name = "launch_deeplink",
                params = mapOf("action" to (action ?: "")),
            )
        }
        val consentRequired = viewModel.consentFlag().get(false)
        // Consent data is marked available on every run, even without an intent.
        viewModel.updateState { it.withLoading(consentRequired) }
        viewModel.finishLaunch()
    }

    private fun SplashViewState.withLoading(consentRequired: Boolean): SplashViewState {
        return copy(
            isConsentDataAvailable = true,
            showConsent = consentRequired,
        )
    }
}
