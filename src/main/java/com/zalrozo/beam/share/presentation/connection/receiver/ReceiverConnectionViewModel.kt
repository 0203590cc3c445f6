/*
 * Drives the receiver side of a share connection screen. Construction builds the initial text and
 * intro flag, and the init block fills device info, renders a QR code, loads a time estimate,
 * watches the network, requests an activation code and collects connection and transfer flows. An
 * incoming device request becomes an accept/reject dialog. Accepting sends the filtered
 * capabilities and any stored estimate, then navigates to the transfer route; rejecting or a
 * disconnect navigates back, each through runWithInterstitial. The mutable fields are shared
 * across coroutines: polling compares networkType, written by resolveNetworkAddress, against
 * lastNetworkType, written by the network observer.
 */
package com.zalrozo.beam.share.presentation.connection.receiver

import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.viewModelScope
import app.account.ModuleType
import app.activation.ConnectionActivationCodeRepository
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import app.capability.LoadRequest
import app.capability.SuspendLoader
import app.connection.ui.ConnectionDialogs
import app.connection3.ConnectionState
import app.context.SourceEvent as ConnectionUpdate
import app.context.DataReceiverRepo
import app.context.ReceiverEvent
import app.context.SenderPacket
import app.context.TransferEvent
import app.core.dispatch.DispatcherProvider
import app.core2.Provider
import app.core2.TransferMode2
import app.receiver.state.ReceiverConnectionEvent
import app.receiver.state.UiState
import app.repository5.NetworkHelper
import app.resources3.StringResourceIds
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.ui.util.NavigationCommand
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import domain.outcome.Outcome
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qrcode.QrCodeGenerator
import share.navigation.ShareTransferRoute
import transfer.PacketDataHolder
import app.resource.ColorResource
import app.resource.StringResource
import app.network.NetworkType
import experiments.ExperimentKey
import app.experiments.Experiments
import app.interactor.CapabilityInteractor
import app.device.DeviceInfoProvider
import app.showcase.ShowCaseChecker

/**
 * adRepository also supplies the base class state source through its overlay, so ad state and UI
 * state share one holder.
 */
