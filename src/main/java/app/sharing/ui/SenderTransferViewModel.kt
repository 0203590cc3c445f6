/*
 * Drives the sender side of a file-sharing transfer screen, turning events from the data sender
 * repository into UI state, dialogs and calls to abstract hooks that a subclass implements. A
 * collector started in init receives each SenderEvent. It starts the transfer once the hash check
 * comes back empty, rebuilds the item list and the transferred size on progress, and opens the
 * completion or disconnect dialog. Dialog callbacks and SenderUiEvents from the screen route back
 * into the same session control. Stopping and restarting a session both run one order: stop
 * sending, send StopSession to the peer, wait two seconds, then disconnect. The busy flag and the
 * completed state decide whether a later disconnect still shows a dialog.
 */
package app.sharing.ui

import transferui.DialogType as FileExplorerMode
import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.viewModelScope
import app.apk.ApkFileSource
import apk.PackageSource
import backend.BackendEventsUploader
import showcase.ShowCaseChecker
import app.state4.StateViewModel
import category.toCategory
import app.storage2.Clipboard
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.transfer.common.components.share.sending.ShareSendingScreenArgs
import com.zalrozo.transfer.common.model.TransferMode
import com.aomta.data.migration.api.model.APKTransferMode
import connection.ConnectionEvent
import app.transfer5.Payload as PacketContent
import app.core2.ContentType
import app.core.dispatch.DispatcherProvider
import engine.TransferSessionRepository
import files.FileItem
import app.transfer.model.TransferStatus
import formatting.BytesFormatter
import installer.Installer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import mapper.ContentMapper
import model.SourceData
import modes.toConnectionType
import options.Confirmation
import options.InstallOptions
import permissions.PermissionManager
import remote.RemoteStorageRepository
import resources.R
import session.TransferSessionSource
import strings.StringResource
import transfer.DataSenderRepository
import transfer.PacketDataHolder
import transfer.SenderCommand
import transfer.SenderEvent
import transfer.TransferRequest
import java.io.File
import app.ui.util.NavigationCommand
import ra.AdConfigurationEvent
import files.category
import files.state
import files.status
import formatting.formatSize
import mapper.map
import session.getPreSelectedData
import transfer.disconnect
import transfer.eventsFlow
import transfer.sendCommand
import transfer.sendData
import transfer.stopSending

