/*
 * Turns consent screen events into navigation commands. onEvent runs in viewModelScope and sends
 * each command through the base class's emitAndSendEvent. Continue first tells the reminder policy
 * about the bookmarks module, then navigates with a pop. A lazy flag reads the interstitial
 * experiment.
 */
package com.zalrozo.bookmarks.ui.ui.screens.consent

import androidx.lifecycle.viewModelScope
import experiments.ExperimentKey
import experiments.Experiments
import app.reminder2.ReminderPolicy
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.destinations.results.BookmarkRoute
import app.consent.ConsentUiState
import app.state4.StateViewModel

class ConsentScreenViewModel(
    private val experiments: Experiments,
    private val appFeatureUsageChecker: ReminderPolicy,
) : StateViewModel<ConsentUiState, NavigationCommand>(1) {

    /**
     * Never reassigned, so initialState returns the same default instance on every read.
     */
    private val mutableState: ConsentUiState = ConsentUiState()

    override val initialState: ConsentUiState
        get() = mutableState

    fun onEvent(consentScreenEvent: ConsentEvent) {
        viewModelScope.launch {
            when (consentScreenEvent) {
                is ConsentEvent.OnBackPress -> postAction { NavigationCommand.NavigateBack }
                is ConsentEvent.OnContinueClick -> {
                    // Called before the navigation is posted, and its return value is not used.
                    appFeatureUsageChecker.isFirstTime(ModuleType.BOOKMARKS, true)
                    postAction {
                        NavigationCommand.NavigateWithPop(BookmarkRoute.Categories)
                    }
                }
            }
        }
    }

    private fun postAction(function: () -> NavigationCommand) {
        emitAndSendEvent(function)
    }

    /**
     * Evaluated on first access and then cached for the ViewModel's lifetime, so later experiment
     * changes are not seen.
     */
    val interstitialEnabled: Boolean by lazy {
        checkInterstitialEnabled()
    }

    /**
     * Check experiment to decide whether to show the interstitial or not
     */
    private fun checkInterstitialEnabled(): Boolean {
        return experiments.isEnabled(ExperimentKey.ShowInterstitialOnLandingPageContinueButton, ModuleType.BOOKMARKS)
    }

}
