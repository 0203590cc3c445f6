/*
 * Turns consent screen events into navigation commands, with UI state drawn from the scanner
 * host's overlay through StateViewModel. An open event is logged once when the VM is constructed.
 * Continue is gated by a permission check that either runs the given action or routes to the
 * permission screen. Each event is handled in its own coroutine on viewModelScope, so navigation
 * is emitted asynchronously.
 */
package com.zalrozo.network.information.ui.ui.consent

import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import experiments.ExperimentKey
import experiments.Experiments
import app.account.ModuleType
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import app.navigation2.Route
import app.consent5.ConsentUiState
import app.state4.StateViewModel

/**
 * Consent landing VM. Navigates on to the network information screen once the required
 * permissions are granted, otherwise to the permission screen.
 */
class ConsentVM(
    private val permissionManager: PermissionManager,
    private val experiments: Experiments,
    private val adRepository: ScannerHost,
    eventLogger: AnalyticsTracker,
) : StateViewModel<ConsentUiState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    private val initialUiState = ConsentUiState()

    /**
     * Returns the one stored instance, so every read of the initial state yields the same object.
     */
    override val initialState: ConsentUiState get() = initialUiState

    /** Whether the interstitial experiment for the Continue button is on for the network module. */
    val interstitialEnabled: Boolean by lazy {
        // Read once on first access and cached, so later experiment changes are not seen by this
        // VM.
        experiments.isEnabled(
            ExperimentKey.ShowInterstitialOnLandingPageContinueButton,
            ModuleType.NETWORK
        )
    }

    init {
        // Runs in the constructor, so the event is logged once per VM instance, not per screen
        // resume.
        eventLogger.logEvent(OPEN_EVENT)
    }

    companion object {

        const val OPEN_EVENT = "networkanalyzer_open "

        /**
         * Every entry must be granted for Continue to proceed; the same list is passed to the
         * permission route as the required set.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            PermissionType.LOCATION_SETTINGS,
            PermissionType.LOCATION,
            PermissionType.READ_PHONE_STATE
        )


        /**
         * Never checked by launchPermissionCheck; only forwarded to the permission route as the
         * other set.
         */
        private val USAGE_PERMISSIONS = arrayOf(
            PermissionType.ACTION_USAGE_ACCESS_SETTINGS
        )
    }

    fun handleEvent(event: ConsentEvent) {
        viewModelScope.launch {
            when (event) {
                is ConsentEvent.ResetReplayCache -> {
                    clearReplay()
                }

                is ConsentEvent.OnContinueClick -> {
                    // launchPermissionCheck starts a nested coroutine, so this handler returns
                    // before the check finishes.
                    launchPermissionCheck {
                        emitEvent { NavigationCommand.Navigate(Route.NetworkInformation) }
                    }
                }

                is ConsentEvent.OnBackPress -> {
                    emitEvent { NavigationCommand.NavigateBack }
                }
                is ConsentEvent.OnResume -> {
                }
            }
        }
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Routes the lifecycle callback through handleEvent so resumes share the same event path
        // as UI events.
        handleEvent(ConsentEvent.OnResume.INSTANCE)
    }


    /**
     * Runs [action] only if all required permissions are granted; navigates to the permission
     * screen otherwise.
     */
    private fun launchPermissionCheck(
        action: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // all stops at the first denied entry; if LOCATION is denied, READ_PHONE_STATE is not
            // queried and the permission route is emitted instead.
            if (REQUIRED_PERMISSIONS.all { permissionManager.isGranted(it) }) {
                action()
            } else {
                emitEvent {
                    NavigationCommand.Navigate(
                        Route.Permission(
                            requiredPermissionTypeArray = REQUIRED_PERMISSIONS.toList(),
                            otherPermissionTypeArray = USAGE_PERMISSIONS.toList()
                        )
                    )
                }
            }
        }
    }
}