abstract class SenderTransferViewModel(
    private val clipboardManager: Clipboard,
    private val dataSenderRepo: DataSenderRepository,
    private val contentMapper: ContentMapper,
    private val transferSessionRepository: TransferSessionSource,
    private val engineTransferSessionRepository: TransferSessionRepository,
    private val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val dispatcher: DispatcherProvider,
    private val formatter: BytesFormatter,
    private val permissionManager: PermissionManager,
    private val dialogProvider: TransferDialogProvider,
    private val packetDataHolder: PacketDataHolder,
    private val backendEventsUploader: BackendEventsUploader,
    private val showCaseChecker: ShowCaseChecker,
    private val remoteStorageRepository: RemoteStorageRepository,
    private val isEnabled: Boolean,
    private val title: String,
    private val senderTransferScreenArgs: ShareSendingScreenArgs,
    initialCount: Int = 0,
    initialBytes: Long = 0L,
    initialTotalBytes: Long = 0L,
    eventFlow: kotlinx.coroutines.flow.Flow<AdConfigurationEvent>? = null,
    effectFlow: kotlinx.coroutines.flow.Flow<AdConfigurationEvent>? = null,
) : StateViewModel<ShareSendingUiState, NavigationCommand>(stateSource = eventFlow, eventSource = effectFlow), f_2 {

    /**
     * Preselected session data grouped by content type. It is the payload sent when the hash check
     * comes back empty, and its flattened size is the first count in the completion dialog.
     */
    val transferGroups = contentMapper.map(transferSessionRepository.getPreSelectedData()).toMutableMap()

    /**
     * Compose-observable list of files grouped by category. It is replaced wholesale by
     * onItemsUpdatedList and by each Progress event, and the completion dialog reads it to count
     * finished files.
     */
    var transferItems: List<SourceData> by mutableStateOf(emptyList())
        private set

    /**
     * True only while updateFileInfo is collecting and installing files; reset to false after
     * success or a caught failure.
     */
    var uploadInProgress: MutableState<Boolean> = mutableStateOf(false)
        private set

    private val mutableUiEvents = MutableStateFlow<Any?>(null)
    private val uiEvents = mutableUiEvents.asStateFlow()

    private val mutablePendingEvents = MutableStateFlow<Any?>(null)
    val pendingEvents = mutablePendingEvents.asStateFlow()

    private var isFirstLaunch = true

    // Set once a restart was requested from the disconnect warning; suppresses the disconnect dialog.
    private var isBusy = false

    private val remoteStorageLimit = remoteStorageRepository.getAvailableSpace()

    /**
     * The screen starts from the enabled flag and title passed to the constructor; every other
     * field keeps its ShareSendingUiState default.
     */
    override val initialState: ShareSendingUiState = ShareSendingUiState(isEnabled = isEnabled, title = title)

    /**
     * Decides the connection type for every send and command, and whether TransferEnd notifies the
     * remote storage repository.
     */
    val transferMode: TransferMode = senderTransferScreenArgs.transferMode

    init {
        // Event collection starts at construction, so the collector is already active before the
        // screen issues its first command.
        observeSessionEvents()
    }

    /**
     * Called with the raw item list of each ItemsUpdated event.
     */
    abstract fun onItemsUpdated(list: List<Any>)
    /**
     * Called at the end of restartTransferSession, after the disconnect. isProgress is still true
     * at that point, so this hook owns what the screen does next.
     */
    abstract fun onSessionStopped()

    /**
     * Called after the Exit UI event has disconnected the sender.
     */
    abstract fun onTransferFailed()

    /**
     * Receives the percent of each ProgressPercent event unchanged.
     */
    abstract fun updateProgress(progress: Int)

    private fun observeSessionEvents() {
        // The collection runs in viewModelScope, so it stops only when the ViewModel is cleared.
        viewModelScope.launch {
            dataSenderRepo.eventsFlow().collect(TransferEventCollector())
        }
    }

    /* ----------------------------- * Repository-backed events * ----------------------------- */

    private fun handleConnectionEvent(event: ConnectionEvent) {
        // Maps each connection event to a dialog, or to null for AccountNone. The result is always
        // written, so a later AccountNone removes any dialog shown earlier.
        val configuration = when (event) {
            is ConnectionEvent.AccountFound ->
                dialogProvider.messageDialog(stringResource.get(R.string.reconnect_to_previous_network))

            is ConnectionEvent.IpAddressChanged ->
                dialogProvider.ipChangedDialog { onReconnectRequested() }

            is ConnectionEvent.NoNetworkConnected ->
                dialogProvider.messageDialog(stringResource.get(R.string.reconnect_with_network))

            is ConnectionEvent.Reconnecting ->
                dialogProvider.messageDialog(stringResource.get(R.string.reconnecting_dont_close_app))

            is ConnectionEvent.AccountNone -> null
        }
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    private fun onReconnectRequested() {
        // The restart runs in the background, and the dialog is cleared at once without waiting;
        // restartTransferSession then switches progress on.
        viewModelScope.launch(dispatcher.io) {
            restartTransferSession()
        }
        updateUiState { copy(dialogConfiguration = null) }
    }

    /* ----------------------------- * File/progress updates * ----------------------------- */

    private fun updateFileInfo(fileInfo: FileItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without install permission the request is raised and this call ends. Nothing here
            // retries the install once the permission is granted.
            if (!permissionManager.isGranted(requiredPermission)) {
                requestPermissions(arrayOf(requiredPermission))
                return@launch
            }

            // Walks the parent directory recursively, subfolders included, wraps each file as an
            // ApkFileSource and hands them all to one Installer call. Any exception only prints a
            // stack trace.
            runCatching {
                uploadInProgress.value = true
                // Install every regular file found next to the received one.
                File(fileInfo.path).parentFile
                    ?.walkTopDown()
                    ?.mapNotNull { file -> if (file.isFile) ApkFileSource(file) else null }
                    ?.toList()
                    ?.toTypedArray<PackageSource>()
                    ?.let { sources ->
                        Installer.install(
                            *sources,
                            options = InstallOptions.Builder().apply {
                                // IMMEDIATE confirmation is set once and applies to the whole
                                // batch of sources.
                                setConfirmation(Confirmation.IMMEDIATE)
                            }.build()
                        )
                    }
            }.onFailure { it.printStackTrace() }
            uploadInProgress.value = false
        }
    }

    /**
     * Passing null hides whatever dialog is currently shown.
     */
    private fun showDialog(dialog: DialogConfiguration?) {
        updateUiState { copy(dialogConfiguration = dialog) }
    }

    private fun onDisconnectConfirmed() {
        // Same pattern as onReconnectRequested: the restart runs in the background while the
        // dialog closes at once.
        viewModelScope.launch {
            restartTransferSession()
        }
        showDialog(null)
    }

    private fun onDisconnectDismissed() {
        showDialog(null)
    }

    private fun onDisconnectWarningConfirmed() {
        viewModelScope.launch {
            // Progress is shown and the dialog closed first. isBusy is set before the restart, so
            // a Disconnect event that arrives afterwards does not reopen a disconnect dialog.
            updateUiState { copy(isProgress = true, dialogConfiguration = null) }
            isBusy = true
            restartTransferSession()
        }
    }

    private fun onTransferCompleteConfirmed() {
        // Marks completion and disables the screen; the Disconnect branch of the collector reads
        // isCompleted.
        updateUiState { copy(isCompleted = true, isEnabled = false) }
        showDialog(null)
    }

    /* ----------------------------- * Transfer orchestration * ----------------------------- */

    fun startTransfer(dataToBeTransferred: Map<ContentType, List<FileItem>>) {
        viewModelScope.launch(dispatcher.io) {
            // Flattens all groups into one file list. For example, 3 images and 2 videos give 5
            // entries, whose sizes are summed below.
            val totalFiles = dataToBeTransferred.flatMap { it.value }

            // With nothing to send, the completion dialog opens straight away and no send request
            // is made.
            if (totalFiles.isEmpty()) {
                handleDialogType(FileExplorerMode.TRANSFER_COMPLETE)
                return@launch
            }

            dataSenderRepo.sendData(
                TransferRequest.Send(toConnectionType(transferMode), dataToBeTransferred),
                APKTransferMode.APK_MODE_SIZE
            )

            updateUiState {
                // The formatted total covers every file in the request, whatever its status.
                copy(totalDataSize = formatter.formatSize(totalFiles.sumOf { it.size }, withUnit = true))
            }
        }
    }

    open fun onItemsUpdatedList(data: Map<ContentType, List<FileItem>>) {
        transferItems = data.map { (type, files) -> SourceData(toCategory(type), files) }
    }

    // Stops the running session, waits for the peer and lets the subclass react.
    private suspend fun restartTransferSession() {
        // The two-second delay sits between sending StopSession and closing the connection, so the
        // command is sent before the link drops.
        withContext(dispatcher.io) {
            updateUiState { copy(isProgress = true) }
            dataSenderRepo.stopSending()
            dataSenderRepo.sendCommand(SenderCommand.StopSession, toConnectionType(transferMode))
            delay(2000L)
            dataSenderRepo.disconnect()
            onSessionStopped()
        }
    }

    /**
     * Repeats the restart sequence but calls no subclass hook, and clears progress at the end.
     * Callers suspend for at least the two-second delay.
     */
    suspend fun stopTransferSession() {
        withContext(dispatcher.io) {
            updateUiState { copy(isProgress = true) }
            dataSenderRepo.stopSending()
            dataSenderRepo.sendCommand(SenderCommand.StopSession, toConnectionType(transferMode))
            delay(2000L)
            dataSenderRepo.disconnect()
            updateUiState { copy(isProgress = false) }
        }
    }

    /* ----------------------------- * UI events (dialog, clipboard) * ----------------------------- */

    fun handleDialogType(type: FileExplorerMode) {
        val dialog = when (type) {
            FileExplorerMode.DISCONNECT -> {
                dialogProvider.disconnectDialog {
                    onDisconnectConfirmed()
                }
            }

            FileExplorerMode.DISCONNECT_WARNING -> {

                dialogProvider.disconnectWarningDialog(::onDisconnectDismissed, ::onDisconnectWarningConfirmed)

            }

            FileExplorerMode.TRANSFER_COMPLETE -> {

                // Counts come from different sources. With 5 preselected files, 4 entries in
                // transferItems and 3 of them TRANSFERRED, the dialog receives 5, 3 and 4.
                val allFiles = transferItems.map { it.files }.flatten()
                val transferredFiles = allFiles.filter { it.state.status == TransferStatus.TRANSFERRED }

                // The session stop is launched and not awaited, so the completion dialog appears
                // while the stop is still running.
                viewModelScope.launch {
                    stopTransferSession()
                }

                dialogProvider.transferCompleteDialog(
                    transferGroups.values.flatten().size,
                    transferredFiles.size,
                    allFiles.size,
                    ::onTransferCompleteConfirmed
                )

            }

            // Leaves the current dialog in place and shows nothing new.
            FileExplorerMode.WAIT_FOR_SENDER_TO_UPLOAD_DATA -> return
        }

        showDialog(dialog)

    }

    abstract fun requestPermissions(permissions: Array<PermissionType>)

    fun onUiEvent(event: SenderUiEvent) {
        viewModelScope.launch {
            when (event) {
                is SenderUiEvent.DisconnectWarning -> handleDialogType(FileExplorerMode.DISCONNECT_WARNING)
                is SenderUiEvent.Exit -> {
                    // Disconnects before telling the subclass the transfer failed.
                    dataSenderRepo.disconnect()
                    onTransferFailed()
                }

                is SenderUiEvent.IntroDismissed -> {
                    // Records the intro as shown under this fixed key, then hides it for the
                    // current screen.
                    showCaseChecker.markShown("ShareSenderTransferScreenIntro")
                    updateUiState { copy(showScreenIntro = false) }
                }

                SenderUiEvent.ShowIntro -> updateUiState { copy(showScreenIntro = true) }
                is SenderUiEvent.Install -> updateFileInfo(event.file)
                is SenderUiEvent.Clipboard -> clipboardManager.copyToClipboard(event.text, "")
            }
        }
    }

    override fun onCleared() {
        // Clears the packet holder and both session repositories before the base class finishes
        // clearing.
        packetDataHolder.clear()
        transferSessionRepository.clear()
        engineTransferSessionRepository.clear()
        super.onCleared()
    }

    companion object {
        /**
         * The only permission updateFileInfo checks before installing.
         */
        private val requiredPermission = PermissionType.INSTALL_APP
    }

    private inner class TransferEventCollector : FlowCollector<SenderEvent> {
        override suspend fun emit(value: SenderEvent) {
            when (value) {
                is SenderEvent.WinBackupHashes -> {
                    // Only an empty hash list starts the transfer, using the preselected groups. A
                    // non-empty list does nothing in this collector.
                    if (value.hashes.isEmpty()) {
                        startTransfer(transferGroups)
                    }
                }

                is SenderEvent.TransferEnd -> {
                    // isCompleted is set before the dialog and the upload, so a Disconnect event
                    // that follows the end of a transfer opens no disconnect dialog.
                    if (transferMode is TransferMode.Remote) remoteStorageRepository.onTransferFinished()
                    updateUiState { copy(isCompleted = true) }
                    handleDialogType(FileExplorerMode.TRANSFER_COMPLETE)
                    backendEventsUploader.upload()
                }

                is SenderEvent.Disconnect -> {
                    // Events are uploaded on every disconnect. The dialog appears only when the
                    // transfer is unfinished and no restart was requested from the warning.
                    backendEventsUploader.upload()
                    if (!currentState.isCompleted && !isBusy) {
                        handleDialogType(FileExplorerMode.DISCONNECT)
                    }
                }

                is SenderEvent.Progress -> {
                    // Empty payloads and empty byte lists are dropped, so first() always has an
                    // element, and the group's category comes from its first file.
                    transferItems = value.packets.mapNotNull { packet ->
                        when (val content = packet.payload) {
                            is PacketContent.Bytes -> content.data.takeIf { it.isNotEmpty() }
                            PacketContent.Empty -> null
                        }
                    }.map { files -> SourceData(toCategory(files.first().category), files) }

                    // Bytes of files that are being or have been transferred.
                    val transferredBytes = transferItems
                        .flatMap { it.files }
                        .filter {
                            // For example, files of 100 bytes (TRANSFERRED), 50 (TRANSFERRING) and
                            // 30 (any other status) add up to 150 bytes.
                            it.state.status == TransferStatus.TRANSFERRING ||
                                it.state.status == TransferStatus.TRANSFERRED
                        }
                        .sumOf { it.size }
                    updateUiState {
                        copy(transferDataSize = formatter.formatSize(transferredBytes, withUnit = true))
                    }
                }

                is SenderEvent.RemoteStorage -> remoteStorageRepository.update(value.info)
                is SenderEvent.ConnectionChanged -> handleConnectionEvent(value.event)
                is SenderEvent.ItemsUpdated -> onItemsUpdated(value.items)
                is SenderEvent.ProgressPercent -> updateProgress(value.percent)
                else -> Unit
            }
        }
    }

}
