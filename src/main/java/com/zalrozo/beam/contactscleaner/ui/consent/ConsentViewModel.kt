/*
 * Decides where the consent screen leads. The screen sends actions to onEvent, and the model
 * answers with NavigationCommands through emitEvent. The UI state is built once from string and
 * drawable resources. Back always maps to NavigateBack. Continue first checks the survey flag and
 * the subscription, then the contact permission. It leads either to home, after scheduling a usage
 * reminder, or to the permission screen. ResetReplayCache clears the replayed command after the
 * screen has navigated.
 */
package com.zalrozo.beam.contactscleaner.ui.consent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import app.resources4.StringRes
import dagger.hilt.android.lifecycle.HiltViewModel
import experiments.ExperimentKey
import experiment.Experiments
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.navigation.HomeRoute
import permission.PermissionManager
import app.navigation.PermissionRoute
import app.navigation.SubscriptionRoute
import state.ConsentUiState
import strings.StringResource
import subscription.SubscriptionRepository
import app.resources4.DrawableRes
import app.resources3.StringResourceIds
import usage.FeatureUsageChecker
import app.state4.StateViewModel

@HiltViewModel
class ConsentViewModel @Inject constructor(
    private val permissionManager: PermissionManager,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: FeatureUsageChecker,
    stringResource: StringResource,
) : StateViewModel<ConsentUiState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * When true, the next continue tap by a non-subscriber goes to the subscription screen and
     * clears this flag.
     */
    private var openedFromSurvey: Boolean = false

    /**
     * The experiment lookup runs on first access only and keeps its value for the life of the
     * model.
     */
    private val interstitialEnabled: Boolean by lazy {
        experiments.isEnabled(ExperimentKey.ShowInterstitialOnLandingPageContinueButton, ModuleType.CONTACT_CLEANER)
    }

    /**
     * Strings are resolved once, at construction, and are not looked up again later.
     */
    override val initialState = ConsentUiState(
        title = stringResource.get(StringRes.contacts_module),
        description = stringResource.get(StringResourceIds.lb_consent_screen_description),
        icon = DrawableRes.contacts_3d,
    )

    private fun checkContactPermission(): Boolean {
        return permissionManager.isGranted(PermissionType.READ_CONTACT)
    }

    /**
     * Each action runs in its own coroutine; commands go out on the view model's event bus.
     */
    fun onEvent(event: ConsentAction) {
        // The return@launch below ends only this action's coroutine, not later calls.
        viewModelScope.launch {
            when (event) {
                is ConsentAction.OnResume -> Unit
                is ConsentAction.OnBackPress -> {
                    emitEvent { NavigationCommand.NavigateBack }
                }
                is ConsentAction.OnContinueClick -> {
                    // A survey visit by a non-subscriber leads to the subscription screen once
                    if (!subscriptionRepository.isSubscribed() && openedFromSurvey) {
                        // Cleared before emitting, so only one tap is diverted: the first tap
                        // opens subscription, and a second tap falls through to the permission
                        // check.
                        openedFromSurvey = false
                        emitEvent { NavigationCommand.Navigate(SubscriptionRoute(false, true)) }
                        return@launch
                    }
                    // The permission is checked on every tap, so granting it on the permission
                    // screen and returning leads to home.
                    if (checkContactPermission()) {
                        // The reminder is scheduled before the home navigation is emitted.
                        featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
                        emitEvent { NavigationCommand.Navigate(HomeRoute) }
                    } else {
                        emitEvent { NavigationCommand.Navigate(PermissionRoute(REQUIRED_PERMISSIONS)) }
                    }
                }

                is ConsentAction.ResetReplayCache -> {
                    // Called by the screen right after it handles a Navigate command.
                    clearReplay()
                }
            }
        }
    }

    companion object {
        /**
         * The permission route receives this single-entry list, which holds only READ_CONTACT.
         */
        private val REQUIRED_PERMISSIONS = listOf(PermissionType.READ_CONTACT)
    }
}
