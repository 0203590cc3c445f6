/*
 * Runs the receiver side of a clone connection screen. On creation it builds a QR code, requests
 * an activation code tied to the current Wi-Fi address, loads a time estimate, and listens to the
 * receiver repository for a sender announcing itself or disconnecting. A sender announcement opens
 * a device-found dialog: accepting sends the filtered capabilities and any cached estimate, and
 * rejecting sends an empty packet. Once an activation code arrives, a polling job compares two
 * network-type fields and the device IP, and either shows a dialog or restarts activation.
 * Ad-gated follow-ups all go through handleExperimentAction, which reads the current `tag`, so
 * `tag` is assigned just before each call.
 */
package com.zalrozo.beam.clone.presentation.connection.receiver

import activation.ActivationCodeRepository
import app.install3.shouldShowInterstitialOnReceiverConnectionReject
import app.install3.shouldShowInterstitialOnReceiverConnectionSuccessful
import app.install3.shouldShowInterstitialOnReceiverDisconnection
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import capability.CapabilityInteractor
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import app.connection3.ConnectionState
import device.DeviceInfoProvider
import dialogs.DialogProvider
import dialogs.DialogFactory
import app.core.dispatch.DispatcherProvider
import app.capability.SuspendLoader
import estimation.TimeEstimationRequest
import experiments.Experiments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.repository5.NetworkHelper
import networktype.ConnectionType
import domain.outcome.Outcome
import qrcode.QrCodeGenerator
import receiver.DataReceiverRepository
import app.context.SourceEvent
import app.context.ReceiverEvent
import app.context.ReceiverMessage
import app.context.SenderPacket
import app.context.TransferEvent
import app.receiver.state.ReceiverConnectionEvent
import app.receiver.state.UiState
import resources.ColorResource
import resources.StringResource
import app.share.NavRoute
import app.clone.navigation.CloneRoute
import showcase.ShowCaseChecker
import app.resources3.StringResourceIds
import transfer.PacketDataHolder
import app.core2.Provider
import app.core2.TransferMode2

