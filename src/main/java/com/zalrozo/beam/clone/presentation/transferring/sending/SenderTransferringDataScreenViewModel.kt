/*
 * Drives the sender side of a clone transfer screen: it reads the chosen capabilities from the
 * navigation route, starts the transfer through DataSenderRepository, and turns the repository's
 * TransferEvent stream into SenderTransferringDataViewState updates through an inner
 * FlowCollector. UI input arrives as SendingAction values through dispatchEvent, and each dialog
 * is shown by putting a configuration into state whose callbacks lead back into this class. A
 * ten-second job decides when an inactivity native ad appears, and most user actions restart it.
 * Completion, save and rewarded-ad events are paired through the isRewardAd and capabilityToUpdate
 * fields before a capability is dispatched.
 */
package com.zalrozo.beam.clone.presentation.transferring.sending

import experiments.Experiments
import adflags.shouldShowInterstitialOnSenderComplete
import adflags.shouldShowInterstitialOnSenderDisconnect
import adflags.shouldShowNativeAdOnSenderWhileTransferring
import adflags.shouldShowRewardedOnSenderCapabilityTransferComplete
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel as StateViewModel
import capabilities.Capability
import app.capability2.CapabilityData
import categoryicon.toCategoryId
import categoryicon.toIconRes
import categoryicon.toTitleRes
import app.dialog.DialogFactory
import cloneui.DialogType
import app.dialog.SenderTransferringDataViewState
import com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import com.aomta.data.migration.api.model.APKTransferMode
import datetime.DateTimeProvider
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import app.capability.CapabilityEstimator
import obvevio.util.Duration as FormattableTime
import obvevio.util.Formatter2
import interactor.CapabilityInteractor
import storage.KeyValueStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import modes.toSenderMode as toMigrationTransferMode
import app.ui.util.NavigationCommand
import app.clone.navigation.CloneRoute
import app.clone.navigation.ListNavTypes
import progress.ProgressCalculator
import resources.R
import com.zalrozo.beam.clone.presentation.transferring.recieving.getCapabilityEstimationTime
import transfer.DataSenderRepository
import transfer.PacketDataHolder
import transfer.TransferAction
import transfer.TransferEvent
import transfer.TransferState
import session.TransferSessionRepository
import backend.BackendEventsUploader
import showcase.ShowCaseChecker
import strings.StringResource
import app.transfer5.ConnectionState
import app.transfer5.TransferDataModel
import kotlin.reflect.typeOf

/**
 * Also a DefaultLifecycleObserver, although none of its callbacks are overridden here; state
 * handling comes from the StateViewModel base.
 */
