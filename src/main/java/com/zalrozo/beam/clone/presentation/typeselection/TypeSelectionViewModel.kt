/*
 * Drives the screen where the user picks a transfer role, and decides at creation whether an intro
 * is shown first. Once the intro is done or skipped, it reads the transferred apps once. If work
 * is pending, it offers a dialog that leads to pending tasks; otherwise it deletes leftover
 * transfer data in the background. User actions arrive through handleEvent and become navigation
 * commands or state copies through the inherited emitAndSendEvent and updateState. The
 * pending-apps and Capability.WHATSAPP messages are computed in parallel after each load and on
 * each resume, unless a stored navigate_back_to_home flag redirects the resume into a back
 * navigation.
 */
package com.zalrozo.beam.clone.presentation.typeselection

import abtesting.Experiments
import app.analytics3.AnalyticsTracker
import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import capabilities.Capability
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import app.dialog4.PendingActionsDialog
import app.core.dispatch.DispatcherProvider
import app.hotspot.DialogType
import app.hotspot.HotspotEvent
import app.hotspot.HotspotViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import mapper.TransferredApplicationMapper
import migration.ApkDirectoryContract
import app.ui.util.NavigationCommand
import app.connection3.ConnectionState
import preferences.KeyValueStore
import permissions.PermissionManager
import repository.TransferRepository
import app.resources3.StringResourceIds
import app.clone.navigation.CloneRoute
import showcase.ShowCaseChecker
import space.SpaceCalculator
import app.receiver.state.AppInstallRequest
import app.receiver.state.DeviceTypeButtonUiState
import strings.StringResource
import transfer.TransferRole

/**
 * ViewModel for the Type Selection screen.
 *
 * This is where users decide their role (sender or receiver).
 * Also handles:
 * - First-time user onboarding
 * - Checking for pending app installations
 * - WhatsApp restore recommendation
 */
