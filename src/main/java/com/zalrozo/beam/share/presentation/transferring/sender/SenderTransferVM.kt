/*
 * Drives the sender side of a share transfer: it starts the transfer, shows rewarded or
 * interstitial ads at set points, and turns the uploading state stream into UI state and dialogs.
 * The constructor logs the screen and starts collecting `dataSenderRepo.getUploadingState()`. It
 * then either starts the transfer at once or stores the start as the ad's start action. Last, it
 * seeds the file list from the pending session events. Each state in the stream updates progress,
 * byte counters, file groups or dialogs. `showAd` stores a start action and arms a 12 s timeout
 * that calls `onDeactivate`, while `onPaused` cancels that timeout and runs the stored action.
 * Disconnecting always goes through `awaitDisconnectAd`, which stops the transfer, cancels it,
 * disconnects, shows an interstitial and then closes the transfer.
 */
package com.zalrozo.beam.share.presentation.transferring.sender

import app.scanner2.ScannerHost as AdRepository
import adevents.AdEvent as AdRequest
import app.ads2.AdModule
import app.ads2.AdType
import analytics.EventLogger
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.apk.ApkSource
import apksource.FileApkSource
import com.zalrozo.beam.share.presentation.activity.BravoTixViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import com.aomta.data.migration.api.model.APKTransferMode
import app.transfer5.ConnectionState
import datasender.ProgressContent
import contentmapper.ContentMapper
import transfer.DataSenderRepository
import transfer.PacketDataHolder
import transfer.TransferAction
import transfer.TransferRequest
import datasender.TransferState
import app.transfer.sender.CapabilityEvents as DialogProvider
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import modes.toConnectionType as toEngineMode
import enginesession.EngineTransferSessionRepository
import backend.BackendEventsUploader
import showcase.ShowCaseChecker
import experiments.ExperimentKey
import experiments.Experiments
import app.files2.FileGroup
import formatting.BytesFormatter
import formatting.formatSize
import options.Confirmation
import options.InstallOptions as InstallConfig
import installer.ApkInstaller
import java.io.File
import kotlin.reflect.typeOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.account.ModuleType
import app.ui.util.NavigationCommand as NavCommand
import permissions.PermissionManager
import res.R
import app.content.selection.SessionStore as TransferSessionRepository
import shareargs.ShareTransferArgs
import share.transfer.ShareTransferMode as TransferType
import share.navigation.ShareTransferRoute as ShareRoute
import sharenav.ShareTransferArgsNavType
import shareutils.shouldShowAdBeforeTransfer
import shareutils.shouldShowAdOnCompletion
import shareutils.toContentRes
import storage.LocalStorage
import storage.RemoteStorageRepository
import strings.StringResource
import transferfile.TransferFile
import app.transfer.model.TransferStatus
import transferui.DialogType
import app.permission2.TransferringEvent as TransferEvent
import app.permission2.TransferringState
import app.state4.TransferScreenViewModel as StateViewModel

