/*
 * Turns consent-screen events into navigation commands for the share feature. Each event is
 * handled in a coroutine on viewModelScope. Acceptance sends a back navigation. Confirmation first
 * calls isFirstTime for the SHARE module and then navigates to the share home route. Dismissal
 * calls clearReplay. Commands reach StateViewModel through emitAndSendEvent.
 */
package com.zalrozo.beam.share.presentation.consent

import androidx.lifecycle.viewModelScope
import app.account.ModuleType
import app.consent.ui.ConsentEvent
import app.consent.ui.ConsentUiState
import app.reminder2.ReminderPolicy
import app.state4.StateViewModel
import app.ui.util.NavigationCommand
import kotlinx.coroutines.launch
import share.navigation.ShareRoute
import experiments.ExperimentKey
import experiment.Experiments

class ConsentViewModel(
    experiments: Experiments,
    private val appFeatureUsageChecker: ReminderPolicy
) : StateViewModel<ConsentUiState, NavigationCommand>(1) {

    /**
     * A single state instance is created at construction and returned on every initialState read.
     */
    private val uiState = ConsentUiState()

    private val showInterstitialOnLandingPage by lazy {
        isInterstitialEnabled(experiments)
    }

    override val initialState: ConsentUiState get() = uiState

    fun onConsentEvent(consentEvent: ConsentEvent) {
        viewModelScope.launch {
            when (consentEvent) {
                is ConsentEvent.ConsentAccepted -> postEffect {
                    dismissEffect()
                }

                is ConsentEvent.ConsentConfirmed -> {
                    // This call is made with SHARE and true before the navigation effect is
                    // posted.
                    appFeatureUsageChecker.isFirstTime(ModuleType.SHARE, true)
                    postEffect {
                        showDialogEffect()
                    }
                }

                is ConsentEvent.ConsentDismissed -> finishFlow()
            }
        }
    }

    private fun postEffect(function: () -> NavigationCommand) {
        emitAndSendEvent(function)
    }

    private fun finishFlow() = clearReplay()

    private fun dismissEffect() = NavigationCommand.NavigateBack

    private fun showDialogEffect() = NavigationCommand.Navigate(ShareRoute.Home)

    private fun isInterstitialEnabled(experiments: Experiments) = experiments.isEnabled(
        ExperimentKey.ShowInterstitialOnLandingPageContinueButton,
        ModuleType.SHARE
    )
}