class TypeSelectionViewModel(
    private val transferredApplicationRepository: TransferRepository,
    private val transferredApplicationMigrationRepository: ApkDirectoryContract,
    private val persistenceTransferredApplicationRepository: TransferRepository,
    private val transferredApplicationMapper: TransferredApplicationMapper,
    private val typeSelectionDialogProvider: PendingActionsDialog,
    private val storage: KeyValueStore,
    private val experiments: Experiments,
    private val dispatcher: DispatcherProvider,
    private val appIntroShowCaseChecker: ShowCaseChecker,
    private val spaceCalculator: SpaceCalculator,
    private val stringResource: StringResource,
    eventLogger: AnalyticsTracker,
    permissionManager: PermissionManager,
    networkStatusHelper: ConnectionState,
) : HotspotViewModel(
    stringResource,
    permissionManager,
    networkStatusHelper,
    experiments
), DefaultLifecycleObserver {

    /**
     * Mirrors the dialogType of currentState and is kept in step by the snapshotFlow collector
     * started in init.
     */
    private var dialogType: DialogType? = null

    // Whether completing the intro should (re)load the transferred apps.
    private var isInitialLoad = true

    /**
     * Starts with the send and receive how-to descriptions, resolved once at construction; uiState
     * exposes this flow read-only.
     */
    private val _uiState = MutableStateFlow(
        DeviceTypeButtonUiState(
            stringResource.getString(StringResourceIds.device_type_send_button_how_to_description),
            stringResource.getString(StringResourceIds.device_type_receive_button_how_to_description),
        )
    )
    val uiState: StateFlow<DeviceTypeButtonUiState> = _uiState.asStateFlow()

    init {
        eventLogger.identify("TypeSelection")
        // snapshotFlow emits currentState and then each new value when the snapshot state read
        // inside the block changes, for as long as viewModelScope lives.
        snapshotFlow { currentState }
            .onEach {
                dialogType = it.dialogType
            }.launchIn(viewModelScope)
        // Show the intro if needed; otherwise load the transferred apps right away.
        updateState {
            it.copy(showScreenIntro = appIntroShowCaseChecker.shouldShow("TypeSelectionIntro"))
        }
        // When the intro is showing, loading is deferred to the ScreenIntroCompleted branch of
        // handleEvent instead of running here.
        if (!currentState.showScreenIntro) loadApps()
    }

    /**
     * Handles incoming events from the user.
     * @param typeSelectionScreenEvents The event sent from the UI.
     */
    fun handleEvent(typeSelectionScreenEvents: TypeSelectionAction) {
        // Each event runs in its own coroutine, so suspending branches such as resolveEvent do not
        // block the caller.
        viewModelScope.launch {
            when (typeSelectionScreenEvents) {
                is TypeSelectionAction.NavigateWithContext -> {
                    // The send path always opens CloneTransferActivity with TransferRole.SOURCE as
                    // the start route extra, without consulting resolveEvent.
                    emitAndSendEvent {
                        NavigationCommand.LaunchIntent(
                            Intent(typeSelectionScreenEvents.context, CloneTransferActivity::class.java)
                                .putExtra("transfer_start_route_name", TransferRole.SOURCE)
                        )
                    }
                }

                is TypeSelectionAction.LaunchWithContext -> {
                    // A null route from resolveEvent ends this coroutine, so no navigation is
                    // emitted.
                    val route = resolveEvent(HotspotEvent.TransferStateAction, true) ?: return@launch
                    emitAndSendEvent {
                        // Only a ReceiverConnection route opens CloneTransferActivity with
                        // TransferRole.TARGET; every other route is handed to
                        // NavigationCommand.Navigate as is.
                        when (route) {
                            is CloneRoute.ReceiverConnection ->
                                NavigationCommand.LaunchIntent(
                                    Intent(typeSelectionScreenEvents.context, CloneTransferActivity::class.java)
                                        .putExtra("transfer_start_route_name", TransferRole.TARGET)
                                )
                            else                             -> NavigationCommand.Navigate(route)
                        }
                    }
                }

                TypeSelectionAction.SendUserToPendingAction    -> navigateToPendingTasks()
                is TypeSelectionAction.ResetReplayCache        -> clearReplay()
                is TypeSelectionAction.ScreenIntroCompleted -> {
                    // Uses the same "TypeSelectionIntro" key that init passes to shouldShow.
                    appIntroShowCaseChecker.markShown("TypeSelectionIntro")
                    updateState { it.copy(showScreenIntro = false) }
                    // isInitialLoad stays true until loadApps runs, and loadApps sets it back to
                    // true only when it raises the pending dialog. Completing an intro reopened
                    // through ShowIntro therefore reloads the apps in that case, but not after a
                    // load that cleaned up.
                    if (isInitialLoad) {
                        loadApps()
                    }
                }

                is TypeSelectionAction.BackPress               -> emitAndSendEvent { NavigationCommand.NavigateBack }
                is TypeSelectionAction.ShowIntro               -> updateState { it.copy(showScreenIntro = true) }
            }
        }
    }

    /** Navigates to the Pending Tasks screen. */
    private fun navigateToPendingTasks() = emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.PendingTasks) }


    private fun loadApps() {
        // This is a fresh list for each call; it only collects the mapped apps so the
        // NOT_INSTALLED entries can be counted.
        val apks: SnapshotStateList<AppInstallRequest> = mutableStateListOf()
        // Cleared synchronously, before the coroutine starts, so a ScreenIntroCompleted handled
        // afterwards does not start a second load.
        isInitialLoad = false
        viewModelScope.launch {
            // first() takes only the current value of the repository flow, so later changes do not
            // raise the dialog again.
            val transferredApplications = transferredApplicationRepository.observeTransferredApplications().first()
            apks.addAll(transferredApplicationMapper.map(transferredApplications))

            // For example, one NOT_INSTALLED entry among any number of others gives a count of 1,
            // so the flag is true.
            val notInstalledApks = (apks.count { it.status == AppInstallRequest.InstallStatus.NOT_INSTALLED }) > 0

            // The dialog appears when an app still awaits installation or when the
            // Capability.WHATSAPP flag is stored as true; a missing key counts as false.
            if (notInstalledApks || storage.loadOrDefault(Capability.WHATSAPP.key, false, Boolean::class.java)) {
                // Re-arming the flag lets a later intro completion run loadApps again while work
                // is still pending.
                isInitialLoad = true
                updateState {
                    // The positive button navigates to PendingTasks and then dismisses the dialog;
                    // the dismiss callback only closes it.
                    it.copy(
                        dialogConfiguration = typeSelectionDialogProvider.buildConfiguration(
                            onPositiveClick = {
                                navigateToPendingTasks()
                                dismissDialog()
                            },
                            onDismiss = {
                                dismissDialog()
                            }
                        ),
                    )
                }
            } else {
                // Nothing is pending, so the leftover transfer data is cleaned up.
                viewModelScope.launch(dispatcher.io) {
                    // Delete the leftover APK directory.
                    runCatching {
                        // runCatching swallows any exception from the deletion, so clearAll below
                        // still runs.
                        transferredApplicationMigrationRepository.apkDirectory().deleteRecursively()
                    }
                    persistenceTransferredApplicationRepository.clearAll()
                }
            }
        }
        // Starts immediately, alongside the load coroutine above rather than after it, and reads
        // the repository on its own.
        observeRecommendations()
    }


    /**
     * Loads the WhatsApp restore and pending apps messages in parallel and puts them into the UI state.
     */
    private fun observeRecommendations() {
        // Both lookups run on the IO dispatcher; because the async children belong to this launch,
        // a failure in one cancels the other and this coroutine.
        viewModelScope.launch(dispatcher.io) {
            val whatsappJob = async { whatsappRestoreMessage() }
            val appsJob = async { pendingAppsMessage() }

            // Both results are awaited before a single updateState, so the two messages appear in
            // the state together.
            val whatsappRestoreMessage = whatsappJob.await()
            val pendingTransfersMessage = appsJob.await()

            updateState {
                it.copy(
                    showWhatsappRecommendation = whatsappRestoreMessage,
                    showAppsRecommendation = pendingTransfersMessage,
                )
            }
        }
    }

    private suspend fun pendingAppsMessage(): String? {
        // Counts only the transferred apps that are still NOT_INSTALLED; for example, 3 such apps
        // give "3" to the message and none gives null.
        val apks = transferredApplicationMapper.map(transferredApplicationRepository.observeTransferredApplications().first())
        val appCount = apks.count { it.status == AppInstallRequest.InstallStatus.NOT_INSTALLED }
        return if (appCount == 0) {
            null
        } else {
            stringResource.getString(StringResourceIds.install_pending_apps, appCount.toString())
        }
    }

    /**
     * Returns null unless the Capability.WHATSAPP flag is stored as true, in which case the size
     * is computed.
     */
    private suspend fun whatsappRestoreMessage(): String? {
        val whatsappDownloaded = storage.loadOrDefault(
            Capability.WHATSAPP.key,
            false,
            Boolean::class.java
        )
        return if (!whatsappDownloaded) {
            null
        } else {
            // A null size is shown as 0, and the number is passed as text; a result of 5, for
            // example, fills the string with "5".
            val storageCalculationResult = spaceCalculator.calculateSize(Capability.WHATSAPP)
            stringResource.getString(
                StringResourceIds.restore_gbs_of_whatsapp_data,
                (storageCalculationResult ?: 0L).toString()
            )
        }
    }

    /**
     * Called when the screen comes back into view (ON_RESUME).
     * Navigates back if that was requested through storage, otherwise refreshes the recommendations.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Runs the DefaultLifecycleObserver default, which does nothing, before this screen's own
        // handling.
        super<DefaultLifecycleObserver>.onResume(owner)
        if (storage.loadOrDefault(
                "navigate_back_to_home",
                false,
                Boolean::class.java
            )
        ) {
            // The flag is cleared before navigating so it causes only one back navigation; left
            // set, every later resume would navigate back again.
            storage.store("navigate_back_to_home", false)
            emitAndSendEvent { NavigationCommand.NavigateBack }
        } else {
            // Without the flag, each resume recomputes both messages from a fresh repository read
            // and a fresh stored flag.
            observeRecommendations()
        }
    }

    companion object

}
