/*
 * Runs the receiver's waiting screen in a clone transfer. It collects the receiver repository's
 * transfer events, checks for write permissions that are still missing, shows permission,
 * terminate and disconnection dialogs, and navigates to the transferring screen or back.
 * Construction logs the peer's platform and model, then starts collecting into collectJob. That
 * job is cancelled as soon as navigation to the transferring screen is emitted. Dialogs reach the
 * UI through the state's dialogConfiguration, while dialogType keeps the last requested type so
 * handleDialogType can re-run the permission check. Disconnect paths dispatch Cancel, stop the
 * transfer, then set the inherited tag and a NavigateBack start action.
 */
package com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender

import abtesting.Experiments
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import capabilities.Capability
import capabilityinteractor.CapabilityInteractor
import app.clone.navigation.CloneRoute
import app.config3.AppConfiguration
import app.contacts.DisconnectReason
import datareceiver.DataReceiverRepository
import app.context.ReceiverMessage
import app.context.TransferEvent
import app.core.dispatch.DispatcherProvider
import app.install3.shouldShowRewardedOnReceiverTransferStart
import app.storage3.KeyValueStore2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import osversion.OsVersionChecker
import transfer.PacketDataHolder
import permission3.PermissionMapper
import permissions.PermissionManager
import app.resources3.StringResourceIds
import senderdialog.DialogType
import senderdialog.WaitingForSenderDialogProvider
import app.dialog5.WaitingForSenderScreenViewState
import strings.StringResource
import telephony.DeviceTelephonyFeature
import app.state4.StateViewModel

/**
 * The base class takes its state source from adRepository's overlay, and the lifecycle observer
 * hooks drive the loading flag below.
 */