class ReceiverConnectionViewModel(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val networkHelper: NetworkHelper,
    private val connectionActivationCode: ConnectionActivationCodeRepository,
    private val timeEstimationRepo: SuspendLoader,
    private val dataReceiverRepo: DataReceiverRepo,
    private val packetDataHolder: PacketDataHolder,
    private val networkStatusHelper: ConnectionState,
    private val dispatcher: DispatcherProvider,
    private val dialogProvider: ConnectionDialogs,
    private val colorResource: ColorResource,
    private val capabilityInteractor: CapabilityInteractor,
    private val adRepository: ScannerHost,
    private val showCaseChecker: ShowCaseChecker,
    eventLogger: AnalyticsTracker,
    experiments: Experiments,
    stringResource: StringResource,
) : StateViewModel<UiState, NavigationCommand>(stateSource = adRepository.overlay), f_2 {

    /**
     * Built once per instance; howToDescription is formatted with the share title as its argument,
     * and showIntro uses the same showcase key that DismissIntro later marks as shown.
     */
    private val uiState = UiState(
        title = stringResource.get(StringResourceIds.share),
        description = stringResource.get(StringResourceIds.scan_the_qr_code_description_reciver),
        codeDescription = stringResource.get(StringResourceIds.share_receiver_authorization_code_description_new),
        howToDescription = stringResource.get(
            StringResourceIds.on_the_device_that_will_send_the_data_goto_module_how_to_description,
            stringResource.get(StringResourceIds.share)
        ),
        launchDescription = stringResource.get(StringResourceIds.launch_smart_transfer_app_on_other_devices_clone_module_receiver_description),
        showIntro = showCaseChecker.shouldShow("ShareReceiverConnectionIntro")
    )

    /**
     * Lazy, so the experiment is read only on the first access to isInterstitialEnabled and the
     * value stays fixed for the life of this instance.
     */
    private val isInterstitialEnabledLazy = lazy {
        experiments.isEnabled(
            ExperimentKey.ShowInterstitialOnReceiverConnectionSuccessful,
            ModuleType.SHARE
        )
    }

    val isInterstitialEnabled: Boolean
        get() = isInterstitialEnabledLazy.value

    init {
        eventLogger.identify("TargetScreen")

        // updateDeviceInfo runs first and sets networkType as a side effect. loadQrCode runs in a
        // child coroutine so its dispatcher switch does not delay the later calls, and the
        // remaining calls launch their own coroutines and return at once.
        viewModelScope.launch {
            updateDeviceInfo()
            launch { loadQrCode() }
            loadTimeEstimation()
            observeNetworkType()
            launch { fetchActivationCode() }
            observeConnectionFlows()
        }
    }

    /**
     * Loading is cleared before the base class handles deactivation.
     */
    override fun onDeactivate() {
        updateLoading(false)
        super.onDeactivate()
    }

    /**
     * Sets loading to true, so the screen shows as busy after release.
     */
    override fun onReleased() {
        updateLoading(true)
    }

    override val initialState: UiState get() = uiState

    fun handleTargetEvent(targetEvents: ReceiverConnectionEvent) {
        when (targetEvents) {
            is ReceiverConnectionEvent.Back -> viewModelScope.launch {
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }

            // Persisting the showcase key makes the next construction start with showIntro false.
            ReceiverConnectionEvent.DismissIntro -> {
                showCaseChecker.markAsShown("ShareReceiverConnectionIntro")
                updateState { it.copy(showIntro = false) }
            }

            ReceiverConnectionEvent.ShowIntro -> updateState { it.copy(showIntro = true) }
        }
    }

    /**
     * Maps each connection event to a dialog. Every dialog except DeviceFound closes by navigating
     * back through sendTargetEvent. Setting the dialog also clears loading.
     */
    fun showDialogOf(dialogType: ConnectionEvent) {
        viewModelScope.launch {
            // DeviceFound callbacks run the flow first and only then clear dialogConfiguration, so
            // the dialog disappears after the accept or reject work has started.
            val configuration = when (dialogType) {
                is ConnectionEvent.DeviceFound -> dialogProvider.createConnectionRequestDialog(
                    deviceName = dialogType.deviceName,
                    onAccept = {
                        startConnectionFlow()
                        clearUiFlags()
                    },
                    onReject = {
                        onConnectionRejected()
                        clearUiFlags()
                    }
                )

                // Note the fixed pairing: Searching and Connecting both give the unable-to-get-IP
                // dialog, while ConnectionEstablished gives the Wi-Fi-not-connected dialog.
                ConnectionEvent.ConnectionFailed -> dialogProvider.createInternetNotAvailableDialog { sendTargetEvent() }
                ConnectionEvent.ConnectionLost -> dialogProvider.createGenericErrorDialog { sendTargetEvent() }
                ConnectionEvent.ConnectionEstablished -> dialogProvider.createWifiNotConnectedDialog { sendTargetEvent() }
                ConnectionEvent.Searching -> dialogProvider.createUnableToGetIpDialog { sendTargetEvent() }
                ConnectionEvent.Connecting -> dialogProvider.createUnableToGetIpDialog { sendTargetEvent() }
            }

            updateState { it.copy(loading = false, dialogConfiguration = configuration) }
        }
    }

    private fun updateLoading(loading: Boolean) {
        updateState { it.copy(loading = loading) }
    }

    private fun startConnectionFlow() {
        // Loading is shown before the packets are sent.
        updateState { it.copy(loading = true) }

        // Within one IO coroutine the packets go out in order: accept with capabilities, then the
        // estimate, then Idle. If timeEstimation is still null because the load has not succeeded,
        // the estimate step is skipped.
        viewModelScope.launch(dispatcher.io) {

            val capabilities = capabilityInteractor.filterCapabilities(
                false,
                packetDataHolder.getAppInfos()
            )

            dataReceiverRepo.handleTransferEvent(SenderPacket.AcceptPacket(capabilities.toSet()))

            timeEstimation?.let {
                packetDataHolder.setTimeEstimationDetails(it.detail)
                dataReceiverRepo.handleTransferEvent(ReceiverEvent.EstimationTimeResponse(it))
            }

            dataReceiverRepo.handleTransferEvent(ReceiverEvent.Idle)
        }

        // Set before runWithInterstitial, which passes tag into AdState.LoadState.
        tag = "sr_rec_conn_suces_ad"

        // Navigation is registered as the start action and runs independently of the packet
        // coroutine above, not after it.
        runWithInterstitial {
            viewModelScope.launch(dispatcher.io) {
                emitAndSendEvent { NavigationCommand.NavigateWithPop(ShareTransferRoute.ReceiverTransfer()) }
            }
        }
    }

    private fun onConnectionRejected() {
        tag = "sr_rec_conn_rjct_ad"

        // The empty packet is sent in its own coroutine while the back navigation is registered
        // for the interstitial.
        viewModelScope.launch {
            dataReceiverRepo.handleTransferEvent(SenderPacket.EmptyPacket)
        }
        runWithInterstitial { onRejectionConfirmed() }
    }

    private fun onRejectionConfirmed() {
        viewModelScope.launch { sendTargetEvent() }
    }

    private fun observeConnectionFlows() {
        // Each collector runs in its own child coroutine so one flow never blocks the other.
        viewModelScope.launch {
            // connection updates collector
            launch {
                // Only AccountNone updates act, opening a request dialog with the remote model
                // name; all other updates are ignored.
                dataReceiverRepo.getConnectionStateFlow().collect { event ->
                    if (event is ConnectionUpdate.AccountNone) {
                        showDialogOf(ConnectionEvent.DeviceFound(event.deviceInformation.model.name))
                    }
                }
            }
            // transfer events collector
            launch {
                dataReceiverRepo.getTransferStateFlow().collect { event ->
                    if (event is TransferEvent.Disconnect) {
                        // A disconnect clears any open dialog and loading, then navigates back
                        // after the interstitial step.
                        tag = "sr_rec_conn_dscnt_ad"

                        updateState {
                            it.copy(
                                loading = false,
                                dialogConfiguration = null
                            )
                        }

                        runWithInterstitial {
                            viewModelScope.launch {
                                sendTargetEvent()
                            }
                        }
                    }
                }
            }
        }
    }

    //  Clear UI-related flags
    private fun clearUiFlags() {
        updateState {
            it.copy(
                dialogConfiguration = null
            )
        }
    }

    // <editor-fold desc="Network Connection logic">
    // <editor-fold desc="Private Properties">
    private var networkType: NetworkType? = null
    /**
     * Written only by observeNetworkType, so it follows the live state, while networkType changes
     * only when resolveNetworkAddress is called.
     */
    private var lastNetworkType: NetworkType? = null
    /**
     * Stays null until a Success arrives; later successes overwrite it.
     */
    private var timeEstimation: TimeEstimationResponse? = null
    /**
     * Holds the IP address used for the last activation request; checkNetworkReady compares the
     * current address against it.
     */
    private var connectionCode: String? = null
    /**
     * Kept so startPolling can refuse to start a second loop.
     */
    private var pollingJob: Job? = null
    // </editor-fold>

    private fun updateDeviceInfo() {
        // The name joins manufacturer and model with one space, so "Maker" and "M1" give "Maker
        // M1". wifiName is null when the network is not ready.
        updateState {
            it.copy(
                deviceName = deviceInfoProvider.getManufacturer() + " " + deviceInfoProvider.getModel(),
                wifiName = resolveNetworkAddress()
            )
        }
    }

    private suspend fun loadQrCode() {
        // The QR image is generated on the default dispatcher; only the state update runs back on
        // the calling context.
        val bitmap = withContext(dispatcher.default) {
            // Generate QR Code
            QrCodeGenerator.createQrBitmap(
                connectionActivationCode.encodeQrCode(
                    ipAddress = resolveNetworkAddress(),
                    version = "1",
                    module = ModuleType.SHARE.key,
                ),
                colorResource
            )
        }
        updateState {
            it.copy(qrBitmap = bitmap)
        }
    }

    private fun resolveNetworkAddress(): String? {
        // Has a side effect: each call also records networkType, WIFI when ready, otherwise
        // CELLULAR, and then returns null.
        return if (networkStatusHelper.isReady) {
            networkType = NetworkType.WIFI
            networkHelper.ssid
        } else {
            networkType = NetworkType.CELLULAR
            null
        }
    }

    /**
     * Observe changes in the network type
     */
    private fun observeNetworkType() {
        viewModelScope.launch {
            // The emitted value is ignored; each emission only re-reads isReady to set
            // lastNetworkType.
            networkStatusHelper.localDevice.collect {
                lastNetworkType = if (networkStatusHelper.isReady) {
                    NetworkType.WIFI
                } else {
                    NetworkType.CELLULAR
                }
            }
        }
    }

    /**
     * Loads the estimated time required for the file transfer
     */
    private fun loadTimeEstimation() {
        // The loader result is cast to a flow of outcomes, and only Success values are kept, cast
        // to TimeEstimationResponse; other outcomes leave the field unchanged.
        viewModelScope.launch {
            (timeEstimationRepo.load(
                LoadRequest(
                    "Android",
                    "Android",
                    capabilityInteractor.getCapabilities()
                )
            ) as Flow<Outcome<*>>).collect { outcome ->
                if (outcome is Outcome.Success<*>) {
                    timeEstimation = outcome.value as TimeEstimationResponse
                }
            }
        }
    }

    // Registers the action, then loads the share interstitial when enabled and available, else stops
    private fun runWithInterstitial(action: () -> Unit) {
        // The action is registered before any check, so both stop() and startWith() have it
        // available.
        setStartAction(action)

        if (!isInterstitialEnabled) {
            stop()
            return
        }
        adRepository.onDismiss(AdModule.SHARE)

        // The boolean from onBarcode decides the path: true starts an interstitial load tagged
        // with the current tag, false goes straight to stop().
        if (adRepository.onBarcode(AdModule.SHARE, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    /**
     * Starts a new coroutine, so calling it from inside another launch still returns at once.
     */
    private fun sendTargetEvent() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.NavigateBack
            }
        }
    }

    /**
     * Requests an activation code
     */
    private fun fetchActivationCode() {
        // The address is stored in connectionCode before validation. A null or blank address shows
        // the Connecting dialog and makes no request.
        viewModelScope.launch {
            connectionCode = networkHelper.ipAddress
            val code = connectionCode
            if (code.isNullOrBlank()) {
                showDialogOf(ConnectionEvent.Connecting)
                return@launch
            }
            connectionActivationCode.requestActivationCode(
                ipAddress = resolveNetworkAddress(),
                version = "1",
                module = ModuleType.SHARE.key
            ).collect { outcome ->
                when (outcome) {
                    is Outcome.Success -> {
                        val code = outcome.value
                        // A success value of -1 is treated as a failed activation and shows the
                        // generic error dialog.
                        if (code.success == -1) {
                            showDialogOf(ConnectionEvent.ConnectionLost)
                        } else {
                            // The code is shown, then polling starts and the transfer mode is set
                            // in a child coroutine, so collection of further outcomes continues.
                            updateState { it.copy(activationCode = code.code.toString(), loading = false) }
                            startPolling()
                            launch {
                                dataReceiverRepo.setTransferMode(
                                    TransferMode2.LocalTransfer(
                                        Provider.AlternateProvider.INSTANCE
                                    )
                                )
                            }
                        }
                    }

                    is Outcome.Failure -> {
                        updateLoading(false)
                        showDialogOf(ConnectionEvent.ConnectionFailed)
                    }

                    is Outcome.Empty -> {
                        // Empty outcomes keep the screen in its loading state until a Success or
                        // Failure arrives.
                        updateLoading(true)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Check network connection ready or not
     *
     * @return true or false after check connection
     */
    private fun checkNetworkReady(): Boolean {
        // When the network is not ready, the Wi-Fi dialog is shown and false ends the polling
        // loop.
        if (!networkStatusHelper.isReady) {
            showDialogOf(ConnectionEvent.ConnectionEstablished)
            return false
        }
        // A changed IP address starts a new activation request; a later successful request calls
        // startPolling again.
        if (networkHelper.ipAddress != connectionCode) {
            fetchActivationCode()
            return false
        }
        return true
    }

    /**
     * Periodically checks that the network type is unchanged and the connection is still ready.
     */
    private fun startPolling() {
        // Prevents duplicate loops while a previous one is still running.
        if (pollingJob?.isActive == true) return

        pollingJob = viewModelScope.launch(dispatcher.io) {
            // The first check comes 1.5 s after start, and later checks come every 1.5 s.
            delay(1500)
            while (true) {
                // For example, if the screen started on Wi-Fi (networkType WIFI) and Wi-Fi drops,
                // the observer sets lastNetworkType to CELLULAR. The mismatch shows the Searching
                // dialog and ends the loop.
                if (networkType != lastNetworkType) {
                    showDialogOf(ConnectionEvent.Searching)
                    break
                }

                // When networkType is not WIFI, the loop only waits and skips the readiness check;
                // on WIFI it continues only while checkNetworkReady returns true.
                if (networkType != NetworkType.WIFI || checkNetworkReady()) {
                    delay(1500)
                } else {
                    break
                }
            }
        }
    }
    // </editor-fold>

    companion object
}
