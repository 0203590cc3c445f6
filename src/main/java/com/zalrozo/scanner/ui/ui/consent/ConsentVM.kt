/*
 * Handles the consent screen's events and gates navigation to the scanner on permissions. Accept
 * first stores a stop action that navigates to the scanner screen, popping this one. It then runs
 * that action at once if every required permission is granted, and otherwise opens the permission
 * screen. onResume calls runStopAction again, so returning from that screen can retry the stored
 * navigation. The scanner-open event is logged once, when the view model is created.
 */
package com.zalrozo.scanner.ui.ui.consent

import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import experiments.ExperimentKey
import experiments.Experiments
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import profile.ProfileApi
import app.ui.navigation.Route
import app.state4.StateViewModel

class ConsentVM(
    private val permissionManager: PermissionManager,
    private val experiments: Experiments,
    private val adRepository: ScannerHost,
    eventLogger: AnalyticsTracker,
) : StateViewModel<ProfileApi, NavigationCommand>(
    stateSource = adRepository.overlay
    ),
    DefaultLifecycleObserver {
    companion object {
        private val requiredPermissions = arrayOf<PermissionType>()

        /** Permissions passed to the permission screen alongside the required ones. */
        private val skippedPermissions = arrayOf<PermissionType>()

        /**
         * Logged through eventLogger.identify during init.
         */
        const val EVENT_SCANNER_OPEN = "scanner_open"
    }

    override val initialState = ProfileApi()
    private val showInterstitialOnContinue by lazy { isInterstitialEnabled() }

    init {
        eventLogger.identify(EVENT_SCANNER_OPEN)
    }

    fun onEvent(event: ConsentEvent) {
        viewModelScope.launch {
            when (event) {
                ConsentEvent.Back -> emitEvent { NavigationCommand.NavigateBack }

                // Store the scanner navigation and run it once the required permissions are granted
                ConsentEvent.Accept -> {
                    // The action is stored before the permission check so that both the immediate
                    // path and the later onResume call can run it.
                    setStopAction { emitEvent { NavigationCommand.NavigateWithPop(Route.ScannerScreen(launchHistory = true)) } }
                    checkPermissionsAndContinue { runStopAction() }
                }

                ConsentEvent.NavigationHandled -> clearReplay()
            }
        }
    }

    /**
     * Runs the default resume handling first, then calls runStopAction.
     */
    override fun onResume(owner: LifecycleOwner)
        = super<DefaultLifecycleObserver>.onResume(owner).also { runStopAction() }

    /** Runs [block] if all required permissions are granted, otherwise opens the permission screen. */
    private fun checkPermissionsAndContinue(block: suspend () -> Unit) {
        viewModelScope.launch {
            // With an empty requiredPermissions array, all() returns true, so block runs straight
            // away.
            val themesAlreadyGranted = requiredPermissions.all { permissionManager.isGranted(it) }
            if (themesAlreadyGranted) {
                block()
            } else {
                // Both lists go into the route; the stop action stays stored for onResume.
                emitEvent { NavigationCommand.Navigate(Route.Permission(requiredPermissions.toList(), skippedPermissions.toList())) }
            }
        }
    }

    /**
     * Evaluated at most once, through the lazy delegate on showInterstitialOnContinue.
     */
    private fun isInterstitialEnabled() = experiments.isEnabled(ExperimentKey.ShowInterstitialOnLandingPageContinueButton,
        ModuleType.SCANNER)
}