class SenderTransferVM(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val dataSenderRepo: DataSenderRepository,
    private val contentMapper: ContentMapper,
    private val transferSessionRepository: TransferSessionRepository,
    private val engineTransferSessionRepository: EngineTransferSessionRepository,
    private val stringResource: StringResource,
    private val dispatchers: DispatcherProvider,
    private val eventLogger: EventLogger,
    private val dispatcher: DispatcherProvider,
    private val adRepository: AdRepository,
    private val formatter: BytesFormatter,
    private val permissionManager: PermissionManager,
    private val remoteStorageRepository: RemoteStorageRepository,
    private val dialogProvider: DialogProvider,
    private val packetDataHolder: PacketDataHolder,
    private val experiments: Experiments,
    private val backendEventsUploader: BackendEventsUploader,
    private val showCaseChecker: ShowCaseChecker,
    private val storage: LocalStorage,
) : StateViewModel<TransferringState>(
    keyValueStore = adRepository.overlay,
    premiumBeamAdRepo = adRepository.preview,
), f_2 {
    /**
     * `prepareFilesForUpload` checks this permission before installing anything; if it is missing,
     * the Permission route is opened with this single type and nothing is installed.
     */
    companion object {
        private val REQUIRED_PERMISSION = PermissionType.INSTALL_APP
    }

    /**
     * Decoding the route needs the custom nav type for `ShareTransferArgs`, because it is not a
     * primitive argument type.
     */
    private val args = savedStateHandle.toRoute<ShareRoute.SenderTransfer>(
        typeMap = mapOf(typeOf<ShareTransferArgs>() to ShareTransferArgsNavType.create())
    ).data

    /**
     * Replaced wholesale by `updateFileGroups`: first with groups built from the pending session
     * events, then with each `Progress` emission.
     */
    private val fileGroupsState = mutableStateOf<List<FileGroup>>(emptyList())
    /**
     * Exposed through `getTransferringStateFlag`; it is true only while `prepareFilesForUpload` is
     * installing.
     */
    private var sendInProgress = mutableStateOf(false)

    /**
     * Evaluated lazily, on the first read, which happens in the `uiState` initializer below.
     */
    private val showNativeAd: Boolean by lazy {
        experiments.isEnabled(ExperimentKey.ShowNativeAdOnSenderWhileTransferring, ModuleType.SHARE)
    }

    /**
     * Reads true until `startSenderTransfer`'s coroutine assigns it from `transferMode`; every
     * choice between local and remote event names reads this flag.
     */
    private var localMode = true

    /**
     * The native ad view needs both an active ad repository and the experiment; the showcase
     * starts visible only if the checker has not marked the intro shown.
     */
    override val uiState = TransferringState(
        isShowcaseVisible = showCaseChecker.shouldShow("ShareSenderTransferScreenIntro"),
        showNativeAdView = adRepository.isActive() && showNativeAd
    )

    /**
     * Local mode always maps to the Share local mode; Remote carries the channel id, activation
     * code and connection id into the engine mode in that order.
     */
    private val transferMode: TransferMode = when (val transferType = args.transferMode) {
        TransferType.Local -> TransferMode.Local(LocalTransferMode.Share)
        is TransferType.Remote -> TransferMode.Remote(
            transferType.channelId,
            transferType.activationCode,
            transferType.connectionId,
        )
    }

    /**
     * At most one ad timeout job exists; `cancelAdTimeout` cancels it and clears this field.
     */
    private var adJob: Job? = null

    /**
     * Grows only on `BytesSent` in Remote mode and is added to remote storage once, at
     * `TransferEnd`. For example, sends of 100, 200 and 50 bytes add 350.
     */
    private var remoteUploadedBytes: Long = 0

    /**
     * Recomputed on every `sendPacketsToRemote` call as the total size of all pending content; it
     * feeds `totalDataSize`.
     */
    private var bytesTransferred: Long = 0

    init {
        BravoTixViewModel.incrementActionCounter(storage)
        eventLogger.logScreen("SenderTransfer")
        // Collection is launched before the transfer start is requested.
        observeConnectionState()
        // The pre-transfer rewarded ad applies only to local mode with the experiment on; the
        // transfer start then waits for the ad's start action. Remote mode starts immediately.
        if (shouldShowAdBeforeTransfer(experiments) && transferMode is TransferMode.Local) {
            adPlacement = "sr_snd_str_ad"
            showAd(AdType.REWARDED) {
                startSenderTransfer()
            }
        } else {
            startSenderTransfer()
        }
        // Seeds the visible list with pending events grouped by content type, before any progress
        // arrives.
        viewModelScope.launch {
            contentMapper.groupByType(transferSessionRepository.getPendingEvents()).map {
                FileGroup(
                    it.key.toContentRes(),
                    it.value,
                )
            }.also {
                updateFileGroups(it)
            }
        }
    }

    val fileGroups: List<FileGroup>
        get() = fileGroupsState.value

    /**
     * Clears the packet holder and both session repositories before the base class releases its
     * own resources.
     */
    override fun clearResources() {
        packetDataHolder.clear()
        transferSessionRepository.clear()
        engineTransferSessionRepository.clear()
        super.clearResources()
    }

    /**
     * Set only by `manuallyDisconnectCoroutine`. It stops the later `Disconnect` state from
     * logging an internal disconnect or showing the disconnected dialog, because the manual path
     * logs its own event.
     */
    private var manuallyDisconnected = false

    fun observeConnectionState() {
        viewModelScope.launch {
            dataSenderRepo.getUploadingState().collect { state ->
                when (state) {
                    is TransferState.Connected -> {
                        // A `Connected` state with no items triggers sending the pending data;
                        // this check is not tied to the transfer mode.
                        if (state.items.isEmpty()) {
                            sendPacketsToRemote()
                        }
                    }

                    is TransferState.TransferEnd -> {
                        // Remote upload bytes are committed once per transfer end; in local mode
                        // the counter is never read.
                        if (transferMode is TransferMode.Remote) {
                            remoteStorageRepository.addUploadedBytes(remoteUploadedBytes)
                        }
                        backendEventsUploader.upload()
                        eventLogger.logEvent(
                            if (localMode) "share_local_transfer_completed" else "share_sender_remote_transfer_completed"
                        )
                        eventLogger.logEvent(
                            if (localMode) "share_local_upload_completed" else "share_remote_upload_completed"
                        )
                        // `isCompleted` is set before the dialog, so a `Disconnect` that follows a
                        // finished transfer shows no dialog.
                        updateUiState { copy(isCompleted = true) }
                        showDialogForType(DialogType.TRANSFER_COMPLETE)
                    }

                    is TransferState.Disconnect -> {
                        backendEventsUploader.upload()
                        // The disconnect event and dialog apply only to an unfinished transfer
                        // that was not ended through the manual disconnect path.
                        if (!currentState.isCompleted && !manuallyDisconnected) {
                            val event = if (localMode) {
                                if (state.reason == DisconnectReason.MANUAL) "share_local_sender_manual_discon"
                                else "share_local_sender_internal_discon"
                            } else {
                                if (state.reason == DisconnectReason.MANUAL) "share_remote_sender_manual_discon"
                                else "share_remote_sender_internal_discon"
                            }
                            eventLogger.logEvent(event)
                            showDialogForType(DialogType.DISCONNECT)
                        }
                    }

                    is TransferState.Progress -> {
                        // Items without files and items with empty file lists are dropped, so
                        // `first()` never sees an empty list. For example, items [Files(a,b),
                        // None, Files()] give one group of a and b, labelled by a's content type.
                        updateFileGroups(
                            state.items.mapNotNull { item ->
                                when (val content = item.content) {
                                    is ProgressContent.Files -> content.files.ifEmpty { null }
                                    ProgressContent.None -> null
                                }
                            }.map { files ->
                                FileGroup(files.first().contentType.toContentRes(), files)
                            }
                        )
                        // The displayed size sums `transferredBytes` over every item, including
                        // items whose content is None.
                        updateUiState {
                            copy(
                                transferDataSize = formatter.formatSize(
                                    state.items.sumOf { it.transferredBytes },
                                    withUnit = true,
                                )
                            )
                        }
                    }

                    is TransferState.BytesSent -> {
                        // Byte counts matter only for remote uploads; local sends are ignored.
                        when (transferMode) {
                            is TransferMode.Remote -> remoteUploadedBytes += state.bytes
                            is TransferMode.Local -> Unit
                        }
                    }

                    is TransferState.Reconnection -> {
                        // Each reconnection sub-state replaces the current dialog, or clears it
                        // once the connection is back.
                        handleReconnection(state.state)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Turns on progress and stores the action before any ad work. The counter increment and
     * `onDismiss` call are wrapped so that any throw is swallowed. With an active repository, the
     * matching ad is requested and a 12 s timeout runs `onDeactivate`; BANNER and NATIVE request
     * nothing but still arm the timeout. With an inactive repository, the stored action runs at
     * once.
     */
    private fun showAd(adType: AdType, action: () -> Unit) {
        updateUiState { copy(progress = true) }
        setStartAction(action)
        try {
            BravoTixViewModel.incrementActionCounter(storage)
            adRepository.onDismiss(AdModule.SHARE)
        } catch (e: Throwable) {
            // errors are ignored here
        }
        if (adRepository.isActive()) {
            when (adType) {
                AdType.REWARDED -> showRewardedAd(AdRequest.Show(adPlacement))
                AdType.INTERSTITIAL -> showInterstitialAd(AdRequest.Show(adPlacement))
                AdType.BANNER, AdType.NATIVE -> Unit
            }
            // Any earlier timeout is cancelled first, so only one 12 s countdown is ever pending.
            cancelAdTimeout()
            adJob = viewModelScope.launch {
                adPlacement
                // without an ad callback within 12 s the ad counts as dismissed
                delay(12_000)
                onDeactivate()
            }
        } else {
            runStartAction()
        }
    }

    /**
     * Closes any open dialog and sets the manual flag before tearing down, so the `Disconnect`
     * state raised by the teardown stays silent in the collector.
     */
    private suspend fun manuallyDisconnectCoroutine() {
        updateUiState { copy(progress = true, dialogConfiguration = null) }
        manuallyDisconnected = true
        awaitDisconnectAd()
        eventLogger.logEvent(
            if (localMode) "share_local_sender_manual_discon" else "share_remote_sender_manual_discon"
        )
    }

    /**
     * Runs on the io dispatcher. It stops the transfer, sends Cancel in the current engine mode,
     * and pauses 2 s before dropping the connection. It then shows an interstitial whose start
     * action closes the transfer.
     */
    private suspend fun awaitDisconnectAd() {
        withContext(dispatchers.io) {
            updateUiState { copy(progress = true) }
            dataSenderRepo.stopTransfer()
            dataSenderRepo.sendAction(TransferAction.Cancel, toEngineMode(transferMode))
            delay(2_000)
            dataSenderRepo.disconnect()
            adPlacement = "sr_snd_dscnt_ad"
            showAd(AdType.INTERSTITIAL) {
                closeTransfer()
            }
        }
    }

    /**
     * Installs APKs rather than uploading. Every regular file under the given file's parent
     * directory, searched recursively, becomes an APK source, and all are installed together with
     * immediate confirmation. For example, base.apk with a sibling split.apk passes both. A path
     * with no parent installs nothing.
     */
    private fun prepareFilesForUpload(file: TransferFile) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!permissionManager.isGranted(REQUIRED_PERMISSION)) {
                navigate { NavCommand.Navigate(ShareRoute.Permission(listOf(REQUIRED_PERMISSION))) }
                return@launch
            }
            try {
                // The flag is reset in `finally`, so it is false again whether the install
                // succeeds or throws.
                getTransferringStateFlag().value = true

                File(file.path).parentFile?.let { parentFile ->
                    val files = parentFile.walkTopDown()
                        .mapNotNull { file ->
                            if (file.isFile) {
                                FileApkSource(file)
                            } else {
                                null
                            }
                        }
                        .toList()

                    ApkInstaller.install(
                        *files.toTypedArray<ApkSource>(),
                        options = InstallConfig.Builder().apply {
                            setConfirmation(Confirmation.IMMEDIATE)
                        }.build(),
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                getTransferringStateFlag().value = false
            }
        }
    }

    /**
     * Maps each connection sub-state to a message dialog. Only the IP-change dialog has an action,
     * which restarts through `onReconnectRequested`.
     */
    private fun handleReconnection(reconnectionState: ConnectionState) {
        val dialogConfig = when (reconnectionState) {
            is ConnectionState.ConnectedWithDifferentNetwork -> {
                dialogProvider.messageDialog(stringResource.getString(R.string.reconnect_to_previous_network))
            }

            is ConnectionState.IpAddressChanged -> {
                dialogProvider.ipChangedDialog { onReconnectRequested() }
            }

            is ConnectionState.NoNetworkConnected -> {
                dialogProvider.messageDialog(stringResource.getString(R.string.reconnect_with_network))
            }

            is ConnectionState.Reconnecting -> {
                dialogProvider.messageDialog(stringResource.getString(R.string.reconnecting_dont_close_app))
            }

            is ConnectionState.Connected -> null
        }
        updateUiState { copy(dialogConfiguration = dialogConfig) }
    }

    /**
     * Each event is handled inside its own `viewModelScope` coroutine.
     */
    fun onEvent(event: TransferEvent) {
        viewModelScope.launch {
            when (event) {
                is TransferEvent.Disconnect -> {
                    // Disconnect first asks for confirmation; the actual teardown runs from the
                    // warning dialog's callbacks.
                    showDialogForType(DialogType.DISCONNECT_WARNING)
                }

                is TransferEvent.Done -> {
                    // When the completion ad experiment is on, closing waits for the
                    // interstitial's start action, and progress is cleared after the close is
                    // launched.
                    if (shouldShowAdOnCompletion(experiments)) {
                        adPlacement = "sr_snd_end_ad"
                        showAd(AdType.INTERSTITIAL) {
                            closeTransfer()
                            updateUiState { copy(progress = false) }
                        }
                    } else {
                        closeTransfer()
                    }
                }

                is TransferEvent.Cancel -> {
                    // Cancel only finishes the screen; it does not disconnect here.
                    finishScreen()
                }

                TransferEvent.ShowcaseFinished -> {
                    showCaseChecker.markShown("ShareSenderTransferScreenIntro")
                    updateUiState { copy(isShowcaseVisible = false) }
                }

                TransferEvent.ShowHowTo -> {
                    updateUiState { copy(isShowcaseVisible = true) }
                }

                is TransferEvent.OpenFile -> {
                    prepareFilesForUpload(event.appFile)
                }
            }
        }
    }

    /**
     * Starts the full disconnect and ad flow in the background and clears the dialog immediately,
     * without waiting for it.
     */
    private fun onReconnectRequested() {
        viewModelScope.launch(dispatcher.io) {
            awaitDisconnectAd()
        }
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Disconnects before navigating home, in the same coroutine.
     */
    private fun closeTransfer() {
        viewModelScope.launch {
            dataSenderRepo.disconnect()
            navigate { NavCommand.Navigate(ShareRoute.Home) }
        }
    }

    /**
     * Every start first sends the APK size mode to the engine and records it in the session. Local
     * mode then sends the capability set built from the pending event keys, after a 1 s delay.
     * Remote mode shows the activation code and sends packets directly.
     */
    fun startSenderTransfer() {
        viewModelScope.launch {
            dataSenderRepo.sendAction(
                TransferAction.SendAPKTransferMode(APKTransferMode.APK_MODE_SIZE),
                toEngineMode(transferMode),
            )
            engineTransferSessionRepository.setApkTransferMode(APKTransferMode.APK_MODE_SIZE)
            when (transferMode) {
                is TransferMode.Local -> {
                    localMode = true
                    eventLogger.logEvent("share_local_transfer_started")
                    eventLogger.logEvent("share_local_upload_started")
                    val keys = transferSessionRepository.getPendingEvents().keys.toList()
                    val contentList = contentMapper.toContentList(keys)
                    delay(1_000)
                    dataSenderRepo.sendAction(TransferAction.CapabilitySet(contentList), toEngineMode(transferMode))
                }

                is TransferMode.Remote -> {
                    localMode = false
                    eventLogger.logEvent("share_remote_transfer_started")
                    eventLogger.logEvent("share_remote_upload_started")
                    updateUiState { copy(activationCode = transferMode.activationCode.toString()) }
                    sendPacketsToRemote()
                }
            }
        }
    }

    /**
     * The total size is the sum over all groups' items; for example, groups with sizes [10, 20]
     * and [5] give 35 bytes. `totalDataSize` is updated only after `sendPackets` returns.
     */
    fun sendPacketsToRemote() {
        viewModelScope.launch(dispatchers.io) {
            val data = contentMapper.groupByType(transferSessionRepository.getPendingEvents())
            bytesTransferred = data.flatMap { it.value }.sumOf { it.size }
            dataSenderRepo.sendPackets(
                TransferRequest.Send(toEngineMode(transferMode), data),
                APKTransferMode.APK_MODE_SIZE,
            )
            updateUiState {
                copy(totalDataSize = formatter.formatSize(bytesTransferred, withUnit = true))
            }
        }
    }

    private fun updateFileGroups(groups: List<FileGroup>) {
        fileGroupsState.value = groups
    }

    /**
     * For completion, files are split by TRANSFERRED status. No completed files, including an
     * empty list, gives the failed dialog. A mix gives the partial dialog with counts, for example
     * 3 of 5. Otherwise the full success dialog is shown. WAIT_FOR_SENDER_TO_UPLOAD_DATA leaves
     * the current dialog unchanged.
     */
    private fun showDialogForType(dialogType: DialogType) {
        val config = when (dialogType) {
            DialogType.TRANSFER_COMPLETE -> {
                val allFiles = fileGroups.flatMap { it.files }
                val (completed, failed) = allFiles.partition {
                    it.stateType.state == TransferStatus.TRANSFERRED
                }

                if (completed.isEmpty()) {
                    dialogProvider.transferFailedDialog { onTransferCompleteRetry() }
                } else if (failed.isNotEmpty()) {
                    dialogProvider.partialTransferDialog(
                        stringResource.getString(
                            R.string.you_have_successfully_transferred_number_of_files,
                            completed.size,
                            completed.size + failed.size
                        )
                    ) { onTransferCompleteDone() }
                } else {
                    dialogProvider.transferCompleteDialog { onTransferCompleteDone() }
                }
            }

            DialogType.DISCONNECT -> {
                dialogProvider.disconnectedDialog { onDisconnectConfirmed() }
            }

            DialogType.DISCONNECT_WARNING -> {
                dialogProvider.disconnectWarningDialog(
                    { onDisconnectCancelled() },
                    { onDisconnectWarningDismissed() })
            }

            DialogType.WAIT_FOR_SENDER_TO_UPLOAD_DATA -> {
                null
            }
        }
        config?.also { setDialog(it) }
    }

    /**
     * Only marks the transfer completed, hides the native ad and closes the dialog; no new send is
     * started.
     */
    private fun onTransferCompleteRetry() {
        updateUiState { copy(isCompleted = true, showNativeAdView = false) }
        setDialog(null)
    }

    private fun onTransferCompleteDone() {
        updateUiState { copy(isCompleted = true, showNativeAdView = false) }
        setDialog(null)
    }

    /**
     * Confirms the disconnected dialog by running the disconnect and ad flow in the background and
     * closing the dialog immediately.
     */
    private fun onDisconnectConfirmed() {
        viewModelScope.launch {
            awaitDisconnectAd()
        }
        setDialog(null)
    }

    private fun onDisconnectCancelled() {
        setDialog(null)
    }

    /**
     * Bound as the second callback of the disconnect warning dialog; it runs the manual disconnect
     * path.
     */
    private fun onDisconnectWarningDismissed() {
        viewModelScope.launch {
            manuallyDisconnectCoroutine()
        }
    }

    private fun setDialog(dialogConfiguration: DialogConfiguration?) {
        updateUiState { copy(dialogConfiguration = dialogConfiguration) }
    }

    /**
     * Does nothing beyond clearing the field when no timeout is pending.
     */
    fun cancelAdTimeout() {
        adJob?.cancel()
        adJob = null
    }

    /**
     * Returns the same `MutableState` each time, so the installer's writes and any reader share
     * one flag.
     */
    fun getTransferringStateFlag(): MutableState<Boolean> = sendInProgress

    /**
     * Also reached when the 12 s ad timeout expires; it cancels any remaining timeout and clears
     * progress before the base handling.
     */
    override fun onDeactivate() {
        cancelAdTimeout()
        updateUiState { copy(progress = false) }
        super.onDeactivate()
    }

    /**
     * Cancels the ad timeout and runs the action stored by `showAd`, such as starting the transfer
     * or closing it.
     */
    override fun onPaused() {
        cancelAdTimeout()
        runStartAction()
    }

    /**
     * Only turns progress on; no other state changes here.
     */
    override fun onReleased() {
        updateUiState { copy(progress = true) }
    }
}