class SenderTransferringDataScreenViewModel(
    savedStateHandle: SavedStateHandle,
    private val dataSenderRepo: DataSenderRepository,
    private val transferSessionRepository: TransferSessionRepository,
    private val timeCalculator: CapabilityEstimator,
    private val formatter: Formatter2,
    private val dispatcher: DispatcherProvider,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val capabilityInteractor: CapabilityInteractor,
    private val dialogProvider: DialogFactory,
    private val stringResource: StringResource,
    private val packetDataHolder: PacketDataHolder,
    private val showCaseChecker: ShowCaseChecker,
    private val experiments: Experiments,
    private val dateTimeProvider: DateTimeProvider,
    private val backendEventsUploader: BackendEventsUploader,
    private val storage: KeyValueStore
) : StateViewModel<SenderTransferringDataViewState>(), DefaultLifecycleObserver {

    /**
     * The explicit nav type for List<CapabilityInfo> is required so the route's items field can be
     * rebuilt from the saved state; without it toRoute cannot decode the list.
     */
    private val args = savedStateHandle.toRoute<CloneRoute.SenderTransferring>(
        mapOf(
            typeOf<List<CapabilityInfo>>() to ListNavTypes.listNavType
        )
    )


    companion object

    /**
     * Snapshot-state list passed as capabilitiesData in initialState, so DataInfo events refresh
     * the rows by replacing its contents rather than by copying state. It must be declared above
     * initialState, because property initializers run in source order.
     */
    private val transferItems = mutableStateListOf<CapabilityData>()
    private val selectedCapabilityTypes = mutableListOf<Capability>()
    private var selectedExtensionsJson: String = ""
    /**
     * Fixed to local clone mode; it is only used to pick the sender mode when a disconnect is
     * dispatched.
     */
    private val transferMode: TransferMode = TransferMode.Local(LocalTransferMode.Clone)
    /**
     * Sum of the selected counts or byte sizes, used as the denominator for overall progress. It
     * is added to in startTransfer and reset nowhere in this class.
     */
    private var totalSelectedSize: Long = 0

    /**
     * Stored from each progress update but not read elsewhere in this class.
     */
    private var totalTransferredSize = 0L
    /**
     * Records which dialog showDialog last opened, so Disconnect events can be ignored while a
     * disconnect dialog is up. Only onDisconnectConfirmed sets it back to null.
     */
    private var currentDialog: DialogType? = null
    /**
     * The running inactivity countdown; startTimeout cancels it before launching a new one, so at
     * most one such job is tracked.
     */
    private var transferTimeOut: Job? = null
    /**
     * Set when a capability's completion (and any rewarded ad) has finished before its
     * CapabilitySaved event. The next save then dispatches at once instead of waiting.
     */
    private var isRewardAd = false
    /**
     * A capability that was saved before its completion step finished; the completion path
     * dispatches it and then clears this field.
     */
    private var capabilityToUpdate: Capability? = null

    /** The skip that the open skip dialog confirms; Cancel replaces it by nothing. */
    private var pendingAction: (() -> Unit)? = null

    private fun setPendingAction(action: () -> Unit) {
        pendingAction = action
    }

    /**
     * Runs the stored action at most once, then drops it, so a second confirm does nothing.
     */
    private fun runPendingAction() {
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * Both flags are read once when the view model is built: the intro shows only if the showcase
     * checker allows it, and the native ad only when the ad host is active and the experiment
     * enables it.
     */
    override val initialState = SenderTransferringDataViewState(
        showScreenIntro = showCaseChecker.shouldShow("CloneSenderTransferringIntro"),
        showNativeAdView = adRepository.isActive() && experiments.shouldShowNativeAdOnSenderWhileTransferring,
        capabilitiesData = transferItems
    )


    init {
        // Stamps the start time before anything else, because TransferEnd subtracts it to get the
        // total transfer time.
        updateState { it.copy(transferStartTime = dateTimeProvider.now()) }
        // The inactivity countdown only matters while a native ad can be shown, so it is not
        // started otherwise.
        if (getCurrentState().showNativeAdView) {
            startTimeout()
        }

        CloneMainViewModel.register(storage)

        eventLogger.identify("SenderTransferring")
        // Event collection is launched before loadCapabilities, and startTransfer then waits two
        // more seconds on the IO dispatcher before it asks the repository to start.
        observeEvents()
        loadCapabilities()
    }

    /**
     * Stores the action with setStartAction first, then asks for an interstitial or rewarded load
     * tagged with this screen. Nothing is requested for BANNER or NATIVE. When the ad host isn't
     * active, stop() is called instead of loading.
     */
    private fun runAfterAd(
        type: AdType,
        action: () -> Unit
    ) {
        setStartAction(action)

        if (adRepository.isActive()) {
            when (type) {
                AdType.INTERSTITIAL -> {
                    startWith(
                        AdState.LoadState(getTag())
                    )
                }

                AdType.REWARDED -> {
                    resumeWith(AdState.LoadState(getTag()))
                }

                AdType.BANNER, AdType.NATIVE -> Unit
            }
        } else {
            stop()
        }
    }

    private fun navigateHome() {
        emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.TypeSelection) }
    }

    /**
     * Picks the unit for a value. For APPS, the session's APK mode decides: list mode shows a
     * count and size mode shows bytes. Every other capability asks the interactor whether it is
     * size-based; for example, a size-based capability with 2048 goes through formatSize, and any
     * other through formatCount.
     */
    private fun Capability.formatCount(count: Long): String {
        if (this == Capability.APPS) {
            return when (transferSessionRepository.getApkTransferMode()) {
                APKTransferMode.APK_MODE_LIST -> {
                    formatter.formatCount(count)
                }

                APKTransferMode.APK_MODE_SIZE -> {
                    formatter.formatSize(count)
                }
            }
        }
        return if (capabilityInteractor.isSizeBased(this)) {
            formatter.formatSize(count)
        } else {
            formatter.formatCount(count)
        }
    }

    /**
     * Maps each connection state to a dialog and writes it to state. Connected maps to null, which
     * removes whatever reconnection dialog was showing.
     */
    private fun handleReconnectionState(reconnectionState: ConnectionState) {

        val dialogConfig = when (reconnectionState) {

            is ConnectionState.ConnectedWithDifferentNetwork -> {
                dialogProvider.createDismissDialog(stringResource.get(R.string.reconnect_to_previous_network))
            }

            is ConnectionState.IpAddressChanged -> {
                // The ad placement is set before the dialog is built, so an interstitial shown
                // after its button uses this placement.
                setAdPlacement("cl_snd_ds_occ_ad")
                dialogProvider.createTwoButtonDialog {
                    disconnectWithAd(experiments.shouldShowInterstitialOnSenderDisconnect)
                    updateState { it.copy(dialogConfiguration = null) }
                }
            }

            is ConnectionState.NoNetworkConnected -> {
                dialogProvider.createDismissDialog(stringResource.get(R.string.reconnect_with_network))

            }

            is ConnectionState.Reconnecting -> {
                dialogProvider.createDismissDialog(stringResource.get(R.string.reconnecting_dont_close_app))
            }

            is ConnectionState.Connected -> null
        }
        updateState {
            it.copy(
                dialogConfiguration = dialogConfig
            )
        }
    }

    /**
     * Returns early while the inactivity ad is already visible, so that ad is never re-armed on
     * top of itself. After 10000 ms the ad is shown only if the job is still active, the native ad
     * is enabled and the transfer is not marked completed.
     */
    private fun startTimeout() {
        if (getCurrentState().showInactivityAd) {
            return
        }
        // Cancel any existing timeout job
        transferTimeOut?.cancel()
        transferTimeOut = viewModelScope.launch {
            delay(10000)
            if (isActive && getCurrentState().showNativeAdView && !getCurrentState().transferCompleted) {
                updateState { it.copy(showInactivityAd = true) }
                transferTimeOut?.cancel()
            }
        }
    }

    /**
     * Despite the name, this restarts the countdown: it cancels the job and then calls
     * startTimeout, which launches a fresh ten-second wait.
     */
    private fun stopTimeoutJob() {
        transferTimeOut?.cancel()
        startTimeout()
    }

    /**
     * Progress counts skipped data as done, but the text shows only transferred data. Example: 600
     * transferred, 100 skipped and 1000 selected give ProgressCalculator.calculate(700, 1000),
     * while the label formats just 600.
     */
    fun updateTransferProgress(
        totalTransferredData: Long,
        remainingTime: String,
        totalSkippedData: Long
    ) {
        totalTransferredSize = totalTransferredData
        val transferredPlusSkipped = totalTransferredData + totalSkippedData
        updateState {
            it.copy(
                overAllProgress = ProgressCalculator.calculate(
                    transferredPlusSkipped,
                    totalSelectedSize
                ),
                overAllTransferredData = formatter.formatSize(totalTransferredData),
                remainingTimeLeft = remainingTime
            )
        }
    }


    /**
     * Override from the base class: it turns the loading flag on, and onDeactivate turns it off
     * before delegating.
     */
    override fun onReleased() {
        updateState {
            it.copy(loading = true)
        }
    }

    override fun onDeactivate() {
        updateState {
            it.copy(loading = false)
        }
        super.onDeactivate()
    }

    fun observeEvents() {
        viewModelScope.launch {
            dataSenderRepo.events().collect(TransferEventCollector())
        }
    }

    /**
     * A tap restarts the inactivity countdown unless the inactivity ad is already showing. Before
     * completion it only opens the confirm-disconnect dialog. After completion it stores the
     * back-to-home flag and disconnects, with an interstitial if the completion experiment allows
     * one.
     */
    fun onContinueClicked() {
        if (!getCurrentState().showInactivityAd) {
            stopTimeoutJob()
        }
        viewModelScope.launch {
            if (!getCurrentState().transferCompleted) {
                showDialog(DialogType.DISCONNECT_BTN_CLICKED_DIALOG)
            } else {
                setAdPlacement("cl_snd_comp_ad")
                storage.put("navigate_back_to_home", true)
                disconnectWithAd(experiments.shouldShowInterstitialOnSenderComplete)
            }
        }
    }


    /**
     * Same handshake as the non-rewarded branch of CapabilityCompleted: if a save is already
     * pending, it is dispatched now and the flag is cleared; if not, isRewardAd stays true so the
     * coming CapabilitySaved dispatches at once.
     */
    private fun onRewardDismissed() {
        isRewardAd = true
        capabilityToUpdate?.let {
            dataSenderRepo.dispatchCapability(it)
            isRewardAd = false
        }
        capabilityToUpdate = null
    }

    /**
     * The dialog's first button only closes it and clears currentDialog, so Disconnect events are
     * handled again from then on.
     */
    private fun onDisconnectConfirmed() {
        currentDialog = null
        updateState { it.copy(dialogConfiguration = null) }
    }

    /**
     * Logs the same analytics name as a manual disconnect reported through events, then tears down
     * with an interstitial if the disconnect experiment enables one.
     */
    private fun onManualDisconnect() {
        eventLogger.track("clone_sender_manual_discon")
        disconnectWithAd(experiments.shouldShowInterstitialOnSenderDisconnect)
        updateState { it.copy(dialogConfiguration = null) }
    }

    /**
     * Dismissing the disconnection-occurred dialog always leaves without an interstitial.
     */
    private fun onDisconnectionDismissed() {
        disconnectWithAd(false)
        updateState { it.copy(dialogConfiguration = null) }
    }

    private fun onTransferMediaDismissed() {
        updateState { it.copy(dialogConfiguration = null) }
    }

    fun dispatchEvent(senderEvent: SendingAction) {
        viewModelScope.launch {
            handleAction(senderEvent)
        }
    }

    /**
     * Loading is turned on at once on the calling thread, before the IO work runs. An unfinished
     * transfer is stopped and a cancel is sent, then the code waits two seconds before clear()
     * runs. A completed transfer skips straight to clear(). Navigation home runs last, after an
     * interstitial when one is requested.
     */
    private fun disconnectWithAd(showInterstitial: Boolean) {
        updateState { it.copy(loading = true) }

        viewModelScope.launch(dispatcher.io()) {
            if (!getCurrentState().transferCompleted) {
                dataSenderRepo.stop()
                dataSenderRepo.dispatchDisconnect(TransferAction.Cancel, transferMode.toMigrationTransferMode())
                delay(2000L)
            }
            dataSenderRepo.clear()
            if (showInterstitial) {
                runAfterAd(AdType.INTERSTITIAL) { navigateHome() }
            } else {
                navigateHome()
            }
        }
    }

    /**
     * Builds the row models for the selected capabilities and adds their totals, then starts the
     * repository transfer after a short wait. A positive count is used as the amount; otherwise
     * the byte size is used. Example: contacts with count 250 plus pictures with count 0 and
     * 5000000 bytes add 5000250 to totalSelectedSize.
     */
    fun startTransfer(
        selectedCapabilities: List<CapabilityInfo>,
        selectedFilesExtensionsJson: String,
        apkTransferMode: APKTransferMode
    ) {
        val capList = selectedCapabilities.map { it.capability }
        // Rows come from CapabilityData.allItems(), so only capabilities in that list get
        // formatted values and estimates; the repository still receives the full
        // selectedCapabilities list.
        val capabilityItems = CapabilityData.allItems().filter {
            capList.contains(it.capability)
        }
        selectedCapabilities.forEach { info ->
            capabilityItems.find { it.capability.key == info.capability.key }?.let {
                if (info.count > 0) {
                    totalSelectedSize += info.count
                    it.sizeOrCountFormatted = formatter.formatCount(info.count)
                    it.remainingTime = timeCalculator.getCapabilityEstimationTime(
                        it.capability.key,
                        info.count,
                        0L
                    )
                } else {
                    totalSelectedSize += info.sizeInBytes
                    it.sizeOrCountFormatted = formatter.formatSize(info.sizeInBytes)
                    it.remainingTime = timeCalculator.getCapabilityEstimationTime(
                        it.capability.key,
                        info.sizeInBytes,
                        0L
                    )
                }
            }
        }
        viewModelScope.launch(dispatcher.io()) {
            selectedCapabilityTypes.addAll(capabilityItems.map { it.capability })
            selectedExtensionsJson = selectedFilesExtensionsJson
            delay(2000L) // 2 seconds

            dataSenderRepo.startTransfer(
                TransferState.CloneState(
                    capabilitiesList = selectedCapabilities,
                    selectedFilesExtensionsJson = selectedFilesExtensionsJson
                ), mode = apkTransferMode
            )
        }
    }


    override fun onCleared() {
        packetDataHolder.clear()
        super.onCleared()
        transferTimeOut?.cancel()
    }

    /**
     * currentDialog is set before the configuration is built. The disconnect-button dialog splits
     * into close-only and manual disconnect, and the disconnection-occurred dialog's callback
     * always leaves the screen.
     */
    fun showDialog(dialogType: DialogType) {
        currentDialog = dialogType

        val dialogConfiguration = when (dialogType) {

            DialogType.DISCONNECT_BTN_CLICKED_DIALOG -> {
                setAdPlacement("cl_snd_ds_ad")
                dialogProvider.createMessageActionDialog(
                    firstButtonCompletedAction = { onDisconnectConfirmed() },
                    dismissAction = { onManualDisconnect() }
                )
            }

            DialogType.DISCONNECTION_OCCURRED_DIALOG -> {
                setAdPlacement("cl_snd_ds_occ_ad")
                dialogProvider.createPrimaryDialog {
                    onDisconnectionDismissed()
                }
            }

            DialogType.START_SMS_MMS_BACKUP -> {
                dialogProvider.createStartSmsMmsBackupDialog { onTransferMediaDismissed() }

            }
        }
        updateState {
            it.copy(dialogConfiguration = dialogConfiguration)
        }
    }

    /**
     * Rebuilds the CapabilityInfo list from the route items and starts the transfer with the
     * route's extensions JSON and APK mode.
     */
    fun loadCapabilities() {
        viewModelScope.launch {
            val capabilities = args.items.map {
                CapabilityInfo(
                    count = it.count,
                    size = it.sizeInBytes,
                    capability = it.capability
                )
            }
            startTransfer(capabilities, args.extensionsJson, args.transferMode)

        }
    }

    /**
     * Asking for a capability update counts as activity, so the inactivity countdown is restarted
     * before the request is sent.
     */
    private fun updateCapability(capability: Capability) {
        viewModelScope.launch {
            stopTimeoutJob()
            dataSenderRepo.dispatchCapabilityUpdate(capability)
        }
    }

    private fun handleAction(action: SendingAction) {
        when (action) {
            is SendingAction.UpdateCapability -> {
                // The update is held as a pending action until the dialog answers. The first
                // callback replaces it with a no-op and closes the dialog; the second closes the
                // dialog and runs it once.
                setPendingAction { updateCapability(action.capability) }
                val configuration = dialogProvider.createCapabilityDialog(
                    action.capability.name,
                    {
                        setPendingAction { }
                        updateState { it.copy(dialogConfiguration = null) }
                    },
                    {
                        updateState { it.copy(dialogConfiguration = null) }
                        runPendingAction()
                    }
                )
                updateState { it.copy(dialogConfiguration = configuration) }
            }

            is SendingAction.ResetReplayCache -> resetReplayCache()
            is SendingAction.ScreenIntroCompleted -> {
                showCaseChecker.markShown("CloneSenderTransferringIntro")
                updateState { it.copy(showScreenIntro = false) }
            }

            is SendingAction.HideNativeAd -> {
                updateState { it.copy(showInactivityAd = false) }
                stopTimeoutJob()
            }

            // OnScreenTouched arrives here as well; any touch restarts the ten-second countdown.
            SendingAction.ResetUserInactivity -> stopTimeoutJob()
            SendingAction.HideAnimation -> updateState {
                it.copy(showTransferCompletedAnimation = false)
            }

            SendingAction.OnDisconnectClicked -> onContinueClicked()
        }
    }

    /**
     * Receives every TransferEvent from the repository flow, one at a time, inside the coroutine
     * that observeEvents launched. Event types with no branch are ignored.
     */
    private inner class TransferEventCollector : FlowCollector<TransferEvent> {

        override suspend fun emit(event: TransferEvent) {
            handleEvent(event)

        }

        private suspend fun handleEvent(event: TransferEvent) {
            when (event) {

                is TransferEvent.DataInfo -> {
                    // Each update replaces all rows and recomputes totals from scratch, so the
                    // list and progress always follow the latest DataInfo snapshot rather than
                    // adding deltas.
                    val transferDataList = event.items.map { it.toTransferUi() }

                    val transferredTotal: Long = transferDataList.sumOf { it.transferredSize }
                    val skippedTotal: Long = transferDataList.sumOf { it.skippedSizeAndCount }
                    updateTransferProgress(transferredTotal, event.timeLeftString, skippedTotal)

                    transferItems.clear()
                    transferItems.addAll(transferDataList)
                }

                is TransferEvent.Disconnect -> {
                    backendEventsUploader.clear()
                    // Disconnects are ignored once the transfer is completed, or while either
                    // disconnect dialog is open, so the disconnection dialog is not stacked on
                    // itself or on the user's own disconnect prompt.
                    if (getCurrentState().transferCompleted) {
                        return
                    }
                    if (currentDialog == DialogType.DISCONNECTION_OCCURRED_DIALOG ||
                        currentDialog == DialogType.DISCONNECT_BTN_CLICKED_DIALOG
                    ) {
                        return
                    }
                    eventLogger.track(
                        if (event.disconnectionType == DisconnectReason.MANUAL)
                            "clone_sender_manual_discon"
                        else
                            "clone_sender_internal_discon"
                    )
                    // Sending is stopped before the dialog appears; the dialog's dismiss then
                    // clears the repository and goes home.
                    dataSenderRepo.stop()
                    showDialog(DialogType.DISCONNECTION_OCCURRED_DIALOG)
                }

                is TransferEvent.Reconnection -> {
                    handleReconnectionState(event.reconnectionState)
                }

                is TransferEvent.TransferEnd -> {
                    backendEventsUploader.clear()
                    // Elapsed time is now minus the init timestamp, treated as milliseconds; for
                    // example 95000 ms is passed to formatTime as MillisDuration(95000).
                    val timeTaken = formatter.formatTime(
                        FormattableTime.MillisDuration(dateTimeProvider.now() - getCurrentState().transferStartTime)
                    )
                    // This sets isTransferCompleted, while startTimeout, onContinueClicked,
                    // disconnectWithAd and the Disconnect branch read transferCompleted from
                    // state.
                    updateState {
                        it.copy(
                            totalTransferTime = timeTaken,
                            isTransferCompleted = true,
                            showTransferCompletedAnimation = true
                        )
                    }
                    eventLogger.track("data_transfer_completed")
                }

                is TransferEvent.CapabilityCompleted, is TransferEvent.CapabilitySkipped -> {
                    // With the rewarded experiment on, the handshake runs after the rewarded ad
                    // through onRewardDismissed. Without it, the same steps run at once.
                    if (experiments.shouldShowRewardedOnSenderCapabilityTransferComplete) {
                        setAdPlacement("cl_snd_cap_ad")
                        runAfterAd(AdType.REWARDED) { onRewardDismissed() }
                    } else {
                        isRewardAd = true
                        capabilityToUpdate?.let {
                            dataSenderRepo.dispatchCapability(it)
                            isRewardAd = false
                        }
                        capabilityToUpdate = null
                    }
                }

                is TransferEvent.CapabilitySaved -> {
                    // Capabilities with no analytics name in completedMessageFor are not tracked,
                    // but they still take part in the dispatch handshake below.
                    completedMessageFor(event.capability.key)?.let { eventLogger.track(it) }

                    // Whichever of completion and save comes second performs the dispatch.
                    // Completion first sets isRewardAd, so the save dispatches here. Save first
                    // parks the capability, so the completion path dispatches it.
                    if (isRewardAd) {
                        isRewardAd = false
                        dataSenderRepo.dispatchCapability(event.capability)
                    } else {
                        capabilityToUpdate = event.capability
                    }
                }

                else -> Unit
            }
        }

        /**
         * Maps capability keys to analytics event names; any other key gives null.
         */
        private fun completedMessageFor(category: String): String? = when (category) {
            Capability.PICTURES.key -> "pictures_capability_completed"
            Capability.VIDEOS.key -> "videos_capability_completed"
            Capability.AUDIOS.key -> "audio_capability_completed"
            Capability.FILES.key -> "files_capability_completed"
            Capability.WHATSAPP.key -> "whatsapp_capability_completed"
            Capability.BOOKMARKS.key -> "bookmarks_capability_completed"
            Capability.QR_CODES.key -> "scanner_capability_completed"
            Capability.CALENDERS.key -> "calendars_capability_completed"
            Capability.CALL_LOGS.key -> "call_logs_capability_completed"
            Capability.CONTACTS.key -> "contacts_capability_completed"
            Capability.APPS.key -> "app_capability_completed"
            Capability.SETTINGS.key -> "settings_capability_completed"
            Capability.SMS.key -> "sms_capability_completed"
            Capability.MMS.key -> "mms_capability_completed"
            else -> null
        }

        /**
         * Turns one repository item into a UI row, with the total and current value formatted in
         * the unit chosen by formatCount. Progress is current over total as a percentage: 30 of
         * 120 gives 25f, and 0 of 0 gives NaN, which becomes 0f. The background colour comes from
         * the category id converted to ULong, at a fixed alpha of 0.16.
         */
        private fun TransferDataModel.toTransferUi(): CapabilityData {
            return CapabilityData(
                iconId = capability.toIconRes(),
                textId = capability.toTitleRes(),
                iconBgColor = androidx.compose.ui.graphics.Color(capability.toCategoryId().toULong()),
                alphaValueForIconBg = 0.16f,
                isSelected = false,
                sizeOrCountFormatted = capability.formatCount(this.total),
                currentSizeOrCountFormatted = capability.formatCount(this.current),
                totalSizeAndCount = this.total,
                skippedSizeAndCount = this.skipped,
                currentSizeOrCount = this.current,
                progress = (this.current.toFloat() / this.total.toFloat() * 100).let {
                    if (it.isNaN()) 0f else it
                },
                remainingTime = timeCalculator.getCapabilityEstimationTime(
                    this.capability.key,
                    this.total,
                    this.current
                ),
                capability = this.capability,
                transferringState = status,
            )
        }
    }

}
