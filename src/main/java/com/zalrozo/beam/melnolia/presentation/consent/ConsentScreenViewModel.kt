/*
 * Turns consent-screen actions into navigation commands emitted through the StateViewModel base.
 * On continue, it first checks the storage permission: when granted, it schedules a storage
 * reminder and navigates home; otherwise it navigates to the permission screen. Back navigates
 * back, a replay-cache reset clears replayed events, and resume does nothing.
 */
package com.zalrozo.beam.melnolia.presentation.consent

import androidx.lifecycle.viewModelScope
import consent.ConsentUiState
import app.destinations.HomeScreenDestination
import app.destinations.PermissionScreenDestination
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.permission.api.PermissionManager
import app.ui.util.NavigationCommand
import storage.StorageVersionChecker
import app.reminder2.ReminderPolicy
import app.state4.StateViewModel
import experiments.ExperimentKey
import experiments.Experiments

class ConsentScreenViewModel(
    private val permissionManager: PermissionManager,
    private val experiments: Experiments,
    private val appFeatureUsageChecker: ReminderPolicy,
) : StateViewModel<ConsentUiState, NavigationCommand>(1) {

    override val initialState: ConsentUiState = ConsentUiState()
    /**
     * Evaluated on first access only, asking the experiments source whether the interstitial flag
     * is on for the storage module.
     */
    private val interstitialEnabled by lazy { isInterstitialEnabled() }

    /**
     * Each action runs in its own coroutine on viewModelScope, so this returns before any command
     * is emitted.
     */
    fun onEvent(consentScreenEvent: ConsentAction) {
        viewModelScope.launch {
            when (consentScreenEvent) {
                ConsentAction.OnBackPress.INSTANCE   -> updateStateWith { NavigationCommand.NavigateBack }
                ConsentAction.OnContinueClick.INSTANCE -> launchPermitted {
                    appFeatureUsageChecker.scheduleReminder(ModuleType.STORAGE)
                    updateStateWith { buildRequest() }
                }
                is ConsentAction.ResetReplayCache -> onContinueClicked()
                ConsentAction.OnResume.INSTANCE -> {}
            }
        }
    }

    private fun launchPermitted(function: suspend () -> Unit)  = runWhenPermitted(function)
    private fun updateStateWith(function: () -> NavigationCommand) = emitAndSendEvent(function)
    private fun isInterstitialEnabled(): Boolean  = experiments.isEnabled(ExperimentKey.ShowInterstitialOnLandingPageContinueButton, ModuleType.STORAGE)
    private fun onContinueClicked() = clearReplay()

    /**
     * Launches its own coroutine, and the passed block runs only when the permission is granted;
     * otherwise the permission route is emitted.
     */
    private fun runWhenPermitted(function: suspend () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(STORAGE_PERMISSION)) function()
            else updateStateWith { buildPermissionRequest() }
        }
    }

    private fun buildRequest() = NavigationCommand.Navigate(HomeScreenDestination.createRoute())

    /**
     * Requests the storage permission, adding write-storage access only on devices without scoped
     * storage; otherwise the second argument is null.
     */
    private fun buildPermissionRequest() = NavigationCommand.Navigate(
        PermissionScreenDestination.createRoute(
            arrayOf(STORAGE_PERMISSION),
            if (!StorageVersionChecker.hasScopedStorage()) arrayOf(PermissionType.WRITE_STORAGE) else null
        ))

    companion object {
        // Resolved once when the companion is initialised, and shared by the permission check and
        // the permission request.
        private val STORAGE_PERMISSION = StorageVersionChecker.storagePermission()
    }
}
