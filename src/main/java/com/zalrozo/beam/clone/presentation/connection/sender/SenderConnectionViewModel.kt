/*
 * Drives the sender side of a clone connection screen. It turns a scanned QR payload or a
 * six-digit activation code into a QRCode, then checks location permissions, Wi-Fi readiness,
 * module, SSID and band before it opens a local session to the receiver's IP through
 * dataSenderRepo. Results come back through the TransferEvent stream collected in init, which
 * shows dialogs or updates the UI state. On DeviceInfoReceived it may pass through the
 * subscription screen and the ad start/stop actions before verifyDevice runs. scannedQrCode must
 * be set before handleScannedCode runs, and both the scan path and the code path set it first.
 */
package com.zalrozo.beam.clone.presentation.connection.sender

import activation.ActivationCodeRepository
import app.analytics3.AnalyticsTracker
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.connection.activationCode.data.local.QRCode
import com.zalrozo.permission.api.model.PermissionType
import com.aomta.data.migration.api.model.APKTransferMode
import app.config3.AppConfiguration
import app.connection3.ConnectionState
import device.DeviceInfoProvider
import dialogs.DialogFactory
import dialogtypes.DialogType
import app.contacts.DisconnectReason
import app.core.dispatch.DispatcherProvider
import experiments.ExperimentFlag
import experiments.ExperimentKey
import experiments.Experiments
import app.install3.shouldShowInterstitialOnSenderConnectionSuccessful
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.ModuleType
import app.ui.util.NavigationCommand
import app.repository5.NetworkHelper
import domain.outcome.Outcome
import permissions.PermissionManager
import app.reminder2.ReminderPolicy
import app.clone.navigation.CloneRoute
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import session.TransferSessionRepository
import showcase.ShowCaseChecker
import strings.StringResource
import subscription.SubscriptionRepository
import app.resources3.StringResourceIds
import transfer.DataSenderRepository
import transfer.TransferAction
import transfer.TransferEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.ads.banner.AdState
import app.state4.StateViewModel

/**
 * As a DefaultLifecycleObserver it reacts to its owner's onResume: it re-reads the SSID and runs
 * the stored stop action.
 */