class ReceiverConnectionViewModel(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val networkHelper: NetworkHelper,
    private val connectionActivationCode: ActivationCodeRepository,
    private val timeEstimationRepo: SuspendLoader,
    private val dataReceiverRepo: DataReceiverRepository,
    private val packetDataHolder: PacketDataHolder,
    private val networkStatusHelper: ConnectionState,
    private val dispatcher: DispatcherProvider,
    private val dialogProvider: DialogFactory,
    private val colorResource: ColorResource,
    private val capabilityInteractor: CapabilityInteractor,
    private val showCaseChecker: ShowCaseChecker,
    private val experiments: Experiments,
    stringResource: StringResource,
    eventLogger: AnalyticsTracker,
) : StateViewModel<UiState, NavigationCommand>(), DefaultLifecycleObserver {
    /**
     * Built once from string resources; `initialState` returns this same object, and `showIntro`
     * reflects whether the "CloneReceiverConnectionIntro" showcase key is still pending.
     */
    private val uiState = UiState(
        title = stringResource.getString(StringResourceIds.clone),
        description = stringResource.getString(StringResourceIds.scan_the_qr_code_description_reciver),
        codeDescription = stringResource.getString(StringResourceIds.clone_activation_code_receiver_description),
        howToDescription = stringResource.getString(
            StringResourceIds.on_the_device_that_will_send_the_data_goto_module_how_to_description,
            stringResource.getString(StringResourceIds.clone)
        ),
        launchDescription = stringResource.getString(
            StringResourceIds.launch_smart_transfer_app_on_other_devices_clone_module_receiver_description
        ),
        showIntro = showCaseChecker.shouldShow("CloneReceiverConnectionIntro")
    )

    /**
     * Holds the network polling job so that startNetworkMonitoring does not start a second loop
     * while one is active.
     */
    private var connectionJob: Job? = null
    /**
     * Last successful estimate, overwritten on every Success; while it is still null,
     * onConnectionSuccess skips sending any estimate.
     */
    private var estimationResponse: TimeEstimationResponse? = null
    /**
     * IP captured when activation starts; isWifiConnectionValid compares the live IP against it to
     * detect an address change.
     */
    private var connectionAddress: String? = null

    /**
     * Written only by observeNetworkType on each flow emission, from isReady() at that moment.
     */
    private var lastNetworkType: ConnectionType? = null
    /**
     * Written as a side effect of every getWifiAddress call, so it records the network type at the
     * most recent QR, device-info or activation request.
     */
    private var currentNetworkType: ConnectionType? = null

    /**
     * loadQrCode and startActivationFlow run as child coroutines so they do not block the rest.
     * updateDeviceInfoState runs synchronously and sets currentNetworkType through getWifiAddress,
     * while the observe methods each launch their own coroutine.
     */
    init {
        eventLogger.logEvent("TargetScreen")
        viewModelScope.launch {
            launch { loadQrCode() }
            updateDeviceInfoState()
            observeTimeEstimation()
            observeNetworkType()
            launch { startActivationFlow() }
            observeConnectionEvents()
        }
    }

    override fun onDeactivate() {
        setLoading(false)
        super.onDeactivate()
    }

    override fun onReleased() {
        setLoading(true)
    }

    override val initialState: UiState get() = uiState

    /**
     * The accept packet is sent before the estimate, and Idle is sent last. The capability set
     * comes from the sender's app infos filtered with `false`. The estimate detail is also stored
     * in the packet holder so later screens can read it. The ad follow-up is onAdClosed, which
     * tells the sender the receiver is ready.
     */
    fun onConnectionSuccess() {
        updateUiState { withLoadingState() }
        viewModelScope.launch(dispatcher.getIo()) {
            val packets = packetDataHolder.getAppInfos()
            val commonCapabilities = capabilityInteractor.filterCapabilities(false, packets).toSet()
            dataReceiverRepo.handleTransferEvent(SenderPacket.AcceptPacket(commonCapabilities))

            estimationResponse?.let {
                packetDataHolder.setTimeEstimationDetails(it.detail)
                dataReceiverRepo.handleTransferEvent(
                    ReceiverEvent.EstimationTimeResponse(
                        it
                    )
                )
            }
            dataReceiverRepo.handleTransferEvent(ReceiverEvent.Idle)
        }
        tag = "cl_rec_conn_suces_ad"
        handleExperimentAction(experiments.shouldShowInterstitialOnReceiverConnectionSuccessful()) { onAdClosed() }
    }

    /**
     * Sends an empty packet in place of an accept packet. The ad follow-up is onExitAdClosed,
     * which only navigates back.
     */
    fun onConnectionRejected() {
        tag = "cl_rec_conn_rjct_ad"
        viewModelScope.launch { dataReceiverRepo.handleTransferEvent(SenderPacket.EmptyPacket) }
        handleExperimentAction(experiments.shouldShowInterstitialOnReceiverConnectionReject()) { onExitAdClosed() }
    }

    /**
     * Each collect suspends for as long as its flow lives, so the two collectors are launched as
     * siblings; run sequentially, the second would never start.
     */
    private fun observeConnectionEvents() {
        viewModelScope.launch {
            launch {
                dataReceiverRepo.getConnectionStateFlow().collect {
                    when (it) {
                        is SourceEvent.AccountNone -> {
                            // Only AccountNone opens the dialog, labelled with the sender's model
                            // name; every other connection event is ignored here.
                            showDialog(
                                ConnectionStatus.DeviceNameReceived(it.deviceInformation.model.name)
                            )
                        }

                        else -> Unit
                    }
                }
            }
            launch {
                dataReceiverRepo.getTransferStateFlow().collect { connectionEvent ->
                    when (connectionEvent) {
                        is TransferEvent.Disconnect -> {
                            // Clears both loading and any open dialog before the ad-gated back
                            // navigation.
                            tag = "cl_rec_conn_dscnt_ad"
                            updateUiState { withLoadingCleared() }
                            handleExperimentAction(experiments.shouldShowInterstitialOnReceiverDisconnection()) {
                                viewModelScope.launch { requestBackNavigation() }
                            }
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The ready packet is sent before navigating to WaitingForSender.
     */
    fun onAdClosed() {
        viewModelScope.launch(dispatcher.getIo()) {
            dataReceiverRepo.handleTransferEvent(SenderPacket.ReceiverReadyPacket)
            emitAndSendEvent { NavigationCommand.Navigate(CloneRoute.WaitingForSender) }
        }
    }

    fun onExitAdClosed() {
        viewModelScope.launch {
            requestBackNavigation()
        }
    }

    private fun dismissDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    private fun updateDeviceInfoState() {
        updateUiState { updateDeviceInfo(this) }
    }

    /**
     * The device name joins manufacturer and model with one space, e.g. "Maker" and "Model" give
     * "Maker Model". Calling getWifiAddress here also refreshes currentNetworkType.
     */
    private fun updateDeviceInfo(state: UiState) = state.copy(
        deviceName = deviceInfoProvider.getManufacturer() + " " + deviceInfoProvider.getModel(),
        wifiName = getWifiAddress()
    )

    /**
     * Bitmap generation runs on the default dispatcher. The encoded payload uses the same SSID,
     * "1" and CLONE key arguments as the activation request.
     */
    private suspend fun loadQrCode() {
        val qrBitmap = withContext(dispatcher.getDefault()) {
            QrCodeGenerator.createQrBitmap(
                connectionActivationCode.encodeQrCode(getWifiAddress(), "1", ModuleType.CLONE.key),
                colorResource
            )
        }
        updateUiState { copy(qrBitmap = qrBitmap) }
    }

    /**
     * Returns the SSID when the connection state is ready and null otherwise. The caller's choice
     * is also written into currentNetworkType, so the most recent call wins.
     */
    private fun getWifiAddress(): String? {
        return (if (networkStatusHelper.isReady()) {
            currentNetworkType = ConnectionType.WIFI
            networkHelper.getSsid()
        } else {
            currentNetworkType = ConnectionType.CELLULAR
            null
        })
    }

    /**
     * The loader result is cast to a flow of outcomes. Empty and Failure emissions are dropped,
     * and each Success replaces the stored estimate.
     */
    private fun observeTimeEstimation() {
        viewModelScope.launch {
            (timeEstimationRepo.load(
                TimeEstimationRequest(
                    "Android",
                    "Android",
                    capabilityInteractor.getCapabilities()
                )
            ) as Flow<Outcome<*>>)
                .collect { response ->
                    if (response !is Outcome.Success<*>) return@collect
                    estimationResponse = response.value as TimeEstimationResponse
                }
        }
    }

    fun requestBackNavigation() {
        viewModelScope.launch {
            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
    }

    /**
     * setStartAction runs first, so the action is registered in both branches. When the experiment
     * is off, stop() is called and no ad load starts. Otherwise the load is keyed by the current
     * `tag`.
     */
    fun handleExperimentAction(isExperimentEnabled: Boolean, action: () -> Unit) {
        setStartAction(action)
        if (!isExperimentEnabled) {
            stop()
            return
        }
        startWith(AdState.LoadState(tag))
    }

    /**
     * The emitted value itself is ignored; only isReady() at each emission decides WIFI versus
     * CELLULAR.
     */
    private fun observeNetworkType() {
        viewModelScope.launch {
            networkStatusHelper.localDevice.collect {
                lastNetworkType = if (networkStatusHelper.isReady()) {
                    ConnectionType.WIFI
                } else {
                    ConnectionType.CELLULAR
                }
            }
        }
    }

    fun handleTargetEvent(targetEvents: ReceiverConnectionEvent) {
        when (targetEvents) {
            is ReceiverConnectionEvent.Back -> {
                viewModelScope.launch {
                    emitAndSendEvent { NavigationCommand.NavigateBack }
                }
            }

            // markAsShown persists the dismissal, so a new view model starts with showIntro false.
            // ShowIntro below changes UI state only.
            ReceiverConnectionEvent.DismissIntro -> {
                showCaseChecker.markAsShown("CloneReceiverConnectionIntro")
                updateUiState { copy(showIntro = false) }
            }

            is ReceiverConnectionEvent.ShowIntro -> updateUiState { copy(showIntro = true) }
        }
    }

    fun setLoading(value: Boolean) {
        updateUiState { copy(loading = value) }
    }

    /**
     * A null or blank IP ends the flow with ActivationCodeApiFailed, which shows the same dialog
     * as NetworkChanged. Otherwise every outcome is handled with this coroutine's scope.
     * isWifiConnectionValid calls this again after an IP change, which refreshes connectionAddress
     * and issues a new request.
     */
    private fun startActivationFlow() {
        viewModelScope.launch {
            connectionAddress = networkHelper.getIpAddress()
            if (connectionAddress.isNullOrBlank()) {
                showDialog(ConnectionStatus.ActivationCodeApiFailed)
                return@launch
            }

            connectionActivationCode.requestActivationCode(
                getWifiAddress(),
                "1",
                ModuleType.CLONE.key
            ).collect { response ->
                handleActivationResult(response, this)
            }
        }
    }

    /**
     * Empty shows loading. A Success whose `success` equals -1 shows IpNotFound. Any other Success
     * displays the code, starts polling and sets local transfer mode in the passed scope. Failure
     * clears loading and shows the connection warning. Other outcomes are ignored.
     */
    private fun handleActivationResult(response: Outcome<ActivationCodeRequestDto>, scope: CoroutineScope) {
        when (response) {
            is Outcome.Empty -> setLoading(true)

            is Outcome.Success -> {
                if (response.value.success == -1) {
                    showDialog(ConnectionStatus.IpNotFound)
                } else {
                    updateUiState {
                        copy(activationCode = response.value.code.toString(), loading = false)
                    }
                    startNetworkMonitoring()
                    scope.launch {
                        dataReceiverRepo.setTransferMode(TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE))
                    }
                }
            }

            is Outcome.Failure -> {
                setLoading(false)
                showDialog(ConnectionStatus.NetworkConnectionWarning)
            }

            else -> Unit
        }
    }

    /**
     * Only the device-found dialog leads on to accept or reject. Every other dialog's action
     * navigates back. withDialog also clears loading, so showing any dialog removes the spinner.
     */
    fun showDialog(dialogType: ConnectionStatus) {
        viewModelScope.launch {
            val dialogConfig = when (dialogType) {
                is ConnectionStatus.DeviceNameReceived -> {
                    dialogProvider.deviceFoundDialog(
                        dialogType.deviceName,
                        {
                            onConnectionSuccess()
                            dismissDialog()
                        },
                        {
                            onConnectionRejected()
                            dismissDialog()
                        })
                }

                is ConnectionStatus.WifiNotConnected -> {
                    dialogProvider.wifiNotConnectedDialog { requestBackNavigation() }
                }

                is ConnectionStatus.NetworkChanged, is ConnectionStatus.ActivationCodeApiFailed -> {
                    dialogProvider.networkChangedDialog { requestBackNavigation() }
                }

                is ConnectionStatus.IpNotFound -> {
                    dialogProvider.ipNotFoundDialog { requestBackNavigation() }
                }

                is ConnectionStatus.NetworkConnectionWarning -> {
                    dialogProvider.connectionFailedDialog { requestBackNavigation() }
                }
            }
            updateUiState { withDialog(dialog = dialogConfig) }
        }
    }

    private fun startNetworkMonitoring() {
        // Returns early while a previous polling job is still active, which keeps repeated
        // activation successes from stacking loops.
        if (connectionJob?.isActive == true) return

        // Re-checks the network every 1.5 s until it changes or the Wi-Fi session is no longer valid
        connectionJob = viewModelScope.launch(dispatcher.getIo()) {
            delay(1500)
            while (true) {
                // A mismatch means the network observed by the flow differs from the one recorded
                // at the last address lookup. For example, if currentNetworkType is WIFI and the
                // flow later emits while not ready, lastNetworkType becomes CELLULAR and the
                // NetworkChanged dialog ends the loop.
                if (lastNetworkType != currentNetworkType) {
                    showDialog(ConnectionStatus.NetworkChanged)
                    break
                }

                // The Wi-Fi validity check applies only when the last lookup saw WIFI. On CELLULAR
                // the loop keeps polling until the two types differ.
                if (currentNetworkType == ConnectionType.WIFI && !isWifiConnectionValid()) {
                    break
                }

                delay(1500)
            }
        }
    }

    /**
     * Returning false has side effects: losing readiness shows the Wi-Fi dialog, and an IP change
     * restarts activation. The polling loop then stops.
     */
    private fun isWifiConnectionValid(): Boolean {
        if (!networkStatusHelper.isReady()) {
            showDialog(ConnectionStatus.WifiNotConnected)
            return false
        }

        if (networkHelper.getIpAddress() != connectionAddress) {
            startActivationFlow()
            return false
        }

        return true
    }

    companion object
}


/**
 * Setting a dialog always clears loading, including a null dialog.
 */
private fun UiState.withDialog(dialog: DialogConfiguration?) = copy(dialogConfiguration = dialog, loading = false)

private fun UiState.withLoadingState() = copy(loading = true)
/**
 * Used on disconnect to drop both the spinner and any open dialog in one copy.
 */
private fun UiState.withLoadingCleared() = copy(loading = false, dialogConfiguration = null)
