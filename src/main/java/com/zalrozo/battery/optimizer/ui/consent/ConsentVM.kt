/*
 * Drives the battery consent screen by turning user choices into one-shot navigation commands.
 * onEvent handles accept by going back, and decline by checking three permissions in turn: the
 * first missing one sends the user to the permission screen, and only when all are granted does it
 * navigate to battery status. Navigation flows through a channel that the screen collects via
 * eventFlow.
 */
package com.zalrozo.battery.optimizer.ui.consent

import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import dagger.hilt.android.lifecycle.HiltViewModel
import destinations.BatteryStatusDestination
import destinations.PermissionDestination
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import uistate.ConsentUiState

@HiltViewModel
class ConsentVM @Inject constructor(
    private val permissionManager: PermissionManager,
    private val adRepository: ScannerHost,
    eventLogger: AnalyticsTracker,
) : StateViewModel<ConsentUiState, Any>(stateSource = adRepository.overlay),
    DefaultLifecycleObserver {

    private val uiState = ConsentUiState()

    /**
     * Default rendezvous channel: send suspends until the screen collects, so commands are neither
     * dropped nor replayed, and each goes to one collector.
     */
    private val navEvents = Channel<NavigationCommand>()
    val eventFlow = navEvents.receiveAsFlow()

    override val initialState: ConsentUiState get() = uiState

    init {
        // Logged each time a view model instance is created.
        eventLogger.logEvent("battery_information_open")
    }

    fun onEvent(event: ConsentEvent) {
        viewModelScope.launch {
            when (event) {
                is ConsentEvent.ConsentAccepted -> {
                    navEvents.send(NavigationCommand.NavigateBack)
                }

                is ConsentEvent.ConsentDeclined -> {
                    requestPermissions {
                        navEvents.send(NavigationCommand.Navigate(BatteryStatusDestination))
                    }
                }
            }
        }
    }

    private fun requestPermissions(onAllGranted: suspend () -> Unit) {
        viewModelScope.launch {
            // Example: with SETTINGS granted and PUSH_NOTIFICATIONS missing, the loop stops there,
            // sends one route listing all three types, and onAllGranted is skipped.
            REQUIRED_PERMISSIONS.forEach { permission ->
                if (!permissionManager.isGranted(permission)) {
                    // Registers a retry that re-runs this same check and, once everything is
                    // granted, opens battery status.
                    setStopAction {
                        requestPermissions {
                            navEvents.send(NavigationCommand.Navigate(BatteryStatusDestination))
                        }
                    }
                    navEvents.send(
                        NavigationCommand.Navigate(
                            PermissionDestination.buildRoute(requiredPermissionTypeArray = REQUIRED_PERMISSIONS)
                        )
                    )
                    return@launch
                }
            }
            onAllGranted()
        }
    }

    private companion object {
        val REQUIRED_PERMISSIONS: Array<PermissionType> = arrayOf(
            PermissionType.SETTINGS,
            PermissionType.PUSH_NOTIFICATIONS,
            PermissionType.BLUETOOTH_CONNECT,
        )
    }
}
