/*
 * Runs the sender's pairing screen. A parsed QR payload, or an entered activation code verified by
 * the activation-code repository, becomes the shared qrCode. onActivationCodeAccepted checks that
 * code against permissions, network, module and Wi-Fi, then showWifiInfo starts a session on the
 * data sender repository. Transfer events from that repository are collected for the view model's
 * lifetime and end in dialogs or navigation. Every dialog request goes through emitDialog, which
 * sets isContinueEnabled and then has handleDialog build the dialog state. isContinueEnabled also
 * gates scanning, so a scan cannot start a second attempt while one is underway.
 */
package com.zalrozo.beam.share.presentation.connection.sender

import activation.ActivationCodeRepository
import app.ads2.AdModule
import app.ads2.AdType
import app.ads.banner.AdState
import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import share.transfer.SenderTransferArgs
import share.transfer.ShareTransferMode
import com.zalrozo.migration.connection.activationCode.data.local.QRCode
import com.zalrozo.permission.api.model.PermissionType
import com.aomta.data.migration.api.model.APKTransferMode
import app.config3.AppConfiguration
import device.DeviceInfoProvider
import dialogs.DialogFactory
import dialogtype.DialogType
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import engine.TransferSessionRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core2.TransferMode2
import app.core2.Provider
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.repository5.NetworkHelper as ProfileApi
import app.connection3.ConnectionState
import resources.StringResource
import permission.PermissionManager
import domain.outcome.Outcome
import share.navigation.ShareTransferRoute
import app.content.selection.SessionStore
import showcase.ShowCaseChecker
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import experiments.ExperimentKey
import experiments.Experiments
import experiments.ExperimentFlag as FeatureFlag
import app.resources3.StringResourceIds as Strings
import transfer.DataSenderRepository
import transfer.TransferAction
import transfer.TransferEvent
import app.activation2.VerifiedActivationCode
import app.state4.StateViewModel

/**
 * The state source is the overlay of adRepository. The view model also observes a lifecycle, so
 * onResume can refresh the receiver SSID.
 */
