package com.zalrozo.beam.dashboard.activities.splash

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsTracker
import app.dashboard.launch.SplashViewState
import app.launch.LaunchData
import app.launch.LaunchDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The splash's launch: loads the launch data, handles the launch intent's link, then decides
 * whether the user must update, accept the consent, see the tutorial, or go on.
 */
class SplashViewModel(
    private val launchDataSource: LaunchDataSource,
    private val tracker: AnalyticsTracker,
    private val preferences: SharedPreferences,
    private val tutorialEnabled: () -> Boolean,
) : ViewModel() {

    enum class ErrorType { GENERIC_ERROR }

    /** A load error the splash shows; [action] runs when it is dismissed. */
    class SplashError(val action: () -> Unit)

    fun interface ErrorPresenter {
        fun create(action: () -> Unit): SplashError
    }

    fun interface LaunchTracker {
        fun trackEvent(name: String, params: Map<String, Any?>)
    }

    /** A stored yes/no setting. */
    inner class Flag(private val key: String) {
        fun get(default: Boolean) = preferences.getBoolean(key, default)
        fun set(value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    }

    private val state = MutableStateFlow(SplashViewState())
    val viewState: StateFlow<SplashViewState> = state

    var launchState: SplashState = SplashState.SplashStateIdle.INSTANCE
        private set
    var loading = false
        private set
    var error: ErrorType? = null
        private set

    private var launchIntent: Intent? = null
    private var deepLink: String? = null
    private var animationCompleted = false

    fun currentState(): SplashViewState = state.value

    fun updateState(reducer: (SplashViewState) -> SplashViewState) = state.update(reducer)

    fun analytics() = LaunchTracker { name, params -> tracker.trackEvent(name, params) }

    fun consentFlag() = Flag(KEY_CONSENT_REQUIRED)

    fun errorPresenter() = ErrorPresenter { action -> SplashError(action) }

    fun setLoading(value: Boolean) {
        loading = value
    }

    fun setError(type: ErrorType) {
        error = type
        setLoading(false)
    }

    /** Starts the launch for [intent]: loads the data, then handles the intent's link. */
    fun launch(intent: Intent?) {
        launchIntent = intent
        launchState = SplashState.SplashStateLoading.INSTANCE
        error = null
        setLoading(true)
        viewModelScope.launch {
            ResultFlow(launchDataSource.load(), this@SplashViewModel).collect(StateCollector(this@SplashViewModel))
            if (error == null && currentState().isAppConfigurationAvailable) {
                DeepLinkHandler(intent, this@SplashViewModel).handle()
            }
        }
    }

    fun retry(action: SplashAction) = viewModelScope.launch { RetryHandler(action, this@SplashViewModel).handle() }

    fun retryLaunch() {
        updateState { SplashViewState() }
        launch(launchIntent)
    }

    fun handleResult(data: LaunchData): SplashViewState {
        setLoading(false)
        consentFlag().set(data.consentRequired)
        return currentState().copy(
            isAppConfigurationAvailable = true,
            destination = if (data.updateRequired) SplashDestination.UpdateRequired else null,
        )
    }

    /** A dynamic link the app was opened with, resolved to the link it stands for. */
    suspend fun handleDeepLink(intent: Intent) {
        deepLink = (tracker.handleDeepLink(intent) as? Uri)?.toString()
    }

    /** Otherwise the app's own module link the intent carries, to follow after the splash. */
    fun processDeepLink(intent: Intent) {
        if (deepLink == null && intent.data?.scheme == LINK_SCHEME) deepLink = intent.dataString
    }

    fun deepLinkAction(): String? = deepLink

    /** The launch is done: the splash may go on once the animation ends and consent is given. */
    fun finishLaunch() {
        launchState = SplashState.SplashStateDone.INSTANCE
        goOnIfReady()
    }

    fun onAnimationCompleted() {
        animationCompleted = true
        goOnIfReady()
    }

    /** Continue on the consent: accepted, the flag is cleared and the splash goes on. */
    fun onConsentAccepted() {
        consentFlag().set(false)
        updateState { it.copy(showConsent = false) }
        goOnIfReady()
    }

    private fun goOnIfReady() {
        val current = currentState()
        if (launchState !== SplashState.SplashStateDone.INSTANCE || !animationCompleted) return
        if (current.destination != null || current.showConsent) return
        val firstRun = !preferences.getBoolean(KEY_TUTORIAL_SHOWN, false)
        val next = if (firstRun && tutorialEnabled()) {
            preferences.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply()
            SplashDestination.Tutorial
        } else {
            SplashDestination.Next
        }
        updateState { it.copy(destination = next) }
    }

    /** The update-required dialog's Continue: the user goes on with this version. */
    fun onUpdateDialogContinue() {
        updateState { it.copy(destination = null) }
        goOnIfReady()
    }

    companion object {
        const val LINK_SCHEME = "smarttransfer"
        const val KEY_CONSENT_REQUIRED = "consent_required"
        const val KEY_TUTORIAL_SHOWN = "tutorial_shown"
    }
}
