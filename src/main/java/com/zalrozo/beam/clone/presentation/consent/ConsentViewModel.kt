/*
 * Turns the user's consent answer into navigation. Accepting schedules a reminder for the clone
 * module and then navigates to type selection with the consent screen popped, while declining only
 * navigates back.
 */
package com.zalrozo.beam.clone.presentation.consent

import consent.ui.ConsentEvent
import consent.ui.ConsentUiState
import experiments.ExperimentKey
import experiment.Experiments
import javax.inject.Inject
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.reminder2.ReminderPolicy
import app.clone.navigation.CloneRoute
import app.state4.StateViewModel

class ConsentViewModel @Inject constructor(
    private val experiments: Experiments,
    private val appFeatureUsageChecker: ReminderPolicy,
) : StateViewModel<ConsentUiState, NavigationCommand>() {

    override val initialState: ConsentUiState = ConsentUiState()

    /**
     * Evaluated once on first access and cached for the lifetime of the view model.
     */
    private val showInterstitial by lazy {
        experiments.isEnabled(
            ExperimentKey.ShowInterstitialOnLandingPageContinueButton,
            ModuleType.CLONE
        )
    }

    fun onConsentEvent(consentEvent: ConsentEvent) {
        when (consentEvent) {
            is ConsentEvent.Accept -> {
                // The reminder is scheduled before the navigation event is emitted, so it is
                // queued even though the screen is about to leave.
                appFeatureUsageChecker.scheduleReminder(ModuleType.CLONE)
                emitAndSendEvent { NavigationCommand.NavigateWithPop(CloneRoute.TypeSelection) }
            }

            is ConsentEvent.Decline -> {
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        }
    }

    override fun onReleased() {
        // Only the loading flag changes here; copy keeps every other field of the current state.
        updateState { it.copy(loading = true) }
    }
}