class SenderConnectionViewModel(
    private val connectionActivationCode: ActivationCodeRepository,
    private val networkHelper: ProfileApi,
    private val networkStatusHelper: ConnectionState,
    private val dataSenderRepo: DataSenderRepository,
    private val permissionManager: PermissionManager,
    private val eventLogger: AnalyticsTracker,
    private val dialogDataProvider: DialogFactory,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val adRepository: ScannerHost,
    private val stringResource: StringResource,
    private val experiments: Experiments,
    private val appConfig: AppConfiguration,
    private val dispatcher: DispatcherProvider,
    private val showCaseChecker: ShowCaseChecker,
    private val engineTransferSessionRepository: TransferSessionRepository,
    private val transferSessionRepository: SessionStore
) : StateViewModel<SenderConnectionUiState, NavigationCommand>(
    stateSource = adRepository.overlay
),
    DefaultLifecycleObserver {

    /**
     * Set only while the camera-permission route opened by handleGrantedPermissions is pending, so
     * the next PermissionResult is treated as the camera round trip rather than the
     * settings/location one. Every PermissionResult leaves it false.
     */
    private var isInterstitialShown = false
    /**
     * Connection target shared by the scan path, the code-verification path and the retry actions
     * of the GenericError and Upgrade dialogs. A scan whose payload fails to parse overwrites it
     * with null.
     */
    private var qrCode: QRCode? = null

    /**
     * hasCameraPermission is read from the permission manager once here. Later changes arrive only
     * through CameraPermissionGranted and PermissionResult.
     */
    override val initialState =
        SenderConnectionUiState(
            title = stringResource.getString(Strings.share),
            qrScannerDescription = stringResource.getString(
                Strings.scan_the_qr_code_description
            ),
            activationCodeDescription = stringResource.getString(
                Strings.share_sender_activation_code_description_new
            ),
            openModuleDescription = stringResource.getFormattedString(
                Strings.on_the_device_that_will_receive_the_data_goto_module_how_to_description,
                stringResource.getString(Strings.share)
            ),
            hasCameraPermission = cameraPermissions.all { permissionManager.isGranted(it) },
            // Not busy at the start: a scan or a code may start the connection.
            isContinueEnabled = true,
            showScreenIntro = showCaseChecker.shouldShow(SHOW_CASE_FLOW)
        )

    /**
     * Evaluated once, on the first startWith call. A change to the experiment later in the view
     * model's lifetime has no effect.
     */
    private val showInterstitial: Boolean by lazy {
        experiments.isEnabled(
            ExperimentKey.ShowInterstitialOnSenderConnectionSuccessful,
            ModuleType.SHARE
        )
    }

    /**
     * Events are collected in viewModelScope, so the subscription lasts until the view model is
     * cleared and every TransferEvent passes through one ConnectionStateCollector.
     */
    init {
        eventLogger.identify("source_screen")
        updateReceiverSsid()
        viewModelScope.launch {
            dataSenderRepo.observeEvents().collect(ConnectionStateCollector())
        }
    }

    fun onEvent(sourceEvents: SenderConnectionUiEvents) {
        when (sourceEvents) {
            is SenderConnectionUiEvents.ActivationCodeSubmitted -> {
                // The code verified is whatever currentState.activationCode holds when
                // verifyActivationCode reads it, not a value captured with this event.
                viewModelScope.launch { verifyActivationCode() }
            }

            is SenderConnectionUiEvents.BackRequested -> {
                viewModelScope.launch { emitAndSendEvent { NavigationCommand.NavigateBack } }
            }

            is SenderConnectionUiEvents.ActivationCodeChanged -> {
                // Any non-digit character drops the whole edit and keeps the previous code. An
                // empty string passes, since all is true on empty input. Example: "12a" is
                // ignored, "12345" is stored with isCodeComplete false, and "123456" sets it true.
                if (!sourceEvents.code.all { it.isDigit() }) {
                    return
                }
                updateUiState {
                    copy(
                        activationCode = sourceEvents.code,
                        isCodeComplete = sourceEvents.code.length == 6
                    )
                }
            }

            SenderConnectionUiEvents.CameraPermissionGranted -> {
                // The permission is re-checked rather than trusted. If the camera is still not
                // granted, handleGrantedPermissions opens the permission route instead of setting
                // hasCameraPermission.
                handleGrantedPermissions {
                    updateUiState { copy(hasCameraPermission = true) }
                }
            }

            is SenderConnectionUiEvents.QrCodeScanned -> {
                // Scans are ignored while isContinueEnabled is false. onActivationCodeAccepted
                // sets it false first, and the GenericError and Upgrade dialogs keep it false, so
                // a scan cannot start another attempt meanwhile.
                if (currentState.isContinueEnabled) {
                    // Parse exceptions are swallowed by runCatching and yield null, which also
                    // replaces any earlier qrCode.
                    qrCode = runCatching {
                        connectionActivationCode.parseQrCode(sourceEvents.payload)
                    }.getOrNull()
                    if (qrCode != null) {
                        onActivationCodeAccepted()
                    }
                }
            }

            is SenderConnectionUiEvents.PermissionResult -> {
                // A grant after the camera route only refreshes hasCameraPermission. A grant after
                // a settings/location route re-runs onActivationCodeAccepted, which checks all
                // three permissions from the top and may open the route again for the next missing
                // one. A denial re-enables continue so the user can retry.
                if (sourceEvents.granted) {
                    if (isInterstitialShown) {
                        isInterstitialShown = false
                        updateUiState {
                            copy(hasCameraPermission = permissionManager.isGranted(PermissionType.CAMERA))
                        }
                        return
                    }
                    onActivationCodeAccepted()
                    return
                }
                isInterstitialShown = false
                updateUiState { copy(isContinueEnabled = true) }
            }

            SenderConnectionUiEvents.ScreenIntroSeen -> {
                showCaseChecker.markShown(SHOW_CASE_FLOW)
                updateUiState { copy(showScreenIntro = false) }
            }

            SenderConnectionUiEvents.ShowScreenIntro -> {
                updateUiState { copy(showScreenIntro = true) }
            }

            SenderConnectionUiEvents.Default, SenderConnectionUiEvents.ConnectionEstablished, is SenderConnectionUiEvents.QrScannerToggled -> Unit
        }
    }

    /**
     * receiverSsidName holds the current Wi-Fi name only when the connection state reports ready,
     * and null otherwise. It is set at init and re-read on every onResume.
     */
    private fun updateReceiverSsid() {
        updateUiState {
            copy(
                receiverSsidName = if (networkStatusHelper.isReady()) {
                    networkHelper.ssid
                } else {
                    null
                }
            )
        }
    }

    /**
     * onSuccess runs only when every camera permission is granted. Otherwise isInterstitialShown
     * is set before navigating, so the later PermissionResult takes the camera branch of onEvent.
     */
    private fun handleGrantedPermissions(onSuccess: suspend () -> Unit) {
        viewModelScope.launch {
            if (!cameraPermissions.all { permissionManager.isGranted(it) }) {
                isInterstitialShown = true
                emitAndSendEvent {
                    NavigationCommand.Navigate(ShareTransferRoute.Permission(cameraPermissions))
                }
                return@launch
            }
            onSuccess()
        }
    }

    /**
     * Shows the pairing-cancel dialog and starts a sender session with the fixed arguments 1 and
     * null and a local transfer mode on the alternate provider. Every call site passes the QR
     * code's ip_address as ssid. The dialog's onDismiss only clears it, while onAction goes
     * through onDismissDialog, which also stops the transfer and resets the form.
     */
    private fun showWifiInfo(ssid: String) {
        val dialogInfo = dialogDataProvider.pairingCancelDialog(
            onDismiss = {
                onCancelDialog()
            }, onAction = {
                onDismissDialog()
            }
        )

        viewModelScope.launch {
            updateUiState { copy(dialogConfiguration = dialogInfo) }
            dataSenderRepo.initializeSession(ssid, 1, TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE), null)
        }
    }

    /**
     * Resets the attempt: the dialog is cleared, the stored start action is replaced with an empty
     * one and the session is stopped in a separate coroutine. The code field is emptied with
     * continue re-enabled. This state update runs at once, before stopTransfer finishes.
     */
    private fun onDismissDialog() {
        clearStatus()
        setStartAction {}
        viewModelScope.launch { stopTransfer() }
        updateUiState {
            copy(
                loading = false,
                activationCode = "",
                isContinueEnabled = true
            )
        }
    }

    private fun onCancelDialog() {
        clearStatus()
    }

    private fun clearStatus() {
        updateUiState {
            copy(
                dialogConfiguration = null
            )
        }
    }

    /**
     * Runs on the IO dispatcher. Capabilities are cleared and a Cancel action is sent first, then
     * onCleared follows after START_TRANSFER_DELAY_MS (2000 ms), so the calling coroutine is
     * suspended for at least that long.
     */
    private suspend fun stopTransfer() {
        withContext(dispatcher.io) {
            dataSenderRepo.clearCapabilitiesData()
            dataSenderRepo.handleTransferAction(TransferAction.Cancel, TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE))
            delay(START_TRANSFER_DELAY_MS)
            dataSenderRepo.onCleared()
        }
    }

    /**
     * Each emitted Outcome goes to a fresh ActivationCodeCollector, which updates loading and, on
     * success, stores the verified QR code.
     */
    private fun verifyActivationCode() {
        viewModelScope.launch {
            connectionActivationCode.verifyActivationCode(currentState.activationCode)
                .collect(ActivationCodeCollector())
        }
    }

    /**
     * The list is passed whole to the permission route. Callers sort it so the permission found
     * missing comes first.
     */
    private fun requestSettingsPermissions(permissions: List<PermissionType>) {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(ShareTransferRoute.Permission(permissions))
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure ends the attempt: the SETTINGS, LOCATION
     * and LOCATION_SETTINGS permissions, network readiness, a present qrCode, a matching module, a
     * usable SSID, the same Wi-Fi when the receiver sent no band, then checkNetwork.
     * isContinueEnabled is switched off first. A failure that emits a dialog sets it through
     * emitDialog, while a permission redirect leaves it off until PermissionResult.
     */
    private fun onActivationCodeAccepted() {
        updateUiState { copy(isContinueEnabled = false) }
        viewModelScope.launch {
            // Written before any check, so the APK transfer mode is set even when the attempt
            // stops at a later step.
            engineTransferSessionRepository.setApkTransferMode(APKTransferMode.APK_MODE_LIST)
            if (!permissionManager.isGranted(PermissionType.SETTINGS)) {
                requestSettingsPermissions(settingsPermissions.sortedWith(PermissionSettingsFirstComparator()))
                return@launch
            }
            if (!permissionManager.isGranted(PermissionType.LOCATION)) {
                // Example: with SETTINGS granted but LOCATION missing, the route receives
                // LOCATION, SETTINGS, LOCATION_SETTINGS. The stable sort keeps the other two in
                // their listed order.
                requestSettingsPermissions(settingsPermissions.sortedWith(PermissionLocationFirstComparator()))
                return@launch
            }
            if (!permissionManager.isGranted(PermissionType.LOCATION_SETTINGS)) {
                requestSettingsPermissions(settingsPermissions.sortedWith(PermissionLocationSettingsFirstComparator()))
                return@launch
            }
            // Stops only when the network is neither ready nor transferring; either one lets the
            // attempt continue.
            if (!networkStatusHelper.isReady() && !networkStatusHelper.isTransferring()) {
                emitDialog(DialogType.NoNetwork)
                return@launch
            }
            if (qrCode == null) {
                emitDialog(DialogType.SsidUncertain)
                return@launch
            }
            val code = qrCode
            if (code != null) {
                // A null module is accepted. Only a module key that differs from the share
                // module's key is rejected.
                if (code.module != null && code.module != ModuleType.SHARE.key) {
                    emitDialog(DialogType.ModuleMismatch)
                    return@launch
                }
                // An empty or missing SSID, or one equal to "Ethernet", ends the attempt with
                // GenericError, which keeps continue disabled.
                if (code.ssid.isNullOrEmpty() || code.ssid == "Ethernet") {
                    emitDialog(DialogType.GenericError)
                    return@launch
                }
                val currentSsid = networkHelper.ssid
                // When the receiver sent no band flag, an SSID mismatch is rejected here, because
                // checkNetwork returns true without comparing SSIDs in that case. A null local
                // SSID skips this check.
                if (currentSsid != null && currentSsid != code.ssid) {
                    if (!code.ssid.isNullOrEmpty() && code.isNetwork5G == null) {
                        emitDialog(
                            DialogType.ConnectionFailed(
                                stringResource.getString(Strings.make_sure_to_connected_with_same_wifi_on_both_devices)
                            )
                        )
                        return@launch
                    }
                }
                // code.ssid is non-empty here, having passed the check above.
                if (!checkNetwork(code.ssid!!, code.device_type, code.isNetwork5G)) {
                    return@launch
                }
                showWifiInfo(code.ip_address)
            }
        }
    }

    /**
     * Maps transfer events to UI state, dialogs and analytics. Event types not listed are ignored.
     */
    private inner class ConnectionStateCollector : FlowCollector<TransferEvent> {
        override suspend fun emit(value: TransferEvent) {
            when (value) {
                is TransferEvent.DeviceInfoReceived -> {
                    // tag is set before startWith, so the LoadState that startWith may build
                    // carries this value. loading is raised here, and the stored start action
                    // lowers it when that action runs.
                    tag = "sr_snd_conn_suces_ad"
                    updateUiState {
                        copy(loading = true)
                    }

                    startWith {
                        updateUiState { copy(loading = false) }
                        // With the flag off, this event emits no dialog. With it on, a peer whose
                        // OS reads "ios" in any letter case, or whose app version differs from
                        // this app's, gets the Rejected dialog.
                        if (experiments.isEnabled(FeatureFlag.IgnoreReadyToReceivePacketRollover)) {
                            val os = value.deviceInformation.software.os.lowercase()
                            if (os == "ios") {
                                emitDialog(DialogType.Rejected)
                            } else if (appConfig.applicationInfo.version != value.deviceInformation.appInfo.version) {
                                emitDialog(DialogType.Rejected)
                            }
                        }
                    }
                }

                is TransferEvent.ReceiverIsReady -> {
                    // handleDialog maps Rejected to the pairing dialog, whose dismissal navigates
                    // on to the sender transfer screen.
                    emitDialog(DialogType.Rejected)
                }

                is TransferEvent.ConnectionRejected -> {
                    // Code and continue are reset before the dialog, so the user can retry as soon
                    // as it closes.
                    updateUiState { copy(activationCode = "", isContinueEnabled = true) }
                    emitDialog(DialogType.InternetUnavailable)
                }

                is TransferEvent.ConnectionDeviceUnreachable -> {
                    updateUiState { copy(activationCode = "", isContinueEnabled = true) }
                    emitDialog(
                        DialogType.ConnectionFailed(
                            stringResource.getString(Strings.make_sure_to_connected_with_same_wifi_on_both_devices)
                        )
                    )
                }

                is TransferEvent.Disconnect -> {
                    // Any stored start action is replaced with an empty one. A MANUAL reason is
                    // logged as a manual disconnect and every other reason as internal.
                    setStartAction { }
                    val eventName = if (value.disconnectionType == DisconnectReason.MANUAL) {
                        "share_local_sender_manual_discon"
                    } else {
                        "share_local_sender_internal_discon"
                    }
                    eventLogger.logEvent(eventName)
                    emitDialog(DialogType.SsidUncertain)
                }

                else -> Unit
            }
        }
    }

    private inner class ActivationCodeCollector :
        FlowCollector<Outcome<VerifiedActivationCode>> {
        override suspend fun emit(value: Outcome<VerifiedActivationCode>) {
            // loading is true only while the outcome is Empty; Success and Failure clear it.
            // requireNotNull throws IllegalArgumentException when a success flag of 1 comes
            // without a QR code. Any success value other than 1 counts as a rejected code.
            updateUiState { copy(loading = value is Outcome.Empty) }
            if (value is Outcome.Success) {
                if (value.value.success == 1) {
                    qrCode = requireNotNull(value.value.qrCode)
                    onActivationCodeAccepted()
                } else {
                    updateUiState { copy(activationCode = "", isContinueEnabled = true) }
                    emitDialog(DialogType.Failure)
                }
            } else if (value is Outcome.Failure) {
                updateUiState { copy(activationCode = "", isContinueEnabled = true) }
                emitDialog(DialogType.VerificationFailed)
            }
        }
    }

    /**
     * Returns true when the attempt may proceed; otherwise it emits a dialog and returns false.
     * With no band flag from the receiver, it goes straight to checkNetworkMode(null), which is
     * always true. Otherwise an SSID mismatch while not transferring fails, with the message
     * chosen by band. On the same platform: sender not on 5 GHz gives the sender message, receiver
     * not on 5 GHz gives the receiver message, else the same-Wi-Fi message. Another platform never
     * gets the receiver message.
     */
    private fun checkNetwork(
        ssid: String,
        deviceType: String?,
        isNetwork5G: Boolean?
    ): Boolean {
        if (isNetwork5G == null) {
            return checkNetworkMode(null)
        }
        if (deviceType == deviceInfoProvider.getPlatform()) {
            if (networkHelper.ssid != ssid && !networkStatusHelper.isTransferring()) {
                val messageId = if (!networkHelper.isNetwork5G) {
                    Strings.connect_both_devcies_to_same_and_sender_to5g
                } else if (isNetwork5G == false) {
                    Strings.connect_both_devcies_to_same_and_receiver_to5g
                } else {
                    Strings.make_sure_to_connected_with_same_wifi_on_both_devices
                }
                emitDialog(DialogType.ConnectionFailed(stringResource.getString(messageId)))
                return false
            }
            return checkNetworkMode(isNetwork5G)
        }
        if (networkHelper.ssid != ssid && !networkStatusHelper.isTransferring()) {
            val messageId = if (!networkHelper.isNetwork5G) {
                Strings.connect_both_devcies_to_same_and_sender_to5g
            } else {
                Strings.make_sure_to_connected_with_same_wifi_on_both_devices
            }
            emitDialog(DialogType.ConnectionFailed(stringResource.getString(messageId)))
            return false
        }
        return checkNetworkMode(isNetwork5G)
    }

    /**
     * Fails only when both sides report no 5 GHz, and then shows the Upgrade dialog. Example:
     * receiver false and sender true returns true, both false emits Upgrade and returns false, and
     * null returns true.
     */
    private fun checkNetworkMode(isNetwork5G: Boolean?) =
        if (isNetwork5G == null) {
            true
        } else {
            if (!isNetwork5G && !networkHelper.isNetwork5G) {
                emitDialog(
                    DialogType.Upgrade(
                        stringResource.getString(Strings.upgrade_to5ghz_network)
                    )
                )
                false
            } else {
                true
            }
        }

    /**
     * The action is stored with setStartAction before any branch. With the interstitial experiment
     * off, stop() follows at once. With it on, AdModule.SHARE is passed to onDismiss, and the
     * Boolean from onBarcode chooses between handing AdState.LoadState(tag) to startWith and
     * calling stop().
     */
    private fun startWith(action: () -> Unit) {
        setStartAction(action)
        if (!showInterstitial) {
            stop()
            return
        }
        adRepository.onDismiss(AdModule.SHARE)
        if (adRepository.onBarcode(AdModule.SHARE, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    private fun emitDialog(dialogType: DialogType) {
        // GenericError and Upgrade leave continue disabled, since each of their dialogs offers an
        // action that calls showWifiInfo again; every other type re-enables it. The when has no
        // else branch, so a new DialogType must be placed in one group. The dialog is built in a
        // new coroutine, after this state update.
        val isContinueEnabled = when (dialogType) {
            DialogType.Rejected,
            DialogType.Failure,
            DialogType.InternetUnavailable,
            is DialogType.ConnectionFailed,
            DialogType.NoDialog,
            DialogType.ModuleMismatch,
            DialogType.SsidUncertain,
            DialogType.NoNetwork,
            DialogType.VerificationFailed -> true

            DialogType.GenericError,
            is DialogType.Upgrade -> false
        }
        updateUiState {
            copy(isContinueEnabled = isContinueEnabled)
        }

        viewModelScope.launch {
            handleDialog(dialogType)
        }
    }

    private suspend fun handleDialog(dialogType: DialogType) {
        // NoDialog yields null, which returns before any state change. Every other type replaces
        // dialogConfiguration and clears loading. Most callbacks only clear the dialog; the
        // exceptions are noted below.
        val dialogInfo = when (dialogType) {
            DialogType.NoNetwork -> {
                dialogDataProvider.wifiNotConnectedDialog { clearStatus() }
            }

            is DialogType.ConnectionFailed -> {
                dialogDataProvider.settingsDialog(
                    dialogType.message,
                    { clearStatus() },
                    {
                        clearStatus()
                        emitAndSendEvent {
                            // Targets the Wi-Fi settings screen and names the general settings
                            // screen as the fallback intent.
                            NavigationCommand.LaunchIntentWithFallBack(
                                Intent("android.settings.WIFI_SETTINGS"),
                                Intent("android.settings.SETTINGS")
                            )
                        }
                    }
                )
            }

            DialogType.GenericError -> {
                dialogDataProvider.genericErrorDialog(
                    {
                        // Retry reconnects to the stored QR code's address, or shows SsidUncertain
                        // when none is stored. The other action re-enables continue and clears the
                        // dialog.
                        if (qrCode != null) {
                            showWifiInfo(qrCode?.ip_address!!)
                        } else {
                            emitDialog(DialogType.SsidUncertain)
                        }
                    },
                    {
                        updateUiState { copy(isContinueEnabled = true) }
                        clearStatus()
                    }
                )
            }

            DialogType.SsidUncertain -> {
                dialogDataProvider.ssidUncertainDialog { clearStatus() }
            }

            DialogType.VerificationFailed -> {
                dialogDataProvider.verificationFailedDialog { clearStatus() }
            }

            DialogType.Failure -> {
                dialogDataProvider.failureDialog { clearStatus() }
            }

            DialogType.InternetUnavailable -> {
                dialogDataProvider.internetUnavailableDialog {
                    clearStatus()
                    // Besides clearing the dialog, the repository's onCleared is also called.
                    dataSenderRepo.onCleared()
                }
            }

            DialogType.ModuleMismatch -> {
                dialogDataProvider.shareLaunchErrorDialog { clearStatus() }
            }

            DialogType.Rejected -> {
                // Dismissing logs the established connection and navigates to the local sender
                // transfer screen, popping this one.
                dialogDataProvider.pairingDialog(
                    onDismiss = {
                        clearStatus()
                        eventLogger.logEvent("connection_established_share")
                        emitAndSendEvent {
                            NavigationCommand.NavigateWithPop(
                                ShareTransferRoute.SenderTransfer(SenderTransferArgs(ShareTransferMode.Local))
                            )
                        }
                    }
                )
            }

            is DialogType.Upgrade -> {
                // The first action re-enables continue and opens Wi-Fi settings. The second keeps
                // the current network and retries showWifiInfo, or shows SsidUncertain without a
                // stored code.
                dialogDataProvider.upgradeRequiredDialog(
                    dialogType.message,
                    {
                        updateUiState { copy(isContinueEnabled = true) }
                        clearStatus()
                        emitAndSendEvent {
                            NavigationCommand.LaunchIntentWithFallBack(
                                Intent("android.settings.WIFI_SETTINGS"),
                                Intent("android.settings.SETTINGS")
                            )
                        }
                    },
                    {
                        clearStatus()
                        if (qrCode != null) {
                            showWifiInfo(qrCode?.ip_address!!)
                        } else {
                            emitDialog(DialogType.SsidUncertain)
                        }
                    }
                )
            }

            DialogType.NoDialog -> null
        } ?: return

        updateUiState { copy(loading = false, dialogConfiguration = dialogInfo) }
    }

    override fun onDeactivate() {
        super.onDeactivate()
        // loading is cleared whenever the view model is deactivated, after the base class has run.
        updateUiState { copy(loading = false) }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // Re-reads the receiver SSID each time the observed lifecycle resumes.
        updateReceiverSsid()
    }

    companion object {

        /**
         * Key given to showCaseChecker for both shouldShow and markShown.
         */
        private const val SHOW_CASE_FLOW = "ShareSenderConnectionIntro"

        /**
         * Used only in stopTransfer, as the pause between the Cancel action and onCleared.
         */
        private const val START_TRANSFER_DELAY_MS = 2000L

        /**
         * Default request order; the comparators move the missing permission to the front.
         * Example: with LOCATION_SETTINGS missing, the order becomes LOCATION_SETTINGS, SETTINGS,
         * LOCATION.
         */
        private val settingsPermissions = listOf(
            PermissionType.SETTINGS,
            PermissionType.LOCATION,
            PermissionType.LOCATION_SETTINGS
        )

        /**
         * Checked for the initial hasCameraPermission and again in handleGrantedPermissions before
         * a camera grant is accepted.
         */
        private val cameraPermissions = listOf(
            PermissionType.CAMERA
        )
    }
}
