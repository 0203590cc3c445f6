/*
 * Drives the receiving side of a clone transfer screen. It collects the receiver's event stream
 * and turns each update into CapabilityData rows, plus progress, size and time labels held in
 * Compose state. It also maps disconnects, reconnection states and capability requests to dialogs,
 * ads and navigation commands. init records the start time and launches the event collection
 * before sending SenderPacket.ReceiverReadyPacket. UI input arrives through handleCapabilityEvent,
 * and the disconnect paths end in setTransferringState, which sends Cancel and disconnects before
 * onContinueTransfer navigates. A 10 second watchdog job can switch on the native ad view while
 * the transfer is still running.
 */
package com.zalrozo.beam.clone.presentation.transferring.recieving

import abtests.shouldShowInterstitialOnReceiverDisconnection
import abtests.shouldShowNativeAdOnReceiverWhileTransferring
import abtests.shouldShowRewardedOnReceiverCapabilityTransferComplete
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.viewModelScope
import apps.AppInstallChecker
import apps.AppIntentLauncher
import base.BaseViewModel
import capabilities.Capability
import categoryicon.toCategoryId
import categoryicon.toIconRes
import categoryicon.toTitleRes
import com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel
import com.aomta.data.migration.api.model.APKTransferMode
import config.Experiments
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import app.capability.CapabilityEstimator
import obvevio.util.Formatter2
import obvevio.util.Duration as TimeSpan
import interactor.CapabilityInteractor
import app.storage3.KeyValueStore2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mathutil.calculateProgress
import nativeads.NativeAdDisplayer
import app.ui.util.NavigationCommand
import onboarding.BackendEventsUploader
import onboarding.ShowCaseChecker
import transfer.PacketDataHolder
import receiver.DataReceiver
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent
import app.dialog6.DialogFactory
import receiverui.ReceiverDialogType
import app.dialog6.ReceiverTransferringDataViewState
import resources.StringResource
import app.clone.navigation.CloneRoute
import session.TransferSessionRepository
import app.text.compose.ShowcaseViewData
import app.resources3.StringResourceIds
import time.DateTimeProvider
import app.transfer5.ConnectionState
import app.transfer5.TransferDataModel
import transfer.TransferTimeUpdate
import app.capability2.CapabilityData