internal class SenderConnectionViewModel(
    private val connectionActivationCode: ActivationCodeRepository,
    private val networkHelper: NetworkHelper,
    private val networkStatusHelper: ConnectionState,
    private val dataSenderRepo: DataSenderRepository,
    private val permissionManager: PermissionManager,
    private val eventLogger: AnalyticsTracker,
    private val dialogProvider: DialogFactory,
    private val transferSessionRepository: TransferSessionRepository,
    private val stringResource: StringResource,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val showCaseChecker: ShowCaseChecker,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val appConfig: AppConfiguration,
    private val dispatcher: DispatcherProvider,
    private val featureUsageChecker: ReminderPolicy

) : StateViewModel<SenderConnectionUiState, NavigationCommand>(),DefaultLifecycleObserver {
    /**
     * locationPermissions is passed whole to the permission route whichever of its two entries is
     * missing. cameraPermissions is checked both for the initial state and in
     * checkPermissionsThen.
     */
    private companion object {
        val locationPermissions = listOf(PermissionType.LOCATION, PermissionType.LOCATION_SETTINGS)
        val cameraPermissions = listOf(PermissionType.CAMERA)
    }

    /**
     * Set when checkPermissionsThen opens the camera permission screen. The next enabled
     * QrScannerToggled consumes it to re-read the camera grant instead of re-running
     * handleScannedCode.
     */
    private var awaitingCameraPermission = false
    /**
     * Holds the last parsed or server-returned code, and a failed parse of a scanned payload sets
     * it back to null. handleScannedCode and connectToScannedDevice both read it and show
     * GenericError when it is null.
     */
    private var scannedQrCode: QRCode? = null

    /**
     * Built once at construction, so hasCameraPermission and showScreenIntro reflect the grant and
     * the intro flag at that moment. Later changes arrive through QrScannerToggled,
     * CameraPermissionGranted and ScreenIntroSeen.
     */
    private val initialUiState: SenderConnectionUiState = run {
        val hasCamera = cameraPermissions.all { permissionManager.isGranted(it) }
        SenderConnectionUiState(
            title = stringResource.getString(StringResourceIds.clone),
            qrScannerDescription = stringResource.getString(StringResourceIds.scan_the_qr_code_description),
            activationCodeDescription = stringResource.getString(StringResourceIds.clone_sender_passcode_code_description),
            openModuleDescription = stringResource.getString(
                StringResourceIds.on_the_device_that_will_receive_the_data_goto_module_how_to_description,
                stringResource.getString(StringResourceIds.clone),
            ),
            hasCameraPermission = hasCamera,
            showScreenIntro = showCaseChecker.shouldShow("CloneSenderConnectionIntro"),
        )
    }

    /**
     * Returns the same instance every time rather than rebuilding it.
     */
    override val initialState: SenderConnectionUiState get() = initialUiState

    init {
        eventLogger.identify("source_screen")
        refreshSsid()

        // Collects sender events for the whole life of viewModelScope; any event not listed below
        // is ignored.
        viewModelScope.launch {
            dataSenderRepo.observeEvents().collect { event ->
                when (event) {
                    is TransferEvent.DeviceInfoReceived -> {
                        // Non-subscribers in the premium-before-action experiment see the
                        // subscription screen first. onConnectionSuccess is stored as the stop
                        // action, and onResume hands that action to runStopAction when the screen
                        // comes back.
                        if (!subscriptionRepository.isSubscribed() && experiments.shouldShowPremiumScreen(
                                ExperimentKey.ShowPremiumScreenBeforeAction,
                                ModuleType.CLONE
                            )
                        ) {
                            setStopAction {
                                onConnectionSuccess(event)
                            }
                            openSubscription()
                        } else {
                            onConnectionSuccess(event)
                        }
                    }

                    is TransferEvent.ReceiverIsReady -> {
                        // A ready receiver closes any main dialog, such as the pairing cancel
                        // dialog from startPairing, and sets connectionSuccess.
                        updateUiState {
                            this.copy(dialogConfiguration = null, connectionSuccess = true)
                        }
                    }

                    is TransferEvent.ConnectionRejected -> {
                        // Clearing the code and re-enabling the scanner lets the user try again.
                        // Dismissing the Rejected dialog also calls dataSenderRepo.onCleared.
                        resetActivationInput()
                        showDialog(DialogType.Rejected)
                    }

                    is TransferEvent.ConnectionDeviceUnreachable -> {
                        resetActivationInput()
                        showDialog(DialogType.Settings(stringResource.getString(StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again)))
                    }

                    is TransferEvent.Disconnect -> {
                        // Replaces the stored start action with an empty block, so verifyDevice
                        // for the dropped connection is no longer the registered action.
                        setStartAction {  }
                        // MANUAL maps to the manual tag; every other reason is logged as internal.
                        val details = if (event.disconnectionType == DisconnectReason.MANUAL) {
                            "clone_sender_manual_discon"
                        } else {
                            "clone_sender_internal_discon"
                        }
                        eventLogger.logEvent(details)
                        showDialog(DialogType.GenericError)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Only the loading flag changes here; dialogs and the entered code stay as they are.
     */
    override fun onDeactivate() {
        super.onDeactivate()
        updateUiState {
            copy(
                loading = false,
            )
        }
    }

    /**
     * Sets loading to true on release, the reverse of onDeactivate.
     */
    override fun onReleased() {
        updateUiState {
            copy(
                loading = true,
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The SSID is re-read because the user may be returning from the Wi-Fi settings that the
        // Settings and UpgradeRequired dialogs open.
        refreshSsid()
        // After the subscription detour, this is where the stored onConnectionSuccess is handed to
        // runStopAction.
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * null unless the network is ready and location is granted; networkHelper.ssid is what is
     * shown as the SSID.
     */
    private fun currentSsid(): String? {
        val isReady = networkStatusHelper.isReady() && permissionManager.isGranted(PermissionType.LOCATION)
        return if (isReady) networkHelper.ssid else null
    }

    private fun refreshSsid() {
        updateUiState {
            this.copy(ssidName = currentSsid())
        }
    }

    /**
     * Used after a failed or rejected attempt so the next scan or code entry is accepted, since
     * QrCodeScanned ignores payloads while isQrCodeScannerEnabled is false.
     */
    private fun resetActivationInput() {
        updateUiState {
            copy(activationCode = "", isQrCodeScannerEnabled = true)
        }
    }

    /**
     * Clears only the main dialog slot. The Wi-Fi settings dialog lives in
     * wifiInfoDialogConfiguration and is cleared by its own callbacks.
     */
    private fun clearDialog() {
        updateUiState {
            this.copy(dialogConfiguration = null)
        }
    }

    /**
     * skipButton is true and backButton is false, so the subscription screen offers skip but no
     * back.
     */
    private fun openSubscription() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(
                    CloneRoute.Subscription(
                        skipButton = true,
                        backButton = false
                    )
                )
            }
        }
    }

    private fun onConnectionSuccess(
        event: TransferEvent.DeviceInfoReceived,
    ) {
        // The tag must be set before handleExperiment, because startWith(AdState.LoadState(tag)) reads it
        // there.
        tag = "cl_snd_conn_suces_ad"
        // The reminder for CLONE is scheduled on every successful connection, before any ad or
        // pairing check.
        featureUsageChecker.scheduleReminder(ModuleType.CLONE)
        // With the interstitial flag off, handleExperiment stores verifyDevice and calls stop.
        // With it on, it stores verifyDevice and starts ad loading with the tag set above.
        handleExperiment(experiments.shouldShowInterstitialOnSenderConnectionSuccessful()) {
            verifyDevice(event)
        }
    }

    private fun verifyDevice(event: TransferEvent.DeviceInfoReceived){
       // The pairing dialog appears only with this flag on. An "ios" peer always gets it, matched
       // case-insensitively. Any other platform gets it only when its app version differs from this
       // app's version.
       if(experiments.isEnabled(ExperimentFlag.IgnoreReadyToReceivePacketRollover)){
           when (event.deviceInformation.software.os.lowercase()) {
               "ios" -> {
                   showDialog(DialogType.Pairing)

               }

               else -> {
                   // Versions are compared only for string equality. For example, "2.1" against
                   // "2.1.0" counts as different and shows the dialog.
                   if (appConfig.applicationInfo.version != event.deviceInformation.appInfo.version) {
                       showDialog(DialogType.Pairing)
                   }
               }
           }
       }
    }

    /**
     * The action is stored before either branch, so it is already registered when stop() or
     * startWith() is called.
     */
    private fun handleExperiment(isExperimentEnabled: Boolean, action: () -> Unit) {
        setStartAction(action)
        if (!isExperimentEnabled) {
            stop()
            return
        }
        startWith(AdState.LoadState(tag))
    }

    /**
     * A null band means the QR code did not report one, and it passes. The upgrade dialog blocks
     * only a band reported as not 5 GHz while isNetwork5G() is false.
     */
    private fun checkNetwork5G(isNetwork5G: Boolean?): Boolean {
        if (isNetwork5G == null) return true
        // Example: the QR code reports false and this phone is on 2.4 GHz, giving UpgradeRequired
        // and false. If the QR code reports false and this phone is on 5 GHz, the result is true.
        // If the QR code reports true, the result is true whatever this phone's band.
        if (!isNetwork5G && !networkHelper.isNetwork5G()) {
            showDialog(DialogType.UpgradeRequired(stringResource.getString(StringResourceIds.upgrade_to5ghz_network)))
            return false
        }
        return true
    }

    /**
     * Returns false after showing a dialog and true when pairing may go on. A null band goes
     * straight to checkNetwork5G, which passes, so no SSID comparison happens here;
     * handleScannedCode checks that case itself before calling.
     */
    private fun validateNetwork(ssid: String, deviceType: String?, isNetwork5G: Boolean?): Boolean {
        if (isNetwork5G == null) {
            return checkNetwork5G(isNetwork5G)
        }

        // When the receiver is on this device's platform, a null local SSID is tolerated. Only a
        // known, different SSID blocks, and only if no transfer is already running.
        if (deviceType == deviceInfoProvider.getPlatform()) {
            if (networkHelper.ssid != null && networkHelper.ssid != ssid && !networkStatusHelper.isTransferring()) {
                // Example: local SSID "A", QR SSID "B", not transferring. With the local network
                // on 5 GHz and the QR band false, the both-devices-on-5G message is shown. With
                // the local network not on 5 GHz, the same-Wi-Fi message is shown.
                val message = when {
                    !networkHelper.isNetwork5G() -> StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again
                    isNetwork5G == false -> StringResourceIds.connect_both_devcies_to_same_and_receiver_to5g
                    else -> StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again
                }
                showDialog(DialogType.Settings(stringResource.getString(message)))
                return false
            }
            return checkNetwork5G(isNetwork5G)
        }

        // For another platform any mismatch blocks, including a null local SSID, since null never
        // equals the non-null ssid parameter.
        if (networkHelper.ssid != ssid && !networkStatusHelper.isTransferring()) {
            val message = when {
                !networkHelper.isNetwork5G() -> StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again
                else -> StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again
            }
            showDialog(DialogType.Settings(stringResource.getString(message)))
            return false
        }
        return checkNetwork5G(isNetwork5G)
    }

    /**
     * The action runs only when every camera permission is granted. Otherwise
     * awaitingCameraPermission is set, the permission route opens, and the action is not retried
     * here.
     */
    private fun checkPermissionsThen(action: suspend () -> Unit) {
        viewModelScope.launch {
            if (!cameraPermissions.all { permissionManager.isGranted(it) }) {
                awaitingCameraPermission = true
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        CloneRoute.Permission(cameraPermissions)
                    )
                }
                return@launch
            }

            action()
        }
    }

    private fun navigateToLocationPermission() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(CloneRoute.Permission(locationPermissions))
            }
        }
    }

    /**
     * The scanner flag updates at once, while the dialog state is set later inside the launched
     * block.
     */
    private fun showDialog(dialogType: DialogType) {
        // With camera permission, UpgradeRequired and SsidUncertain disable the scanner and every
        // other type enables it. Without camera permission the flag is always set to true.
        val shouldUseDeviceCamera = when (dialogType) {
            is DialogType.UpgradeRequired, DialogType.SsidUncertain -> false
            else -> true
        }

        updateUiState {
            this.copy(
                isQrCodeScannerEnabled = if (this.hasCameraPermission) shouldUseDeviceCamera else true
            )
        }
        viewModelScope.launch {
            val dialogConfiguration = when (dialogType) {
                DialogType.WifiNotConnected -> dialogProvider.wifiNotConnectedDialog {
                    clearDialog()
                }

                is DialogType.Settings -> {
                    // The settings dialog goes into its own wifiInfoDialogConfiguration slot and
                    // yields null, so the main dialogConfiguration and the loading flag are left
                    // untouched.
                    val configuration = dialogProvider.settingsDialog(
                        description = dialogType.message,
                        onDismiss = {
                            updateUiState {
                                this.copy(wifiInfoDialogConfiguration = null)
                            }
                        },
                        onSettings = {
                            updateUiState {
                                this.copy(wifiInfoDialogConfiguration = null)
                            }
                            emitAndSendEvent {
                                NavigationCommand.LaunchIntentWithFallBack(
                                    successIntent = Intent(Settings.ACTION_WIFI_SETTINGS),
                                    failureIntent = Intent(Settings.ACTION_SETTINGS)
                                )
                            }
                        },
                    )
                    updateUiState {
                        this.copy(wifiInfoDialogConfiguration = configuration)
                    }
                    null
                }

                // Confirming calls connectToScannedDevice, which pairs with the stored code's IP
                // without the SSID and band checks of handleScannedCode.
                DialogType.SsidUncertain -> dialogProvider.ssidUncertainDialog(
                    onConfirm = { connectToScannedDevice() },
                    onDismiss = { clearDialog() },
                )

                DialogType.GenericError -> dialogProvider.genericErrorDialog {
                    clearDialog()
                }

                DialogType.InternetUnavailable -> dialogProvider.internetUnavailableDialog {
                    clearDialog()
                }

                DialogType.ConnectionFailed -> dialogProvider.connectionFailedDialog {
                    clearDialog()
                }

                // Dismissing a rejection also calls onCleared on the sender repository.
                DialogType.Rejected -> dialogProvider.rejectedDialog {
                    clearDialog()
                    dataSenderRepo.onCleared()
                }

                DialogType.CloneLaunchError -> dialogProvider.cloneLaunchErrorDialog {
                    clearDialog()
                }

                is DialogType.UpgradeRequired -> {
                    // Continue skips the upgrade and pairs anyway. Upgrade re-enables the scanner
                    // and opens Wi-Fi settings.
                    dialogProvider.upgradeRequiredDialog(
                        description = dialogType.message,
                        onUpgrade = { onUpgradeConfirmed() },
                        onContinue = {
                            clearDialog()
                            connectToScannedDevice()
                        },
                    )
                }

                // Dismissal logs connection_established and navigates with pop to PrireTor, the
                // same steps as the ConnectionEstablished event.
                DialogType.Pairing -> {
                    dialogProvider.pairingDialog(
                        onDismiss = {
                            clearDialog()
                            eventLogger.logEvent("connection_established")
                            emitAndSendEvent {
                                NavigationCommand.NavigateWithPop(
                                    CloneRoute.PrireTor
                                )
                            }
                        },
                    )
                }

                is DialogType.None -> null
            }

            // Only dialogs for the main slot reach here, and setting one also ends loading.
            if (dialogConfiguration != null) {
                updateUiState {
                    copy(
                        dialogConfiguration = dialogConfiguration,
                        loading = false,
                    )
                }
            }
        }
    }

    /**
     * A null stored code shows GenericError instead of pairing. A code without ip_address still
     * pairs, with an empty host from orEmpty in startPairing.
     */
    private fun connectToScannedDevice() {
        scannedQrCode?.let { code ->
            startPairing(code.ip_address)
        } ?: showDialog(DialogType.GenericError)
    }

    /**
     * The cancel dialog is shown before the session opens, and its action leads to
     * onPairingConfirmed. Disabling the scanner makes QrCodeScanned ignore further payloads while
     * pairing is under way.
     */
    private fun startPairing(ip: String?) {
        val configuration = dialogProvider.pairingCancelDialog(
            onDismiss = { clearDialog() },
            onAction = { onPairingConfirmed() }
        )
        updateUiState {
            copy(
                dialogConfiguration = configuration,
                activationCode = "",
                isQrCodeScannerEnabled = false,
            )
        }

        viewModelScope.launch {

            // A null ip becomes an empty host string here. The session uses LocalTransfer with the
            // default provider.
            dataSenderRepo.initializeSession(
                hostIP = ip.orEmpty(),
                serverPort = 1,
                defaultTransportPort = null,
                transferMode = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
            )
        }
    }

    /**
     * Replaces the stored start action with an empty block, starts the teardown in a coroutine and
     * returns the screen to input with the scanner on.
     */
    private fun onPairingConfirmed() {
        clearDialog()
        setStartAction{}
        viewModelScope.launch {
            waitForConnection()
        }
        updateUiState {
            copy(
                loading = false,
                activationCode = "",
                isQrCodeScannerEnabled = true,
            )
        }
    }

    /**
     * Runs on the IO dispatcher. It clears capability data, sends a Cancel action for
     * LocalTransfer with the alternate provider, waits 2000 ms and then clears the repository, so
     * the calling coroutine stays suspended for about 2 s.
     */
    private suspend fun waitForConnection() = withContext(dispatcher.io) {
        dataSenderRepo.clearCapabilitiesData()
        dataSenderRepo.handleTransferAction(
            TransferAction.Cancel, TransferMode2.LocalTransfer(
                localTransferMode = Provider.AlternateProvider.INSTANCE
            )
        )

        delay(2000)
        dataSenderRepo.onCleared()
    }

    private fun verifyActivationCode() {
        viewModelScope.launch {
            // Sends the code held in state, which ActivationCodeChanged fills only with digits.
            // loading stays true while the flow emits Outcome.Empty and turns false on any other
            // outcome.
            connectionActivationCode.verifyActivationCode(currentState.activationCode)
                .collect { response ->
                    updateUiState { copy(loading = response is Outcome.Empty) }
                    when (response) {
                        is Outcome.Success -> {
                            val result = response.value
                            // Only success == 1 takes the pairing path; any other value resets the
                            // input and shows ConnectionFailed.
                            if (result.success == 1) {
                                // requireNotNull throws IllegalArgumentException if a successful
                                // result carries no qrCode. Otherwise the code follows the same
                                // handleScannedCode path as a camera scan.
                                scannedQrCode = requireNotNull(result.qrCode)
                                handleScannedCode()
                            } else {
                                resetActivationInput()
                                showDialog(DialogType.ConnectionFailed)
                            }
                        }

                        is Outcome.Failure -> {
                            // A Failure result is reported to the user as no internet.
                            resetActivationInput()
                            showDialog(DialogType.InternetUnavailable)
                        }

                        else -> Unit
                    }
                }
        }
    }

    /**
     * The checks run in order, and each failing check shows one dialog or opens one screen, then
     * stops. The order is location, location settings, Wi-Fi readiness, stored code, module, SSID
     * presence, SSID with unknown band, then validateNetwork. The scanner is disabled first so
     * QrCodeScanned ignores payloads while the checks run.
     */
    private fun handleScannedCode() {
        updateUiState { copy(isQrCodeScannerEnabled = false) }

        viewModelScope.launch {
            // The APK transfer mode is set on every attempt, before any check can return.
            transferSessionRepository.setApkTransferMode(APKTransferMode.APK_MODE_LIST)
            if (!permissionManager.isGranted(PermissionType.LOCATION)) {
                locationPermissions.sortedByDescending { it == PermissionType.LOCATION }
                // Nothing here resumes after the permission screen. The flow restarts only when
                // handleScannedCode is called again, for example by an enabled QrScannerToggled.
                navigateToLocationPermission()
                return@launch
            }

            if (!permissionManager.isGranted(PermissionType.LOCATION_SETTINGS)) {
                locationPermissions.sortedByDescending { it == PermissionType.LOCATION_SETTINGS }
                navigateToLocationPermission()
                return@launch
            }

            // Passes when the network is ready or a transfer is already running; only when both
            // are false is WifiNotConnected shown.
            if (!networkStatusHelper.isReady() && !networkStatusHelper.isTransferring()) {
                showDialog(DialogType.WifiNotConnected)
                return@launch
            }

            val qrCode = scannedQrCode ?: run {
                showDialog(DialogType.GenericError)
                return@launch
            }

            // A null module is accepted; only a code naming another module is refused.
            if (qrCode.module != null && qrCode.module != ModuleType.CLONE.key) {
                showDialog(DialogType.CloneLaunchError)
                return@launch
            }
            // The receiver's SSID is shown before the checks below, even when those checks then
            // stop the flow.
            updateUiState { copy(receiverSsidName = qrCode.ssid) }

            // An empty or missing SSID cannot be compared, so the user is asked to confirm through
            // SsidUncertain instead.
            if (qrCode.ssid.isNullOrEmpty()) {
                showDialog(DialogType.SsidUncertain)
                return@launch
            }

            val ssid = networkHelper.ssid
            // Needed because validateNetwork skips the SSID comparison when the band is null. Here
            // a known local SSID that differs still blocks, while a null local SSID passes.
            if (ssid != null && ssid != qrCode.ssid && !qrCode.ssid.isNullOrEmpty() && qrCode.isNetwork5G == null) {
                showDialog(
                    DialogType.Settings(
                        stringResource.getString(
                            StringResourceIds.make_sure_to_connected_with_same_wifi_and_try_again
                        )
                    )
                )
                return@launch
            }

            // ssid is non-null here because the empty check above returned for null. A false
            // result means validateNetwork has already shown its dialog.
            if (!validateNetwork(qrCode.ssid!!, qrCode.device_type, qrCode.isNetwork5G))
                return@launch
            startPairing(qrCode.ip_address)
        }
    }

    /**
     * Re-enables the scanner, which the UpgradeRequired dialog had disabled when camera permission
     * was held. It then opens Wi-Fi settings, with general settings as the fallback.
     */
    private fun onUpgradeConfirmed() {
        updateUiState {
            copy(isQrCodeScannerEnabled = true)
        }
        clearDialog()

        emitAndSendEvent {
            val wifiSettingIntent = Intent(Settings.ACTION_WIFI_SETTINGS)

            NavigationCommand.LaunchIntentWithFallBack(
                successIntent = wifiSettingIntent,
                failureIntent = Intent(Settings.ACTION_SETTINGS)
            )
        }
    }

    /**
     * Resets the description to the same text that initialUiState uses.
     */
    fun restoreQrScannerDescription() {
        updateUiState {
            copy(qrScannerDescription = stringResource.getString(StringResourceIds.scan_the_qr_code_description))
        }
    }

    /**
     * The single entry point for UI events from the screen.
     */
    fun onSourceEvent(event: SenderConnectionUiEvents) {
        when (event) {
            is SenderConnectionUiEvents.ActivationCodeChanged -> {
                // Input containing any non-digit is dropped whole and the state is kept, and
                // continue is enabled only at exactly six digits. Examples: "12345" is stored with
                // continue off, "123456" turns continue on, and "12a" is ignored. An empty string
                // passes all{} and disables continue.
                if (event.code.all { it.isDigit() }) {
                    updateUiState {
                        copy(
                            activationCode = event.code,
                            isContinueEnabled = event.code.length == 6,
                        )
                    }
                }
            }

            is SenderConnectionUiEvents.ActivationCodeSubmitted -> viewModelScope.launch {
                // verifyActivationCode launches its own coroutine, so the outer launch only wraps
                // that call.
                verifyActivationCode()
            }

            is SenderConnectionUiEvents.QrScannerToggled -> {
                // Enabling after the camera permission screen only refreshes hasCameraPermission
                // and clears the flag. Any other enable reruns handleScannedCode with the stored
                // code, which shows GenericError if no code is stored and the earlier checks pass.
                if (event.enabled) {
                    if (awaitingCameraPermission) {
                        awaitingCameraPermission = false
                        updateUiState {
                            copy(hasCameraPermission = permissionManager.isGranted(PermissionType.CAMERA))
                        }
                    } else {
                        handleScannedCode()
                    }
                } else {
                    updateUiState {
                        copy(isQrCodeScannerEnabled = false)
                    }
                }
            }

            is SenderConnectionUiEvents.BackRequested -> viewModelScope.launch {
                emitAndSendEvent {
                    NavigationCommand.NavigateBack
                }
            }

            is SenderConnectionUiEvents.QrCodeScanned -> {
                // Payloads are ignored while the scanner is disabled, such as during the checks or
                // pairing. A parse that throws is caught and leaves scannedQrCode null, so nothing
                // further happens.
                if (currentState.isQrCodeScannerEnabled) {
                    scannedQrCode = runCatching { connectionActivationCode.parseQrCode(event.payload) }.getOrNull()
                    if (scannedQrCode != null) handleScannedCode()
                }
            }

            // The grant is checked again here. If the camera is still missing, the permission
            // route opens instead of the flag being set.
            SenderConnectionUiEvents.CameraPermissionGranted -> {
                checkPermissionsThen {
                    updateUiState { copy(hasCameraPermission = true) }
                }
            }

            // Uses the same key that initialUiState reads, so later instances start with the intro
            // hidden.
            SenderConnectionUiEvents.ScreenIntroSeen -> {
                showCaseChecker.markShown("CloneSenderConnectionIntro")
                updateUiState { this.copy(showScreenIntro = false) }
            }

            is SenderConnectionUiEvents.ShowScreenIntro -> {
                // Shows the intro again without changing the stored seen mark.
                updateUiState { this.copy(showScreenIntro = true) }
            }

            // Performs the same logging and navigation as dismissing the pairing dialog.
            SenderConnectionUiEvents.ConnectionEstablished -> {

               eventLogger.logEvent("connection_established")

               emitAndSendEvent {
                   NavigationCommand.NavigateWithPop(
                       CloneRoute.PrireTor
                   )
               }
            }

            // The share sender's events; the clone's screen sends neither.
            is SenderConnectionUiEvents.PermissionResult, SenderConnectionUiEvents.Default -> Unit
        }
    }
}