class WaitingForSenderScreenViewModel(
    private val applicationConfiguration: AppConfiguration,
    private val dataReceiverRepo: DataReceiverRepository,
    private val permissionManager: PermissionManager,
    private val eventLogger: AnalyticsTracker,
    private val waitingForSenderDialogProvider: WaitingForSenderDialogProvider,
    private val adRepository: ScannerHost,
    private val capabilityInteractor: CapabilityInteractor,
    private val capabilityPermissionProvider: PermissionMapper,
    private val packetDataHolder: PacketDataHolder,
    private val stringResource: StringResource,
    private val osVersionChecker: OsVersionChecker,
    private val experiments: Experiments,
    private val dispatcher: DispatcherProvider,
    private val deviceTelephonyFeature: DeviceTelephonyFeature,
    private val storage: KeyValueStore2,
) : StateViewModel<WaitingForSenderScreenViewState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * Holds the last type passed to showDialog and stays null until the first dialog. clearDialog
     * does not reset it, so handleDialogType still sees the type after the dialog is closed.
     */
    private var dialogType: DialogType? = null
    /**
     * Set by the first Disconnect event or by confirming the terminate dialog. Once it is true,
     * later Disconnect events neither log nor show a dialog, so a user-confirmed disconnect does
     * not also raise the error dialog.
     */
    private var wasDisconnectedDueToAnotherAppEvent = false

    private var collectJob: Job? = null
    /**
     * Capabilities from the latest PermissionRequired event. This is the list reported back when
     * nothing is missing.
     */
    private var capabilityList = listOf<Capability>()
    /**
     * The subset of capabilityList whose write permissions are not granted. Each checkPermissions
     * run recomputes it, and it feeds both the dialog texts and the Permission route.
     */
    private var selectedCapabilityList = listOf<Capability>()

    override val initialState = WaitingForSenderScreenViewState()

    /**
     * The connection is logged before collection starts, so the identify call and connection_info
     * event come first.
     */
    init {
        logConnectionType()
        sendEventAndCollectChange()
    }

    override fun onDeactivate() {
        updateState { it.copy(loading = false) }
        super.onDeactivate()
    }

    override fun onReleased() {
        updateState { it.copy(loading = true) }
    }

    /**
     * Every action is handled in a new coroutine; Idle is the only action and opens the terminate
     * dialog.
     */
    fun event(waitingForSenderEvent: WaitingForSenderAction) {
        viewModelScope.launch {
            when (waitingForSenderEvent) {
                is WaitingForSenderAction.Idle -> {
                    showDialog(DialogType.DISCONNECT_BTN_CLICKED)
                }
            }
        }
    }

    /**
     * Runs after a disconnect. It calls onDismiss for the clone module, sets the tag and sets a
     * start action that emits NavigateBack.
     */
    private fun waitingRewardAdJob() {
        adRepository.onDismiss(AdModule.CLONE)
        tag = "cl_rec_wat_dis_ad"
        setStartAction {
            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        // The interstitial check decides between starting with a load state for the tag and
        // calling stop.
        if (adRepository.onBarcode(AdModule.CLONE, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    private fun sendEventAndCollectChange() {
        collectJob = viewModelScope.launch {
            // Events arrive in emission order. DataInfo and any other unlisted event types are
            // ignored here.
            dataReceiverRepo.getTransferStateFlow().collect(collector = object : FlowCollector<TransferEvent> {
                override suspend fun emit(value: TransferEvent) {
                    when (value) {
                        is TransferEvent.DataInfo -> {}
                        is TransferEvent.Disconnect -> {
                            if (!wasDisconnectedDueToAnotherAppEvent) {
                                wasDisconnectedDueToAnotherAppEvent = true
                                // A MANUAL reason logs the manual event; any other reason logs the
                                // internal one.
                                eventLogger.logEvent(
                                    if (value.disconnectionType == DisconnectReason.MANUAL) {
                                        "clone_receiver_manual_discon"
                                    } else {
                                        "clone_receiver_internal_discon"
                                    }
                                )
                                showDialog(DialogType.DISCONNECTION_OCCURRED_DIALOG)
                            }
                        }
                        is TransferEvent.TransferStarted -> {
                            // Cancelling collectJob inside this call also cancels the coroutine
                            // running this collector, so no event after TransferStarted is
                            // handled.
                            navigateToTransferringAndStopCollecting()
                        }
                        is TransferEvent.PermissionRequired -> {
                            capabilityList = value.data
                            // If either SMS or MMS was requested, the current default SMS app is
                            // stored before permissions are checked.
                            if (capabilityList.any { it == Capability.SMS || it == Capability.MMS }) {
                                saveDefaultSmsApp()
                            }
                            checkPermissions()
                        }

                        else -> {}
                    }
                }

            })
        }
    }

    private fun checkPermissions() {
        viewModelScope.launch {
            // Keeps only the capabilities whose write permission (forReading false) is not
            // granted. For example, a request for CONTACTS and FILES with contacts already granted
            // leaves only FILES.
            selectedCapabilityList = capabilityList.filter { capability ->
                val listOfPermissions =
                    capabilityPermissionProvider.toPermissionType(
                        capability,
                        false
                    )
                !permissionManager.isGranted(
                    listOfPermissions
                )
            }

            // An empty request also takes the else branch, so SendPermissionInfo carries an empty
            // list and the screen moves on.
            if (selectedCapabilityList.isNotEmpty()) {
                showDialog(DialogType.DIALOG_PERMISSIONS_REQUIRED)
            } else {
                dataReceiverRepo.dispatchEvent(ReceiverMessage.SendPermissionInfo(capabilityList))
                showAdAndNavigateToReceiverTransferringScreen()
            }
        }
    }

    private fun navigateToReceiverTransferringScreen() {
        navigateToTransferringAndStopCollecting()
    }

    private fun navigateToTransferringAndStopCollecting() {
        emitEvent { NavigationCommand.Navigate(CloneRoute.ReceiverTransferring) }
        // The navigation is emitted first, and then collection stops.
        collectJob?.cancel()
    }

    private fun showAdAndNavigateToReceiverTransferringScreen() {
        viewModelScope.launch(dispatcher.getIo()) {
            // Both conditions must hold. In that case navigation is deferred to the start action
            // after resumeWith; otherwise it happens at once. Either way the work runs on the IO
            // dispatcher.
            if (experiments.shouldShowRewardedOnReceiverTransferStart() && adRepository.isActive()) {
                tag = "cl_rec_strt_tr_ad"
                setStartAction {
                    navigateToReceiverTransferringScreen()
                }
                resumeWith(AdState.LoadState(tag))
            } else {
                navigateToReceiverTransferringScreen()
            }
        }
    }

    private fun saveDefaultSmsApp() {
        // When getDefaultSmsApp returns null, nothing is stored and any earlier value is kept.
        deviceTelephonyFeature.getDefaultSmsApp()?.let {
            storage.store("last_default_sms_app", it)
        }
    }

    private fun logConnectionType() {
        eventLogger.identify("WaitingForSender")
        // The logged value joins a platform prefix and the peer's model name. An Android peer with
        // model name M1 gives "Android: M1"; any peer for which isAndroid is false is labelled
        // iOS.
        val peerName = packetDataHolder.getDeviceInformation().model.name
        eventLogger.trackEvent(
            "connection_info",
            mapOf(
                "connection_info" to (if (packetDataHolder.isAndroid()) "Android: " else "iOS: ") + peerName
            )
        )
    }

    fun handleDialogType() {
        // Does nothing before the first dialog. Only the permission type leads to any action.
        val type = dialogType ?: return
        when (type) {
            DialogType.DIALOG_PERMISSIONS_REQUIRED -> {
                // This assignment is replaced when checkPermissions recomputes the list in its
                // coroutine. The net effect is a fresh check against the current grants, which
                // either reopens the dialog or moves on.
                selectedCapabilityList = capabilityList
                checkPermissions()
            }

            DialogType.DISCONNECT_BTN_CLICKED, DialogType.DISCONNECTION_OCCURRED_DIALOG -> Unit
        }
    }

    /**
     * Maps a capability to the quoted name of the permission it needs. Capabilities that need no
     * permission text return null.
     */
    private fun getPermissionText(capability: Capability): String? {
        val permissionMessage = when (capability) {
            Capability.SMS, Capability.MMS -> {
                stringResource.getString(
                    StringResourceIds.default_sms_app
                )
            }

            // These media and app capabilities share one text, chosen by whether the OS supports
            // manage-storage access.
            Capability.APPS, Capability.AUDIOS, Capability.FILES, Capability.VIDEOS,
            Capability.PICTURES, Capability.WHATSAPP, Capability.LINE -> {
                if (osVersionChecker.supportsManageStorage()) {
                    stringResource.getString(
                        StringResourceIds.manage_storage
                    )
                } else {
                    stringResource.getString(
                        StringResourceIds.write_storage
                    )
                }
            }

            Capability.CALENDERS -> {
                stringResource.getString(
                    StringResourceIds.write_calendar
                )
            }

            Capability.CONTACTS -> {
                stringResource.getString(
                    StringResourceIds.write_contacts
                )
            }

            Capability.CALL_LOGS -> {
                stringResource.getString(
                    StringResourceIds.write_call_logs
                )
            }

            Capability.SETTINGS -> {
                stringResource.getString(
                    StringResourceIds.write_settings
                )
            }

            Capability.MEMOS, Capability.BOOKMARKS, Capability.QR_CODES, Capability.UNKNOWN -> {
                null
            }
        }

        // The text is wrapped in double quotes; a null stays null.
        return permissionMessage?.let { "\"$it\"" }
    }

    private fun showDialog(type: DialogType) {
        // The type is recorded before the coroutine starts, so handleDialogType sees it even
        // before the dialog appears in state.
        dialogType = type
        viewModelScope.launch {
            val dialog = when (type) {
                DialogType.DIALOG_PERMISSIONS_REQUIRED -> {
                    waitingForSenderDialogProvider.createPermissionDialog(
                        capabilityNames = selectedCapabilityList.mapNotNull {
                            getPermissionText(
                                it
                            )
                        }.toSet().toList(),
                        confirm = {
                            clearDialog()
                            emitEvent {
                                NavigationCommand.Navigate(
                                    CloneRoute.Permission(
                                        permissionTypeArray = selectedCapabilityList.map {
                                            capabilityPermissionProvider.toPermissionType(
                                                capability = it,
                                                forReading = false
                                            )
                                        }.toSet().toList()
                                    )
                                )
                            }
                        },
                        dismiss = {
                            viewModelScope.launch {
                                // Dismissing still reports to the sender, but it sends the
                                // capabilities that are missing permission, not the full request.
                                dataReceiverRepo.dispatchEvent(ReceiverMessage.SendPermissionInfo(selectedCapabilityList))
                            }
                            clearDialog()
                        }
                    )
                }

                DialogType.DISCONNECT_BTN_CLICKED -> {
                    tag = "cl_rec_wat_ds_occ_ad"
                    waitingForSenderDialogProvider.createTerminateDialog(
                        dismiss = {
                            clearDialog()
                        },
                        confirm = {
                            clearDialog()
                            wasDisconnectedDueToAnotherAppEvent = true
                            disconnect(userInitiated = true)
                        }
                    )
                }

                DialogType.DISCONNECTION_OCCURRED_DIALOG -> {
                    tag = "cl_rec_wat_dis_ad"
                    // The error dialog's single action disconnects without the manual log and then
                    // clears the dialog.
                    waitingForSenderDialogProvider.createErrorDialog {
                        disconnect()
                        clearDialog()
                    }
                }
            }
            updateState { it.copy(dialogConfiguration = dialog) }
        }
    }

    private fun disconnect(userInitiated: Boolean = false) {
        viewModelScope.launch {
            if (userInitiated) eventLogger.logEvent("clone_receiver_manual_discon")
            // Cancel is dispatched while the transfer is still running. stopTransfer follows after
            // a 120 ms pause, and only then is the NavigateBack start action set up.
            dataReceiverRepo.dispatchEvent(ReceiverMessage.Cancel)
            delay(120)
            dataReceiverRepo.stopTransfer()
            waitingRewardAdJob()
        }
    }

    private fun clearDialog() {
        // Only the dialog is cleared; dialogType keeps its last value.
        updateState { it.copy(dialogConfiguration = null) }
    }

    companion object
}