class ReceiverTransferringDataScreenViewModel(
    private val dispatcher: DispatcherProvider,
    private val dataReceiverRepo: DataReceiver,
    private val transferSessionRepository: TransferSessionRepository,
    private val timeCalculator: CapabilityEstimator,
    private val formatter: Formatter2,
    private val appInstallChecker: AppInstallChecker,
    private val appIntentLauncher: AppIntentLauncher,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val capabilityInteractor: CapabilityInteractor,
    private val dialogProvider: DialogFactory,
    private val stringResource: StringResource,
    private val packetDataHolder: PacketDataHolder,
    private val showCaseChecker: ShowCaseChecker,
    private val backendEventsUploader: BackendEventsUploader,
    private val experiments: Experiments,
    private val dateTimeProvider: DateTimeProvider,
    private val nativeAdDisplayer: NativeAdDisplayer,
    private val storage: KeyValueStore2,
) : BaseViewModel<ReceiverTransferringDataViewState>(1), f_2 {

    /**
     * Holds the current watchdog coroutine from startTransferWatchdog, so a restart or onCleared
     * can cancel it before a new one is launched.
     */
    private var transferJob: Job? = null
    /**
     * Rows come in whole on TransferStarted and DataInfo, and are reordered by sortItemsByPriority
     * after TransferEnd. Changes are made on the main dispatcher.
     */
    private val transferItems: SnapshotStateList<CapabilityData> = mutableStateListOf()
    /**
     * Points at the same snapshot list typed as a read-only List, so it always shows the latest
     * rows without a copy.
     */
    val transferItemsView: List<CapabilityData> = transferItems

    private val progressValue: MutableFloatState = mutableFloatStateOf(0f)
    val progress: Float
        get() = progressValue.floatValue

    private val sizeLabel: MutableState<String> = mutableStateOf("0 Bytes")
    val sizeText: String
        get() = sizeLabel.value

    private val timeLabel: MutableState<String> = mutableStateOf("0 sec")
    val currentTimeText: String
        get() = timeLabel.value

    private val remainingTimeLabel: MutableState<String> = mutableStateOf("0 sec")
    val remainingTimeText: String
        get() = remainingTimeLabel.value

    /**
     * Set once on TransferEnd. It decides whether disconnecting goes to the completed screen or to
     * type selection, and whether the watchdog may show the native ad.
     */
    private val isTransferDone: MutableState<Boolean> = mutableStateOf(false)
    val isTransferFinished: Boolean
        get() = isTransferDone.value

    /**
     * Set when a WHATSAPP capability arrives. At TransferEnd it is written to storage under the
     * WHATSAPP key if a WHATSAPP row exists.
     */
    private var whatsAppReceived = false
    /**
     * Last dialog passed to showDialog. The Disconnect handler checks it so the disconnection
     * dialog is not raised twice. It stays set until another showDialog call.
     */
    private var dialogType: ReceiverDialogType? = null

    /**
     * Built while the object is constructed and declared above init, so it is assigned before init
     * runs. initialState returns this same instance.
     */
    private val initialUiState: ReceiverTransferringDataViewState =
        ReceiverTransferringDataViewState(
            showScreenIntro = showCaseChecker.shouldShow("CloneReceiverTransferringIntro"),
            isNativeAdEligible = adRepository.isActive() && shouldShowNativeAdOnReceiverWhileTransferring(experiments)
        )

    init {
        updateUiState { copy(transferStartTime = dateTimeProvider.now()) }
        // The watchdog only starts when the native ad is eligible. onRetryTransfer can restart it
        // later.
        if (currentState.isNativeAdEligible) startTransferWatchdog()
        CloneMainViewModel.attachStorage(storage)
        eventLogger.identify("ReceiverTransferring")
        // The collection is launched before the ready packet below is sent, so the subscription to
        // events() is set up first.
        collectCapabilities()
        viewModelScope.launch(dispatcher.io) { dataReceiverRepo.send(SenderPacket.ReceiverReadyPacket) }
    }

    /**
     * Resets shared session and packet state, then cancels any pending watchdog so it cannot touch
     * state after clearing.
     */
    override fun onCleared() {
        transferSessionRepository.reset()
        packetDataHolder.reset()
        transferJob?.cancel()
        super.onCleared()
    }

    override fun onDeactivate() {
        updateUiState { copy(loading = false) }
        super.onDeactivate()
    }

    override fun onReleased() {
        updateUiState { copy(loading = true) }
    }

    /**
     * Before the transfer finishes, the user must confirm through a dialog. Afterwards it
     * disconnects right away with no interstitial and goes to the completed screen.
     */
    fun onDisconnectClicked() {
        viewModelScope.launch {
            if (!isTransferFinished) {
                setTag("cl_rec_ds_ad")
                showDialog(ReceiverDialogType.DISCONNECT_BTN_CLICKED_DIALOG)
            } else {
                setTransferringState(false)
            }
        }
    }

    /**
     * Each UI event is handled in its own viewModelScope coroutine.
     */
    fun handleCapabilityEvent(capabilityEvents: ReceivingEvent) {
        viewModelScope.launch {
            when (capabilityEvents) {
                is ReceivingEvent.CapabilityReceived -> onCapabilityRequested(capabilityEvents.capability)
                is ReceivingEvent.ResetReplayCache -> clearReplay()
                is ReceivingEvent.HideNativeAd -> {
                    // The flag is cleared before the restart because startTransferWatchdog returns
                    // at once while showNativeAdView is true.
                    updateUiState { copy(showNativeAdView = false) }
                    onRetryTransfer()
                }

                ReceivingEvent.ResetUserInactivity -> onRetryTransfer()
                is ReceivingEvent.ScreenIntroCompleted -> {
                    showCaseChecker.markShown("CloneReceiverTransferringIntro")
                    updateUiState { copy(showScreenIntro = false) }
                }

                ReceivingEvent.ShowIntro -> updateUiState { copy(showScreenIntro = true) }
                ReceivingEvent.HideAnimation -> updateUiState { copy(showTransferCompletedAnimation = false) }
                is ReceivingEvent.OnDisconnectClicked -> onDisconnectClicked()
            }
        }
    }

    /**
     * Maps each connection state to a dialog configuration. Connected maps to null, which clears
     * any reconnection dialog. Only IpAddressChanged leads to a disconnect, with the interstitial
     * decided by the experiment.
     */
    private fun onReconnectionState(reconnectionState: ConnectionState) {
        val configuration = when (reconnectionState) {
            is ConnectionState.ConnectedWithDifferentNetwork -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnect_to_previous_network))
            is ConnectionState.IpAddressChanged -> {
                setTag("cl_rec_ds_occ_ad")
                dialogProvider.createCancelableDialog {
                    setTransferringState(shouldShowInterstitialOnReceiverDisconnection(experiments))
                    updateUiState { copy(dialogConfiguration = null) }
                }
            }

            is ConnectionState.NoNetworkConnected -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnect_with_network))
            is ConnectionState.Reconnecting -> dialogProvider.createMessageDialog(stringResource.getString(StringResourceIds.reconnecting_dont_close_app))
            is ConnectionState.Connected -> null
        }
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    /**
     * Cancels the pending timer and starts a fresh 10 second wait, so user activity pushes the
     * native ad further out.
     */
    private fun onRetryTransfer() {
        transferJob?.cancel()
        startTransferWatchdog()
    }

    /**
     * A finished transfer always goes to ReceiverTransferCompleted, whatever showAd says.
     * Otherwise it goes to TypeSelection, either directly or as the start action of an
     * interstitial.
     */
    private fun onContinueTransfer(showAd: Boolean) {
        if (isTransferFinished) {
            emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.ReceiverTransferCompleted) }; return
        }
        if (showAd) showAdAndRun(AdType.INTERSTITIAL) { emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.TypeSelection) } }
        else emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.TypeSelection) }
    }

    fun setProgress(value: Float) {
        progressValue.floatValue = value
    }

    fun setSizeLabel(text: String) {
        sizeLabel.value = text
    }

    fun setTimeLabel(text: String) {
        timeLabel.value = text
    }

    fun setRemainingTimeLabel(text: String) {
        remainingTimeLabel.value = text
    }

    private fun setTransferDone(done: Boolean) {
        isTransferDone.value = done
    }

    /**
     * sortedWith is stable and true sorts before false under compareByDescending. For example,
     * [SMS, APPS, WHATSAPP, CONTACTS] becomes [WHATSAPP, APPS, SMS, CONTACTS], and the other rows
     * keep their order.
     */
    private fun sortItemsByPriority() {
        val sorted = transferItems.sortedWith(
            compareByDescending<CapabilityData> { it.capability == Capability.WHATSAPP }.thenByDescending { it.capability == Capability.APPS }
        )
        transferItems.clear(); transferItems.addAll(sorted)
    }

    /**
     * It does nothing while the native ad is already visible. Otherwise it replaces any earlier
     * timer, waits 10_000 ms, and then shows the ad only if the ad is still eligible and the
     * transfer has not finished.
     */
    fun startTransferWatchdog() {
        if (currentState.showNativeAdView) return
        transferJob?.cancel()
        transferJob = viewModelScope.launch {
            delay(10_000)
            if (isActive && currentState.isNativeAdEligible && !isTransferFinished) {
                updateUiState { copy(showNativeAdView = true) }
                transferJob?.cancel()
            }
        }
    }

    /**
     * Converts one transfer model into a display row. Size or count text depends on
     * formatSizeOrTime, and the remaining time comes from the estimator using the processed
     * amount, which is transferred plus skipped.
     */
    private fun TransferDataModel.toTransferItemUiModel(): CapabilityData {
        val iconId = capability.toIconRes(); val textId = capability.toTitleRes(); val iconBgColor =
            androidx.compose.ui.graphics.Color(capability.toCategoryId().toULong())
        val total = this.total; val transferred = current; val skipped = this.skipped
        val sizeText = formatSizeOrTime(capability, total)
        val transferredText = formatSizeOrTime(capability, transferred)
        // Skipped units count as done. For example, total 200, transferred 50 and skipped 30 gives
        // (80 / 200) * 100 = 40f. When total and processed are both 0, the division gives NaN,
        // which is mapped to 0f below.
        val progress = ((transferred + skipped).toFloat() / total) * 100f
        val estimation = timeCalculator.getCapabilityEstimationTime(
            capability.key,
            total,
            transferred + skipped
        )
        return CapabilityData(
            iconId = iconId,
            textId = textId,
            iconBgColor = iconBgColor,
            0.16f,
            false,
            sizeOrCountFormatted = sizeText,
            currentSizeOrCountFormatted = transferredText,
            totalSizeAndCount = total,
            skippedSizeAndCount = skipped,
            progress = if (progress.isNaN()) 0f else progress,
            remainingTime = estimation,
            capability = capability,
            currentSizeOrCount = transferred,
            transferringState = status
        )
    }

    /**
     * APPS follows the session's APK transfer mode: list mode shows a count and size mode shows
     * bytes. Every other capability asks capabilityInteractor whether it is size based.
     */
    private fun formatSizeOrTime(capability: Capability, size: Long): String = when (capability) {
        Capability.APPS -> when (transferSessionRepository.getApkTransferMode()) {
            APKTransferMode.APK_MODE_LIST -> formatter.formatCount(size)
            APKTransferMode.APK_MODE_SIZE -> formatter.formatSize(size)
        }
        else -> if (capabilityInteractor.isSizeBased(capability)) formatter.formatSize(size) else formatter.formatCount(size)
    }

    private fun updateTransferDateLabel(dataAndTime: TransferTimeUpdate) {
        // Shows elapsed transfer time from the sender's update, converted from milliseconds into a
        // duration string.
        setTimeLabel(formatter.formatDuration(TimeSpan.MillisDuration(dataAndTime.elapsedMillis)))
    }

    /**
     * Builds the dialog for the given type and publishes it in dialogConfiguration. Each button
     * first clears the dialog through refreshUiState. The WHATSAPP dialogs chain: usage
     * confirmation leads to launch or to the uninstall notice, and the uninstall notice leads to
     * the restore notice. Several branches write false under the WHATSAPP storage key.
     */
    private fun showDialog(type: ReceiverDialogType) {
        dialogType = type
        val configuration = when (type) {
            // Positive only dismisses. Negative logs a manual disconnect and disconnects, with the
            // interstitial decided by the experiment.
            ReceiverDialogType.DISCONNECT_BTN_CLICKED_DIALOG -> dialogProvider.createConfirmDialog(
                onPositiveBtnClicked = { refreshUiState() },
                onNegativeBtnClicked = {
                    setTag("cl_rec_ds_ad")
                    eventLogger.trackEvent("clone_receiver_manual_discon")
                    setTransferringState(shouldShowInterstitialOnReceiverDisconnection(experiments))
                    refreshUiState()
                }
            )

            // The ad tag is set when the dialog is built, not when it is clicked. The button
            // always disconnects without an ad.
            ReceiverDialogType.DISCONNECTION_OCCURRED_DIALOG -> {
                setTag("cl_rec_ds_occ_ad")
                dialogProvider.createInfoDialog {
                    setTransferringState(false)
                    refreshUiState()
                }
            }

            ReceiverDialogType.WHATSAPP_NOT_INSTALLED -> dialogProvider.createErrorDialog(
                onPositiveBtnClicked = { refreshUiState() },
                onNegativeBtnClicked = {
                    storage.store(Capability.WHATSAPP.key, false)
                    openWhatsAppInStore()
                    refreshUiState()
                }
            )

            ReceiverDialogType.WHATSAPP_NEEDS_TO_BE_UNINSTALL -> dialogProvider.createChoiceDialog(
                onPositiveBtnClicked = {
                    refreshUiState()
                    showDialog(
                        ReceiverDialogType.WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP
                    )
                },
                onNegativeBtnClicked = {
                    storage.store(Capability.WHATSAPP.key, false)
                    openWhatsAppInStore()
                    refreshUiState()
                }
            )

            ReceiverDialogType.WILL_ALWAYS_ABLE_TO_RESTORE_BACKUP -> {
                dialogProvider.createLoadingDialog {
                    storage.store(Capability.WHATSAPP.key, false)
                    refreshUiState()
                }
            }

            ReceiverDialogType.WHATSAPP_USAGE_CONFIRMATION -> dialogProvider.createInputDialog(
                onPositiveBtnClicked = {
                    refreshUiState()
                    showDialog(
                        ReceiverDialogType.LAUNCH_WHATSAPP
                    )
                },
                onNegativeBtnClicked = {
                    refreshUiState()
                    showDialog(
                        ReceiverDialogType.WHATSAPP_NEEDS_TO_BE_UNINSTALL
                    )
                }
            )

            ReceiverDialogType.LAUNCH_WHATSAPP -> dialogProvider.createWarningDialog(
                onPositiveBtnClicked = {
                    refreshUiState()
                    appIntentLauncher.launchApp("com.whatsapp", true)
                },
                onNegativeBtnClicked = { refreshUiState() }
            )
        }
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    /**
     * Clearing dialogConfiguration hides whatever dialog is shown. Chained dialogs rely on
     * showDialog setting a new one right after.
     */
    private fun refreshUiState() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Tries the store app scheme first. The web address from webUri is used only if the first
     * emitAndSendEvent call throws.
     */
    private fun openWhatsAppInStore() {
        runCatching {
            emitAndSendEvent { NavigationCommand.LaunchIntent(Intent(Intent.ACTION_VIEW, marketUri("com.whatsapp"))) }
        }.onFailure {
            emitAndSendEvent { NavigationCommand.LaunchIntent(Intent(Intent.ACTION_VIEW, webUri("com.whatsapp"))) }
        }
    }

    /**
     * The action is registered before any ad starts. Interstitial and rewarded use different
     * base-class entry points. Banner and native start nothing, and an inactive ad host calls
     * stop() instead.
     */
    private fun showAdAndRun(type: AdType, action: () -> Unit) {
        setStartAction(action)
        if (adRepository.isActive()) {
            when (type) {
                AdType.INTERSTITIAL -> startWith(AdState.LoadState(getTag()))
                AdType.REWARDED -> resumeWith(AdState.LoadState(getTag()))
                AdType.BANNER, AdType.NATIVE -> Unit
            }
        } else
            stop()
    }

    /**
     * WHATSAPP opens a dialog that depends on whether its app package is installed. APPS navigates
     * to the install screen. All other capabilities are ignored.
     */
    private fun onCapabilityRequested(capability: Capability) {
        viewModelScope.launch {
            when (capability) {
                Capability.WHATSAPP -> showDialog(
                    if (appInstallChecker.isInstalled(
                            "com.whatsapp"
                        )
                    ) ReceiverDialogType.WHATSAPP_USAGE_CONFIRMATION
                    else ReceiverDialogType.WHATSAPP_NOT_INSTALLED
                )

                Capability.APPS -> emitAndSendEvent {
                    NavigationCommand.Navigate(
                        CloneRoute.InstallApplication
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Shows loading while, on the io dispatcher, it sends Cancel, waits 2000 ms and disconnects.
     * It then hides loading and continues navigation. The steps run in this order inside one
     * coroutine.
     */
    private fun setTransferringState(shouldShowAd: Boolean) {
        viewModelScope.launch {
            updateUiState { copy(loading = true) }
            withContext(dispatcher.io) {
                dataReceiverRepo.sendMessage(ReceiverMessage.Cancel)
                delay(2000)
                dataReceiverRepo.disconnect()
            }
            updateUiState { copy(loading = false) }
            onContinueTransfer(shouldShowAd)
        }
    }

    /**
     * Handles every receiver event for the life of viewModelScope. Mapping runs on io, and changes
     * to the Compose list and labels switch back to main.
     */
    private fun collectCapabilities() {
        viewModelScope.launch {
            dataReceiverRepo.events().collect {
                when (it) {
                    is TransferEvent.TransferStarted -> withContext(dispatcher.io) {
                        val items = it.data.map { iten -> iten.toTransferItemUiModel() }
                        withContext(dispatcher.main) { transferItems.addAll(items) }
                    }

                    is TransferEvent.Disconnect -> {
                        // Events are uploaded on every disconnect. The dialog and analytics only
                        // follow if the transfer has not finished and the disconnection dialog is
                        // not already the current type.
                        backendEventsUploader.upload()
                        if (!isTransferFinished) {
                            if (dialogType != ReceiverDialogType.DISCONNECTION_OCCURRED_DIALOG) {
                                eventLogger.trackEvent(if (it.disconnectionType == DisconnectReason.MANUAL) "clone_receiver_manual_discon" else "clone_receiver_internal_discon")
                                showDialog(ReceiverDialogType.DISCONNECTION_OCCURRED_DIALOG)
                            }
                        }
                    }

                    is TransferEvent.DataInfo -> withContext(dispatcher.io) {
                        val items = it.list.map { i -> i.toTransferItemUiModel() }
                        // Sums currentSizeOrCount across all rows, so size-based and count-based
                        // rows are added together. The formatted sum becomes the size label and is
                        // the first argument to calculateProgress.
                        val size = items.map { i -> i.currentSizeOrCount }.sum()
                        val text = formatter.formatSize(size)
                        withContext(dispatcher.main) {
                            setSizeLabel(text)
                            val p = calculateProgress(
                                size,
                                it.dataAndTime.transferredBytes
                            ); setProgress(p)
                            // Each DataInfo replaces the whole row list instead of merging into
                            // it.
                            transferItems.clear(); transferItems.addAll(items)
                            updateTransferDateLabel(it.dataAndTime)
                        }
                    }

                    is TransferEvent.TransferEnd -> {
                        // Records whether any SMS or MMS row was part of the transfer, for use
                        // after this screen.
                        val containsSms =
                            transferItemsView.any { i -> i.capability == Capability.SMS || i.capability == Capability.MMS }
                        storage.store("clone_sms_transferred", containsSms)
                        backendEventsUploader.upload()
                        // The remaining-time label is reused to show the total duration since the
                        // transferStartTime recorded in init.
                        setRemainingTimeLabel(formatter.formatDuration(TimeSpan.MillisDuration(dateTimeProvider.now() - currentState.transferStartTime)))
                        setTransferDone(true)
                        updateUiState { copy(showTransferCompletedAnimation = true) }
                        // Order index of the showcase hints shown after the transfer
                        var size = 0
                        // Indexes depend on which rows exist. With APPS and WHATSAPP rows, the
                        // apps hint gets 0 and the WHATSAPP hint gets 1. With only WHATSAPP, its
                        // hint gets 0.
                        if (transferItemsView.any { i -> i.capability == Capability.APPS }) {
                            updateUiState {
                                copy(
                                    appsInstallShowcaseViewData = ShowcaseViewData(
                                        stringResource.getString(StringResourceIds.tap_app_install_intro_description),
                                        size
                                    )
                                )
                            }
                            size++
                        }
                        if (transferItemsView.any { i -> i.capability == Capability.WHATSAPP }) {
                            storage.store(Capability.WHATSAPP.key, whatsAppReceived)
                            updateUiState {
                                copy(
                                    whatsappShowcaseViewData = ShowcaseViewData(
                                        stringResource.getString(StringResourceIds.tap_restore_whatsapp_intro_description),
                                        size
                                    )
                                )
                            }
                        } else {
                            storage.store(Capability.WHATSAPP.key, false)
                        }
                        // Sorting runs last, after the showcase checks, so WHATSAPP and APPS rows
                        // end up at the top of the completed list.
                        sortItemsByPriority()
                    }

                    is TransferEvent.Reconnection -> onReconnectionState(it.reconnectionState)

                    is TransferEvent.CapabilityReceived -> {
                        // The event name comes from the enum name. For example, SMS becomes
                        // "sms_capability_received".
                        eventLogger.trackEvent("${it.capability.name.lowercase()}_capability_received")
                        if (it.capability == Capability.WHATSAPP) whatsAppReceived = true
                        // With the rewarded experiment on, requestCapability is passed as the ad's
                        // start action. Otherwise the capability is requested at once.
                        if (shouldShowRewardedOnReceiverCapabilityTransferComplete(experiments)) {
                            setTag("cl_rec_cap_ad")
                            showAdAndRun(AdType.REWARDED) { dataReceiverRepo.requestCapability(it.capability) }
                        } else {
                            dataReceiverRepo.requestCapability(it.capability)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Returns the state built at construction. Values computed from showCaseChecker and
     * adRepository there are not recomputed here.
     */
    override val initialState: ReceiverTransferringDataViewState get() = initialUiState

    /**
     * Builds the two store Uris for a package name. openWhatsAppInStore tries marketUri first and
     * falls back to webUri.
     */
    companion object {
        private fun webUri(packageName: String): Uri =
            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")

        private fun marketUri(packageName: String): Uri =
            Uri.parse("market://details?id=$packageName")
    }
}
