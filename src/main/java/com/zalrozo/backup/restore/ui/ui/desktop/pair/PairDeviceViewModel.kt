/*
 * Runs the screen that pairs this phone with a desktop, using an activation code that is typed in
 * or read by the QR scanner. At start it builds the first UI state, fills in the IP address when
 * the network is ready, and opens the permission screen if a location permission is missing. UI
 * events arrive through onActivationCodeChanged, which updates the code, checks camera permission
 * or starts pairing. generateQrCode gathers device and network details and calls the desktop API,
 * then maps each loading, error or success result to a loading flag, a warning dialog or
 * navigation to the detected-device screen. The pendingCameraRequest flag links a camera
 * permission request to the CameraPermissionGranted event that comes back later.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.pair

import androidx.lifecycle.viewModelScope
import ui.base.FlowViewModel
import app.dialog3.ButtonStyle
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.permission.api.model.PermissionType
import app.storage3.DesktopApi
import app.ui2.Destination
import destinations3.DeviceDetectedDestination
import destinations3.PermissionScreenDestination
import app.devicedetected.DetectedDevice
import device.DeviceInfoProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.nav.common.DialogResult as NavigationCommand
import network.NetworkHelper
import networkstatus.NetworkStatusHelper
import desktop.PairWithDesktopResponse
import permission.PermissionManager
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import resources.StringResource
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState

class PairDeviceViewModel(
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    private val networkHelper: NetworkHelper,
    private val networkStatusHelper: NetworkStatusHelper,
    private val backupApi: DesktopApi,
    private val deviceInfoProvider: DeviceInfoProvider,
): FlowViewModel<SenderConnectionUiState>(1) {

    companion object {
        /**
         * Both location permissions are passed together to the permission screen, even when only
         * one of them is missing.
         */
        private val locationPermissions = arrayOf(PermissionType.LOCATION, PermissionType.LOCATION_SETTINGS)
        private val cameraPermissions = arrayOf(PermissionType.CAMERA)
    }

    // Set when the camera permission screen was opened, so the next granted result refreshes the camera state
    private var pendingCameraRequest = false

    /**
     * init assigns this before loadInitialState and requestLocationPermissions run, and
     * initialState() returns this same value.
     */
    private val initialUiState: SenderConnectionUiState

    init {
        // Camera permission is read once here; later changes reach the state only through the
        // QrScannerToggled and CameraPermissionGranted events.
        val hasCamera = cameraPermissions.all { permissionManager.isGranted(it) }
        initialUiState = SenderConnectionUiState(
                title = stringResource.get(StringResourceIds.pair_device),
                qrScannerDescription = stringResource.get(StringResourceIds.scan_the_qr_code_description),
                activationCodeDescription = stringResource.get(StringResourceIds.pair_device_activation_code_description),
                openModuleDescription = String(),
                hasCameraPermission = hasCamera,
                showScreenIntro = false,
            )
        // Replaces ssidName with the current IP address, or with null when the network is not
        // ready.
        loadInitialState()
        requestLocationPermissions()
    }

    override fun initialState(): SenderConnectionUiState {
        return initialUiState
    }

    private fun dismissDialog(){
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * generateQrCode does not use this helper; it calls networkHelper directly, without the
     * isReady check.
     */
    private fun getIpAddress(): String? {
        return if (networkStatusHelper.isReady()) networkHelper.getIpAddress() else null
    }

    private fun hideLoading() {
        updateUiState {
            copy(
                loading = false
            )
        }
    }

    private fun showLoading() {
        updateUiState {
            copy(
                loading = true
            )
        }
    }

    private fun loadInitialState() {
        updateUiState {
            // The ssidName field receives the IP address value, not an SSID.
            copy(ssidName = getIpAddress())
        }
    }

    /**
     * Permissions are checked in array order, and the loop stops at the first one not granted, so
     * each call emits at most one navigation. If every permission is granted, nothing is emitted.
     */
    fun requestLocationPermissions() {
        viewModelScope.launch {
            for (permission in locationPermissions) {
                if (!permissionManager.isGranted(permission)) {
                    emitValue {
                        NavigationCommand.Navigate(Destination(PermissionScreenDestination.buildRouteDefaults(locationPermissions)))
                    }
                    return@launch
                }
            }
        }
    }

    /**
     * If every camera permission is granted, onGranted runs in the same coroutine. Otherwise the
     * flag is set and the permission screen opens, and onGranted is never called for this request;
     * the CameraPermissionGranted event finishes the work later.
     */
    private fun requestCameraPermissions(onGranted: suspend () -> Unit) {
        viewModelScope.launch {
            for (permission in cameraPermissions) {
                if (permissionManager.isGranted(permission)) continue
                pendingCameraRequest = true
                emitValue {
                    NavigationCommand.Navigate(Destination(PermissionScreenDestination.buildRouteDefaults(cameraPermissions)))
                }
                return@launch
            }

            onGranted()
        }
    }

    fun onActivationCodeChanged(sourceEvents: SenderConnectionUiEvents) {
        when (sourceEvents) {
            SenderConnectionUiEvents.ActivationCodeSubmitted -> {
                viewModelScope.launch { generateQrCode() }
            }
            SenderConnectionUiEvents.BackRequested -> {
                viewModelScope.launch { emitValue { NavigationCommand.Back } }
            }
            is SenderConnectionUiEvents.ActivationCodeChanged -> {
                // Only digits are accepted as activation code input
                if (!sourceEvents.code.all { it.isDigit() }) return
                // Continue is enabled only at exactly six digits: "12345" gives false and "123456"
                // gives true. A code with a letter, such as "12a456", returns early and leaves the
                // state unchanged. An empty string passes the digit check and clears the code.
                updateUiState {
                    copy(
                        activationCode = sourceEvents.code,
                        isContinueEnabled = sourceEvents.code.length == 6
                    )
                }
            }
            is SenderConnectionUiEvents.QrScannerToggled -> {
                requestCameraPermissions {
                    updateUiState { copy(hasCameraPermission = true) }
                }
            }
            is SenderConnectionUiEvents.QrCodeScanned -> {
                // Scans are ignored while the scanner is disabled. The payload skips the
                // digit-only check used for typed input, and generateQrCode then reads the code
                // back from state instead of taking it as an argument.
                if (currentState().isQrCodeScannerEnabled) {
                    updateUiState {
                        copy(
                            activationCode = sourceEvents.payload
                        )
                    }
                    generateQrCode()
                }
            }
            // A grant that follows a camera request made here only clears the flag and re-reads
            // the CAMERA permission. Any other grant is taken as a go-ahead to pair. In both cases
            // the IP address is refreshed afterwards.
            SenderConnectionUiEvents.CameraPermissionGranted -> {
                    if (pendingCameraRequest) {
                        pendingCameraRequest = false
                        updateUiState { copy(hasCameraPermission = permissionManager.isGranted(PermissionType.CAMERA)) }
                } else {
                    generateQrCode()
                    }
                loadInitialState()
            }
            // A refused permission shows the screen's intro again.
            SenderConnectionUiEvents.ShowScreenIntro -> {
                    updateUiState {
                        copy(
                            showScreenIntro = true
                        )
                }
                loadInitialState()
            }
            // These events are accepted but do nothing here.
            SenderConnectionUiEvents.ScreenIntroSeen,
            is SenderConnectionUiEvents.PermissionResult,
            SenderConnectionUiEvents.Default,
            SenderConnectionUiEvents.ConnectionEstablished -> Unit
        }
    }

    /**
     * An empty activation code returns before anything is launched. Inside the coroutine, a null
     * IP address also ends the work quietly, with no loading flag and no dialog. The device name
     * falls back to the manufacturer, and the Android ID is sent both inside PairQRCodeData and as
     * a separate argument.
     */
    fun generateQrCode() {
        val activationCode = state.value.activationCode
        if (activationCode.isEmpty()) return

        viewModelScope.launch {
            // Get network info
            val ipAddressValue = networkHelper.getIpAddress() ?: return@launch
            val ssid = networkHelper.getSsid()
            val deviceName = deviceInfoProvider.getDeviceName() ?: deviceInfoProvider.getManufacturer()
            val deviceInfo = PairQRCodeData(
                deviceName = deviceName,
                deviceId = deviceInfoProvider.getAndroidId(),
                ssid = ssid,
                localIpAddress = ipAddressValue
            )
            backupApi.pairByQrCode(activationCode, deviceInfo, deviceInfoProvider.getAndroidId()).onEach { result ->
                when (result) {
                    is NetworkRequest.Error, is NetworkRequest.Failed -> {
                        hideLoading()
                        updateUiState {
                            copy(dialogConfiguration = DialogConfiguration.WarningDialog(
                                title = stringResource.get(StringResourceIds.connection_failed),
                                description = stringResource.get(StringResourceIds.activation_code_expire_message),
                                mainImage = DrawableIds.ic_warning_red_small,
                                dismissRequest = { dismissDialog() },
                                primaryAction = Action(
                                    text = stringResource.get(StringResourceIds.ok),
                                    style = ButtonStyle.FILLED
                                ) { dismissDialog() }
                            ))
                        }
                    }
                    // The loading flag stays set until an Error, Failed or Success result clears
                    // it.
                    NetworkRequest.LoadingResult -> showLoading()
                    is NetworkRequest.Success -> {
                        hideLoading()
                        emitValue {
                            // The success value is cast to PairWithDesktopResponse. DetectedDevice
                            // combines the locally held activation code with the desktop's ID,
                            // name, secret token, IP address and SSID.
                            val response = result.value as PairWithDesktopResponse
                            val desktopDevice = DetectedDevice(
                                activationCode = activationCode,
                                deviceId = response.deviceId,
                                deviceName = response.deviceName,
                                secretToken = response.secretToken,
                                ipAddress = response.ipAddress,
                                ssid = response.ssid
                            )
                            NavigationCommand.Navigate(Destination(DeviceDetectedDestination(desktopDevice)))
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Only delegates to clearEvents; it does not reload the IP address or rebuild the state.
     */
    fun refresh() {
        clearEvents()
    }
}
