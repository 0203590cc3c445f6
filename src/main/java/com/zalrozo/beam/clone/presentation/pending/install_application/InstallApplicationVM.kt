/*
 * Keeps a live list of transferred applications and installs them on request, gating each install
 * on the install-app permission and sometimes showing a rewarded ad. The repository flow fills
 * installedApps, which backs the UI state. onEvent registers the install as the stop action, then
 * either calls stop() at once or navigates to the permission screen, and onResume calls stop()
 * again once the permission is held. Each install streams statuses into the list entry at the
 * request's slot and counts successful installs.
 */
package com.zalrozo.beam.clone.presentation.pending.install_application

import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.receiver.state.AppInstallRequest
import app.receiver.state.AppInstallRequest.InstallStatus
import com.zalrozo.permission.api.model.PermissionType
import experiments.Experiments
import app.install.ApplicationUiState
import installer.AppInstaller
import app.install3.shouldShowAdOnAppInstall
import kotlinx.coroutines.launch
import mapper.TransferredApplicationMapper
import app.ui.util.NavigationCommand
import permission.PermissionManager
import app.clone.navigation.CloneRoute
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import transfer.TransferRepository

/**
 * Also a DefaultLifecycleObserver; it must be added to a lifecycle for the onResume permission
 * re-check to run.
 */
class InstallApplicationVM internal constructor(
    private val transferredApplicationRepository: TransferRepository,
    private val appInstaller: AppInstaller,
    private val permissionManager: PermissionManager,
    private val adRepository: ScannerHost,
    private val transferredApplicationMapper: TransferredApplicationMapper,
    private val experiments: Experiments,
    eventLogger: AnalyticsTracker
) : StateViewModel<ApplicationUiState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * Counts INSTALLED statuses since the last reset, which happens when the ad experiment is off
     * or when the rewarded ad's start action runs.
     */
    private var installCount = 0
    /**
     * Compose snapshot list shared with uiState; each repository emission replaces its contents,
     * and installs update single entries by slot.
     */
    private val installedApps = mutableStateListOf<AppInstallRequest>()

    private val uiState = ApplicationUiState(
        applications = installedApps
    )

    override val initialState: ApplicationUiState
        get() = uiState

    init {
        eventLogger.identify("InstallApplication")
        // Collects in viewModelScope, so the list follows the repository until the view model is
        // cleared.
        loadTransferredApplications()
    }

    override fun onDeactivate() {
        updateState { it.copy(loading = false) }
        super.onDeactivate()
    }

    override fun onReleased() {
        updateState { it.copy(loading = true) }
    }

    private fun loadTransferredApplications() {
        viewModelScope.launch {
            transferredApplicationRepository.observeTransferredApplications().collect {
                // Each emission replaces the list contents, so entries match the latest
                // emission.
                installedApps.clear()
                installedApps.addAll(transferredApplicationMapper.map(it))
            }
        }
    }

    private fun handleInstallRequest(request: InstallApplicationEvent.InstallRequest) {
        viewModelScope.launch {
            // Cleared only by an INSTALLED or NOT_INSTALLED status; INSTALLING leaves it set.
            updateState { it.copy(applicationInstalling = true) }

            appInstaller.install(request.context, request.application)
                .collect { status ->
                    when (status) {
                        InstallStatus.INSTALLED -> {
                            installCount++

                            updateState { it.copy(applicationInstalling = false) }
                        }

                        InstallStatus.NOT_INSTALLED -> {
                            updateState { it.copy(applicationInstalling = false) }
                        }

                        InstallStatus.INSTALLING -> {}
                    }

                    // update the installed application
                    installedApps[request.slot] = installedApps[request.slot].copy(status = status)

                    // Example: with the experiment on, two INSTALLED statuses take installCount
                    // from 0 to 2 and request the rewarded ad; with it off, the count is reset
                    // after every status, so no ad is requested.
                    if (!experiments.shouldShowAdOnAppInstall()) {
                        installCount = 0
                    } else if (installCount == 2) {
                        // showAd reads this inherited tag when it builds the AdState.LoadState.
                        tag = "cl_ins_app_ad"
                        showAd(adType = AdType.REWARDED) {
                            installCount = 0
                        }
                    }
                }
        }
    }

    /**
     * The action is registered as the start action before the availability check, so it is set on
     * every path.
     */
    private fun showAd(
        adType: AdType,
        action: () -> Unit
    ) {
        if (adType == AdType.INTERSTITIAL) {
            adRepository.onDismiss(AdModule.CLONE)
        }

        setStartAction { action() }

        // When onBarcode returns false, stop() is called and no load state is started or resumed.
        if (!adRepository.onBarcode(AdModule.CLONE, adType)) {
            return stop()
        }

        // Only REWARDED is requested in this class; BANNER and NATIVE do nothing here.
        when (adType) {
            AdType.INTERSTITIAL -> startWith(AdState.LoadState(adTag = tag))

            AdType.BANNER -> Unit

            AdType.NATIVE -> Unit

            AdType.REWARDED -> resumeWith(AdState.LoadState(adTag = tag))
        }
    }

    fun onEvent(event: InstallApplicationEvent) {
        viewModelScope.launch {
            when (event) {
                is InstallApplicationEvent.InstallRequest -> {
                    // Registered before the permission check, so the same request is held whether
                    // stop() is called here or later from onResume.
                    setStopAction { handleInstallRequest(event) }

                    if (permissionManager.hasPermission(installPermission)) {
                        stop()
                    } else {
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                CloneRoute.Permission(
                                    listOf(installPermission),
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-checks the permission on every resume and calls stop() when it is held, the same call
     * onEvent makes when the permission was already granted.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)

        if (permissionManager.hasPermission(installPermission)) {
            stop()
        }
    }

    private companion object {
        /**
         * The one permission checked in onEvent and onResume and passed to the permission route.
         */
        private val installPermission = PermissionType.INSTALL_APP
    }
}
