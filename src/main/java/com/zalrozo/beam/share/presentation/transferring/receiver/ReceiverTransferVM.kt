/*
 * Runs the receiving side of a share transfer screen. On creation it marks a share as performed,
 * sends a ready packet to the sender, and decides whether a rewarded ad must play first. It then
 * either sends a remote receiver to the file permission screen or starts observing transfer
 * events. Events from the repository update a TransferringState (sizes, completion, dialogs) and
 * the received file groups, and user actions arrive through onEvent. Files are only requested once
 * two flags hold, shouldShowAd and dataReceived. Disconnects go through disconnectAfterDelay,
 * which cancels, waits, stops the transfer and shows an interstitial before navigating home.
 */
package com.zalrozo.beam.share.presentation.transferring.receiver

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.account.ModuleType
import adevents.AdEvent as AdRequest
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import app.apk.ApkFileSource
import app.apk.ApkSource
import app.common.util.shouldShowAdOnCompletion
import app.common.util.toContentRes
import receiving.DataReceiverRepository
import receiving.connect
import receiving.sendMessage
import receiving.sendPacket
import receiving.transferEvents
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import app.core2.TransferMode2
import app.dialog2.DialogConfigurationFactory
import app.files2.FileGroup
import app.notify.Dispatcher
import app.install3.dispatch
import app.permission2.PermissionResult
import receiverui.ReceiverUiEvent
import receiverui.TransferDialogType
import app.permission2.TransferringState
import app.resources3.StringResourceIds
import app.scanner2.ScannerHost
import app.source.NativeAdDisplayer
import app.state4.StateViewModel
import app.state4.TransferStateViewModel
import app.storage3.KeyValueStore2
import app.transfer.model.FileInfo
import app.transfer.model.TransferStatus
import app.transfer5.ConnectionState
import app.transfer5.Payload
import app.ui.util.NavigationCommand
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import backend.BackendEventsUploader
import permission3.PermissionMapper
import share.navigation.NavTypes
import share.navigation.ShareTransferRoute
import share.receiver.ReceiverConnectionDataUi
import permissions.PermissionManager
import transfer.PacketDataHolder
import strings.StringResource
import experiments.ExperimentKey
import experiments.Experiments
import capability.Capability
import session.TransferSessionRepository
import formatting.BytesFormatter
import dispatch.DispatchOptions
import dispatch.ExecutionMode as Priority
import java.io.File
import kotlin.reflect.typeOf

/**
 * The base is built with defaultCount 1 and the overlay and preview taken from adRepository;
 * storage is used only during init and is not kept as a property.
 */
