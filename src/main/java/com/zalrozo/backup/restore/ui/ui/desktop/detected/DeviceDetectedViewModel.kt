/*
 * Drives the screen shown after a desktop is detected. notifyDesktop sends this phone's network
 * and identity details with an activation code; on success it stores the pairing values and calls
 * registerDevice, whose success stores four channel names. Both flows report through the dialog
 * field of the UI state, which showDialog fills with callbacks bound to cancelRequest,
 * onRequestSuccess or onRequestFailed. The shared job field holds only the notify collection, so
 * cancelling it does not stop a registration already launched. The screen is left through
 * emitValue, either as Back or as a Navigate to the paired-device screen.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.detected

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.PendingActionViewModel
import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.common.util.NetworkRequest
import destinations3.DeviceDetectedDestination
import destinations3.PairedDeviceScreenDestination
import devicedetected.DeviceDialog
import devicedetected.DeviceDialogHelper
import app.devicedetected.DeviceDetectedUiState
import deviceinfo.DeviceInfoProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui2.Destination
import app.repository5.NetworkHelper
import paireddevice.PairedDevice
import app.nav.common.DialogResult
import app.storage3.DesktopApi
import app.storage3.KeyValueStore2

class DeviceDetectedViewModel(
    savedStateHandle: SavedStateHandle,
    private val storage: KeyValueStore2,
    private val backupApi: DesktopApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val networkHelper: NetworkHelper,
    private val dialogProvider: DeviceDialogHelper
) : PendingActionViewModel<DeviceDetectedUiState>() {

    /**
     * Null until notifyDesktop collects, and overwritten on each call, so cancelRequest only
     * reaches the most recent notify request.
     */
    private var job: Job? = null

    /**
     * Navigation arguments that supply the secret token, device id and device name used for
     * storage, registration and navigation.
     */
    private val savedState = DeviceDetectedDestination.fromSavedStateHandle(savedStateHandle)
    /**
     * Built once, and initialState hands back this same instance.
     */
    private val uiState = DeviceDetectedUiState(capabilities = savedState)

    override fun initialState(): DeviceDetectedUiState {
        return uiState
    }

    private fun clearDialog() {
        updateUiState { copy(dialog = null) }
    }

    fun hideLoading() {
        updateUiState { copy(loading = false) }
    }

    fun showLoading() {
        updateUiState { copy(loading = true) }
    }

    fun showDialog(dialog: DeviceDialog) {
        val dialogMsg =
            when (dialog) {
                // Confirming this dialog cancels the pending request rather than accepting
                // anything.
                DeviceDialog.REQUEST_IN_PROGRESS -> dialogProvider.createInProgressDialog(
                    onConfirmation = {
                        cancelRequest()
                    }
                )

                DeviceDialog.REQUEST_SUCCESSFUL ->
                    dialogProvider.createNetworkSuccessDialog(
                        positive = { onRequestSuccess() }
                    )

                DeviceDialog.REQUEST_FAILED -> dialogProvider.createNetworkErrorDialog(
                    confirmed = { onRequestFailed() },
                )
            }
        // Replaces whatever dialog is showing, so only one dialog exists at a time.
        updateUiState { copy(dialog = dialogMsg) }
    }

    private fun cancelRequest() {
        clearDialog()
        // The dialog is cleared first; with no job yet, the safe call does nothing.
        job?.cancel()
    }

    private fun onRequestSuccess() {
        clearDialog()
        loadDeviceState()
    }

    private fun onRequestFailed() {
        clearDialog()
        // The failed dialog ends the screen with a Back result instead of allowing a retry.
        viewModelScope.launch {
            emitValue { DialogResult.Back }
        }
    }

    fun loadDeviceState() {
        viewModelScope.launch {
            // The paired device is built from the saved navigation arguments, not from the
            // registration response.
            emitValue {
                DialogResult.Navigate(
                    destination = Destination(
                        direction = PairedDeviceScreenDestination(
                            PairedDevice(
                                savedState.deviceName,
                                savedState.secretToken,
                                savedState.deviceId
                            )
                        )
                    )
                )
            }
        }
    }

    fun registerDevice(secretToken: String, clientId: String) {
        viewModelScope.launch {
            // notifyDesktop passes savedState.deviceId here, so the saved device id becomes the
            // client id.
            val deviceId = clientId
            backupApi.registerDevice(secretToken = secretToken, clientId = deviceId)
                .collect { value ->
                    when (value) {
                        // Registration signals loading with the loading flag, while notify signals
                        // it with the in-progress dialog.
                        NetworkRequest.LoadingResult -> showLoading()
                        is NetworkRequest.Success -> {
                            // Stores the mobile channel's publish topic and listen subscription,
                            // then the wpf channel's, all before the success dialog so they are
                            // present when the user moves on.
                            storage.store(
                                key = "desktop_mobile_publish_to_topic",
                                value = value.value.mobileChannel.publishToTopic
                            )
                            storage.store(
                                key = "desktop_mobile_listen_subscription",
                                value = value.value.mobileChannel.listenOnSubscription
                            )
                            storage.store(
                                key = "desktop_wpf_publish_to_topic",
                                value = value.value.wpfChannel.publishToTopic
                            )
                            storage.store(
                                key = "desktop_wpf_listen_subscription",
                                value = value.value.wpfChannel.listenOnSubscription
                            )
                            hideLoading()
                            showDialog(DeviceDialog.REQUEST_SUCCESSFUL)
                        }
                        is NetworkRequest.Error,
                        is NetworkRequest.Failed -> {
                            // Error and Failed are treated the same: loading stops and the failed
                            // dialog is shown.
                            hideLoading()
                            showDialog(DeviceDialog.REQUEST_FAILED)
                        }
                    }
                }
        }
    }

    fun notifyDesktop(activationCode: String) {
        viewModelScope.launch {
            // Without an SSID the coroutine ends silently: no dialog is shown and job keeps its
            // old value.
            val ssid = networkHelper.ssid ?: return@launch
            val localIpAddress = networkHelper.ipAddress

            // When the device name is null, the manufacturer is sent instead.
            val deviceName =
                deviceInfoProvider.getDeviceName()
                    ?: deviceInfoProvider.getManufacturer()

            val deviceId = deviceInfoProvider.getAndroidId()

            val data =
                NotifyDesktopData(
                    deviceName = deviceName,
                    deviceId = deviceId,
                    localIpAddress = localIpAddress,
                    ssid = ssid,
                    activationCode = activationCode,
                    deviceType = "android",
                    secretToken = savedState.secretToken
                )

            // Kept so the in-progress dialog can cancel the request
            job = backupApi
                .notifyDesktop(data)
                .onEach { request ->
                    when (request) {
                        // This dialog stays visible through the registration that follows, until
                        // registration replaces it with its success or failed dialog.
                        NetworkRequest.LoadingResult -> showDialog(
                            DeviceDialog.REQUEST_IN_PROGRESS
                        )

                        is NetworkRequest.Error,
                        is NetworkRequest.Failed -> {
                            showDialog(DeviceDialog.REQUEST_FAILED)
                        }

                        is NetworkRequest.Success -> {
                            // The secret, id and name are written before registration starts, so
                            // they remain stored even if registration later fails.
                            storage.store(
                                "desktop_pair_secret", savedState.secretToken
                            )
                            storage.store("desktop_device_id", savedState.deviceId)
                            storage.store("desktop_device_name", savedState.deviceName)

                            // Runs in its own viewModelScope coroutine, outside the job above, so
                            // cancelling the in-progress dialog after this point does not stop
                            // registration.
                            registerDevice(savedState.secretToken, savedState.deviceId)
                        }
                    }
                }.launchIn(this)
        }
    }

    /**
     * There is only one event type, and it starts the notify flow with the event's activation
     * code.
     */
    fun handleEvent(event: DeviceDetectedUiEvent) {
        when (event) {
            is DeviceDetectedUiEvent.NotifyDesktop -> notifyDesktop(activationCode = event.activationCode)
        }
    }

    companion object
}
