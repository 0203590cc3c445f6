/*
 * Immutable splash screen state; a null destination means none is chosen yet, and all three flags
 * start false.
 */
package app.dashboard.launch

import com.zalrozo.beam.dashboard.activities.splash.SplashDestination

data class SplashViewState(
    val destination: SplashDestination? = null,
    val showConsent: Boolean = false,
    val isConsentDataAvailable: Boolean = false,
    val isAppConfigurationAvailable: Boolean = false
)