class ReceiverTransferVM(
    private val context: Context,
    private val dataReceiverRepo: DataReceiverRepository,
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val dispatcher: DispatcherProvider,
    private val adRepository: ScannerHost,
    private val transferSessionRepository: TransferSessionRepository,
    private val capabilityPermissionProvider: PermissionMapper,
    private val dialogProvider: DialogConfigurationFactory,
    private val packetDataHolder: PacketDataHolder,
    private val experiments: Experiments,
    private val formatter: BytesFormatter,
    private val backendEventsUploader: BackendEventsUploader,
    private val nativeAdDisplayer: NativeAdDisplayer,
    storage : KeyValueStore2,
) : TransferStateViewModel<TransferringState>(defaultCount=1, overlay=adRepository.getOverlay(), preview = adRepository.getPreview()), LifecycleObserver {

    companion object {
        /**
         * Opening a received file in scanAndUploadFiles needs this permission before its folder is
         * dispatched as APK sources.
         */
        private val installPermission = PermissionType.INSTALL_APP
    }

    /**
     * Set once the user confirms a disconnect, so the later Disconnect event neither logs
     * analytics nor shows the disconnect dialog.
     */
    private var manuallyDisconnected = false
    /**
     * Keeps the wait-for-sender dialog to at most one showing for this ViewModel's lifetime.
     */
    private var uploadWaitShown = false
    /**
     * True once a PermissionRequired event has arrived, so onAdCompleted knows it must call
     * refreshFiles itself.
     */
    private var dataReceived = false
    /**
     * True means the pre-transfer ad has finished or is not needed, so files may be requested from
     * the sender.
     */
    private var shouldShowAd = false
    /**
     * Capabilities from the last PermissionRequired event; in local mode they are sent back when
     * the file permission is still missing.
     */
    private var receivedFiles = emptyList<Capability>()
    /**
     * Compose state so the UI recomposes; each DataInfo event replaces the whole list.
     */
    private val receivedFilesState = mutableStateOf<List<FileGroup>>(emptyList())
    val receivedFileGroups: List<FileGroup> get() = receivedFilesState.value

    /**
     * Null for local transfers; a non-null value selects remote mode everywhere (connect call,
     * permission flow, analytics names). The nullable nav type map is needed to decode the route
     * argument.
     */
    private val remoteConnection = savedStateHandle.toRoute<ShareTransferRoute.ReceiverTransfer>(
        mapOf(typeOf<ReceiverConnectionDataUi?>() to NavTypes.nullableNavType)
    ).connectionData
    /**
     * A getter, so the permission type is looked up from the FILES capability on every access.
     */
    private val filePermission get() = capabilityPermissionProvider.toPermissionType(Capability.FILES, false)
    val progressState = mutableStateOf(false)
    /**
     * Lazy, so the experiment is read once, when uiState is built.
     */
    private val nativeAdEnabled = lazy { experiments.isEnabled(ExperimentKey.ShowNativeAdOnReceiverWhileTransferring, ModuleType.SHARE) }

    /**
     * The native ad view shows only if the ad host is active and the experiment is on; the
     * transfer-complete dialog handlers later switch it off.
     */
    private val uiState = TransferringState(showNativeAdView = adRepository.isActive() && nativeAdEnabled.value)

    init {
        // Default for the ad gate: closed only when the pre-transfer ad experiment is on.
        shouldShowAd = !experiments.isEnabled(ExperimentKey.ShowAdBeforeStartTransfer, ModuleType.SHARE)
        // with brings markSharePerformed, an extension declared in BravoTixViewModel, into scope
        // for storage.
        with(BravoTixViewModel) { storage.markSharePerformed() }

        eventLogger.identify("ReceiverTransfer")

        // A remote receiver without the file permission goes to the permission screen first; the
        // PermissionResult.Default branch of onEvent then starts observing. Otherwise observing
        // starts right away.
        viewModelScope.launch {
            if (remoteConnection != null && !permissionManager.isGranted(filePermission)) {
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        ShareTransferRoute.Permission(listOf(filePermission))
                    )
                }
            } else {
                observeTransferState();
            }
        }

        // Only local transfers with the experiment on play a rewarded ad, tagged "sr_rec_str_ad",
        // and onAdCompleted opens the gate; in every other case the gate opens here.
        if (experiments.isEnabled(ExperimentKey.ShowAdBeforeStartTransfer, ModuleType.SHARE) && remoteConnection == null) {
            setTag("sr_rec_str_ad")
            showAd(AdType.REWARDED) { onAdCompleted() }
        } else {
            shouldShowAd = true
        }

        viewModelScope.launch {
            // The ready packet is sent in both local and remote mode, whatever the permission
            // state.
            dataReceiverRepo.sendPacket(SenderPacket.ReceiverReadyPacket)
        }

        if (remoteConnection == null) {
            eventLogger.logEvent("share_local_download_started")
        } else {
            eventLogger.logEvent("share_remote_download_started")
        }

    }

    override val initialState: TransferringState get() {
        return uiState
    }

    /**
     * Starts two child coroutines on viewModelScope: one connects to the remote sender (skipped
     * when remoteConnection is null) and one collects transferEvents, so events are handled while
     * the connect call is still running.
     */
    private fun observeTransferState() {
        viewModelScope.launch {
            launch {
                remoteConnection?.let {
                    // The remote connection is built from the id, name and platform passed in the
                    // navigation route.
                    dataReceiverRepo.connect(
                        TransferMode2.Remote(ReceiverConnectionData(it.id, it.name, it.platform)),
                    )
                }
            }
            launch {
                dataReceiverRepo.transferEvents.collect { event ->
                    when (event) {
                        is TransferEvent.TransferStarted -> {
                            // The total is the sum of the sizes in event.data, e.g. files of 1000
                            // and 2000 bytes give 3000 before compact formatting.
                            updateState { state ->
                                state.copy(totalDataSize = formatter.formatSizeCompact(event.data.sumOf { it.size }))
                            }
                        }

                        is TransferEvent.PermissionRequired -> {
                            // Files are only requested now if the ad gate is open; otherwise
                            // onAdCompleted asks for them later using dataReceived.
                            receivedFiles = event.data
                            dataReceived = true
                            if(shouldShowAd) refreshFiles()
                        }

                        is TransferEvent.DataInfo -> {
                            // Only Bytes payloads with non-empty file lists are kept, so every
                            // remaining list has a first element to name its group.
                            val files = event.list.mapNotNull {
                                when (val packet = it.payload) {
                                    is Payload.Bytes -> packet.data.takeIf(List<FileInfo>::isNotEmpty)
                                    Payload.Empty -> null
                                }
                            }
                            // A group's content resource comes from the first file's capability
                            // alone.
                            val list = files.map{ FileGroup(it.first().capability.toContentRes(), it.toList()) }
                            updateReceivedFiles(list)

                            // The transferred size sums every entry in event.list, including those
                            // whose payloads were dropped above.
                            updateState { state ->
                                state.copy(transferDataSize = formatter.formatSizeCompact(event.list.sumOf { it.size }))
                            }
                        }

                        is TransferEvent.TransferEnd -> {
                            // Marked completed before the dialog, so a Disconnect event that
                            // follows the end is neither logged nor shown.
                            updateState { it.copy(isCompleted = true) }
                            // The dialog chosen depends on the file groups from the latest
                            // DataInfo event.
                            showDialogFor(TransferDialogType.TRANSFER_COMPLETE)
                            // Backend events are uploaded on both completion and disconnect.
                            backendEventsUploader.upload()
                            // Two events are logged, a transfer-completed name and a
                            // download-completed name, each picked by local or remote mode.
                            val event =
                                if (remoteConnection == null) "share_local_transfer_completed" else "share_receiver_remote_transfer_completed"
                            eventLogger.logEvent(event)
                            eventLogger.logEvent(
                                if (remoteConnection == null) "share_local_download_completed"
                                else "share_remote_download_completed"
                            )
                        }

                        is TransferEvent.Disconnect -> {
                            backendEventsUploader.upload()
                            // Unexpected disconnects only: the event name depends on mode and
                            // reason, e.g. remote with MANUAL gives
                            // "share_remote_receiver_manual_discon", local with any other reason
                            // gives "share_local_receiver_internal_discon".
                            if (!currentState.isCompleted && !manuallyDisconnected) {
                                val event = if (remoteConnection == null) {
                                    if (event.disconnectionType == DisconnectReason.MANUAL)
                                        "share_local_receiver_manual_discon"
                                    else "share_local_receiver_internal_discon"
                                } else {
                                    if (event.disconnectionType == DisconnectReason.MANUAL)
                                        "share_remote_receiver_manual_discon"
                                    else "share_remote_receiver_internal_discon"
                                }
                                eventLogger.logEvent(event)

                                showDialogFor(TransferDialogType.DISCONNECT)
                            }
                        }

                        is TransferEvent.Reconnection -> handleReconnectionState(event.reconnectionState)
                        is TransferEvent.WaitForSenderToUploadData -> {
                            // Shown at most once, because showDialogFor checks uploadWaitShown.
                            showDialogFor(TransferDialogType.WAIT_FOR_SENDER_TO_UPLOAD_DATA)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Every branch runs inside a viewModelScope coroutine; ReceiverUiEvent cases are matched here
     * too, and any other event is ignored.
     */
    fun onEvent(event: PermissionResult) {
        viewModelScope.launch {
            when (event) {
                is PermissionResult.Default -> {
                    // Reached on return from the permission screen. In local mode the sender gets
                    // an empty list when the permission is granted, or the stored receivedFiles
                    // otherwise. In remote mode a grant starts observing and a denial stops and
                    // goes home.
                    val permissionGranted = permissionManager.isGranted(filePermission)
                    if (remoteConnection == null) {
                        dataReceiverRepo.sendMessage(
                            ReceiverMessage.SendPermissionInfo(requestCapabilities = if (permissionGranted) emptyList() else receivedFiles)
                        )
                    } else {
                        if (permissionGranted) {
                            observeTransferState()
                        } else {
                            disconnectAndShowDone()
                        }
                    }
                }

                is ReceiverUiEvent.Disconnect -> {
                    // The dialog's callbacks are updateDialogConfiguration, which with no argument
                    // clears the dialog, and onManualDisconnect.
                    val dialog = dialogProvider.createTwoActionDialog(
                        ::updateDialogConfiguration,
                        ::onManualDisconnect
                    )
                    updateDialogConfiguration(dialog)
                }

                is ReceiverUiEvent.Done -> {
                    // The interstitial is optional and tagged "sr_rec_end_ad"; either path ends in
                    // disconnectAndShowDone.
                    if (experiments.shouldShowAdOnCompletion()) {
                        setTag("sr_rec_end_ad")
                        showAd(AdType.INTERSTITIAL) { disconnectAndShowDone() }
                    } else {
                        disconnectAndShowDone()
                    }
                }

                is ReceiverUiEvent.ResetNavigation -> {
                    clearReplayBase()
                }

                is ReceiverUiEvent.OnFileOpened -> scanAndUploadFiles(event.fileInfo)

                else -> Unit
            }
        }
    }

    /**
     * Runs on the IO dispatcher: it turns progress on, tells the sender to cancel, gives that
     * message 2000 ms before stopping the transfer, then shows an interstitial whose callback
     * navigates home.
     */
    private suspend fun disconnectAfterDelay() {
        withContext(dispatcher.io) {
            updateState { it.copy(progress = true) }
            dataReceiverRepo.sendMessage(ReceiverMessage.Cancel)
            delay(2000)
            dataReceiverRepo.stopTransfer()
            setTag("sr_rec_dscnt_ad")
            showAd(AdType.INTERSTITIAL) { disconnectAndShowDone() }
        }
    }

    /**
     * The callback is stored before anything else. When the ad host is inactive it is invoked at
     * once, so the flow never waits on an ad. For BANNER or NATIVE with an active host, nothing is
     * shown and the callback is not invoked here.
     */
    private fun showAd(adType: AdType, onAdFinished: () -> Unit) {
        setAdCallback(onAdFinished)
        if (adRepository.isActive()) {
            when (adType) {
                // The tag read by getTag is the one the caller set with setTag just before calling
                // showAd.
                AdType.REWARDED -> showRewardedAd(AdRequest.Show(getTag()))
                AdType.INTERSTITIAL -> showInterstitialAd(AdRequest.Show(getTag()))
                AdType.BANNER, AdType.NATIVE -> Unit
            }
            return
        }
        invokeAdCallback()
    }

    /**
     * The progress flag follows the base class activation callbacks: on here, off in onDeactivate.
     */
    override fun onActivate() {
        updateState { it.copy(progress = true) }
    }

    override fun onDeactivate() {
        updateState{it.copy(progress = false)}
        super.onDeactivate()
    }

    /**
     * The flag is set before the disconnect starts, so the Disconnect event this causes is not
     * logged or shown a second time.
     */
    private fun onManualDisconnect() {
        updateDialogConfiguration()
        val event =
            if (remoteConnection == null) "share_local_receiver_manual_discon" else "share_remote_receiver_manual_discon"
        eventLogger.logEvent(event)
        manuallyDisconnected = true
        viewModelScope.launch {
            disconnectAfterDelay()
        }
    }

    /**
     * Each network problem maps to its own dialog; Connected maps to null, which clears any
     * reconnection dialog still showing.
     */
    private fun handleReconnectionState(reconnectionState: ConnectionState) {
        val dialog = when (reconnectionState) {
            is ConnectionState.ConnectedWithDifferentNetwork -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnect_to_previous_network))
            is ConnectionState.IpAddressChanged -> dialogProvider.createCancelDialog(::onReconnectClicked)
            is ConnectionState.NoNetworkConnected -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnect_with_network))
            is ConnectionState.Reconnecting -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnecting_dont_close_app))

            is ConnectionState.Connected -> null
        }
        updateState { it.copy(dialogConfiguration = dialog) }
    }

    /**
     * The cancel dialog shown for an IP address change calls this; it clears the dialog and
     * disconnects through the same delayed path.
     */
    private fun onReconnectClicked() {
        updateState { it.copy(dialogConfiguration = null) }
        viewModelScope.launch {
            disconnectAfterDelay()
        }
    }

    /**
     * The end point for ad callbacks and for a denied permission: it stops the transfer, then
     * navigates home.
     */
    private fun disconnectAndShowDone() {
        viewModelScope.launch {
            dataReceiverRepo.stopTransfer()
            emitAndSendEvent { NavigationCommand.Navigate(ShareTransferRoute.Home) }
        }
    }

    /**
     * The disconnect coroutine is launched and the dialog is cleared at once, without waiting for
     * it.
     */
    private fun onDisconnectConfirmed() {
        viewModelScope.launch {
            disconnectAfterDelay()
        }
        updateDialogConfiguration()
    }

    /**
     * Opens the ad gate; if PermissionRequired already arrived during the ad, the files are
     * requested now.
     */
    private fun onAdCompleted() {
        shouldShowAd = true
        if(dataReceived) refreshFiles()
    }

    private fun dismissDialog() {
        updateDialogConfiguration()
    }

    /**
     * Keeps the current dialog while progress is on, and sets manuallyDisconnected only after
     * disconnectAfterDelay returns.
     */
    private fun onReconnectWait() {
        viewModelScope.launch {
            updateState { it.copy(progress = true, dialogConfiguration = it.dialogConfiguration) }
            disconnectAfterDelay()
            manuallyDisconnected = true
        }
    }

    private fun dismissWaitDialog() {
        updateDialogConfiguration()
    }

    /**
     * Each of the three transfer-complete callbacks marks the state completed, hides the native ad
     * view and clears the dialog.
     */
    private fun onTransferCompleteDismiss() {
        updateState { it.copy(isCompleted = true, showNativeAdView = false) }
        updateDialogConfiguration()
    }

    private fun onTransferCompleteRetry() {
        updateState { it.copy(isCompleted = true, showNativeAdView = false) }
        updateDialogConfiguration()
    }

    private fun onTransferCompleteClose() {
        updateState { it.copy(isCompleted = true, showNativeAdView = false) }
        updateDialogConfiguration()
    }

    private fun updateReceivedFiles(list: List<FileGroup>) {
        receivedFilesState.value = list
    }

    /**
     * Called with no argument it clears the dialog, which lets it serve as a no-argument dialog
     * callback.
     */
    private fun updateDialogConfiguration(dialogConfiguration: DialogConfiguration? = null) {
        updateState { it.copy(dialogConfiguration = dialogConfiguration) }
    }

    /**
     * With the file permission granted, an empty capability list tells the sender nothing is
     * missing; otherwise the permission screen opens and the result comes back through onEvent.
     */
    private fun refreshFiles() {
        viewModelScope.launch {
            if (permissionManager.isGranted(filePermission)) {
                dataReceiverRepo.sendMessage(ReceiverMessage.SendPermissionInfo(emptyList()))
            } else {
                emitAndSendEvent { NavigationCommand.Navigate(ShareTransferRoute.Permission(listOf(filePermission))) }
            }
        }
    }

    /**
     * Without the install permission it only navigates to the permission screen. Otherwise
     * progressState stays true while the chosen file's folder is walked.
     */
    private fun scanAndUploadFiles(info: FileInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            if(!permissionManager.isGranted(installPermission)) {
                emitAndSendEvent { NavigationCommand.Navigate(ShareTransferRoute.Permission(listOf(installPermission))) }
                return@launch
            }
            try {
                progressState.value = true
                val file = File(info.path)
                // Every file in the chosen file's folder becomes an APK source
                val list: List<ApkSource>? = file.parentFile?.walkTopDown()
                    ?.mapNotNull { if (it.isFile) ApkFileSource(it) else null }?.toList()
                // The list is null when the file has no parent folder, and then nothing is
                // dispatched; otherwise all sources go out in one IMMEDIATE call.
                if (list != null)
                    Dispatcher.instance.dispatch(
                        *list.toTypedArray(),
                        options = DispatchOptions.Builder().apply { setMode(Priority.IMMEDIATE) }.build()
                    )
            } catch (ex: Throwable) {
                // Any error, including one from walking the folder, is printed and swallowed;
                // finally always clears progressState.
                ex.printStackTrace()
            } finally {
                progressState.value = false
            }
        }
    }

    /**
     * The session and packet data are cleared before the base class clears itself.
     */
    override fun onCleared() {
        transferSessionRepository.clear()
        packetDataHolder.clear()
        super.onCleared()
    }

    private fun showDialogFor(type: TransferDialogType) {
        when (type) {
            TransferDialogType.DISCONNECT -> {
                // The confirm action disconnects through onDisconnectConfirmed.
                val dialog = dialogProvider.createConfirmDialog(::onDisconnectConfirmed)
                updateDialogConfiguration(dialog)
            }

            TransferDialogType.DISCONNECT_WARNING -> {
                val dialog = dialogProvider.createTwoActionDialog(
                    ::dismissDialog,
                    ::onReconnectWait
                )
                updateDialogConfiguration(dialog)
            }

            TransferDialogType.TRANSFER_COMPLETE -> {
                // Files are split by TRANSFERRED status. No successes (including no files at all)
                // gives an info dialog, and no failures gives a dismiss dialog. Otherwise a
                // message uses both counts, e.g. 3 transferred and 2 failed give 3 and 5.
                val files = receivedFileGroups.flatMap { it.files }
                val (successful, failed) = files.partition { it.stateType.state == TransferStatus.TRANSFERRED }
                val dialog = when {
                    successful.isEmpty() -> dialogProvider.createInfoDialog(::onTransferCompleteDismiss)
                    failed.isEmpty() -> dialogProvider.createDismissDialog(::onTransferCompleteClose)
                    else -> {
                        val message =
                            stringResource.getString(StringResourceIds.you_have_received_files_successfully, successful.size, successful.size + failed.size)
                        dialogProvider.createMessageActionDialog(message, ::onTransferCompleteRetry)
                    }
                }
                updateDialogConfiguration(dialog)
            }
            TransferDialogType.WAIT_FOR_SENDER_TO_UPLOAD_DATA -> {
                // This early return is what keeps the wait dialog to a single showing.
                if (uploadWaitShown) return
                uploadWaitShown = true
                val dialog = dialogProvider.createRetryDialog(::dismissWaitDialog)
                updateDialogConfiguration(dialog)
            }
        }
    }
}
