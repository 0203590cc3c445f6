/*
 * Runs the screen for a desktop that is already paired. It shows the last backup date and size
 * from storage, handles the menu and unpair events, and runs the steps that start a backup.
 * Starting a backup closes the desktop session, then publishes a receiver-status check while
 * polling for replies. A reply with a positive port opens a direct local session; any other reply
 * starts the activation-code flow. Either route navigates to backup file selection with the
 * current transferMode, and only the activation route changes that mode.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.paired

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.activation.ActivationRepository
import app.config3.AppConfiguration
import app.core2.Provider
import app.core2.TransferMode2
import app.device.DeviceInfoProvider
import app.format.DateFormatter
import app.nav.common.DialogResult
import app.paireddevice.PairedDevice
import app.paireddevice.PairedDeviceDialogs
import app.paireddevice.PairedDeviceUiState
import app.repository5.NetworkHelper
import app.state.ActivationState
import app.state.ActivationEvent
import app.state.State
import app.storage3.DesktopApi
import app.storage3.KeyValueStore2 as KeyValueStore
import app.ui2.Destination
import com.zalrozo.beam.core.api.model.desktop.CheckReceiverStatusData
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import desktop.CheckReceiverStatusResponse
import desktop.DesktopRequest
import destinations3.BackupFilesSelectionScreenDestination
import destinations3.MenuScreenDestination
import destinations3.PairedDeviceScreenDestination
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import network.retry.NetworkRetry
import transfer.DataSenderRepository
import transfer.TransferEvent
import ui.base.PendingActionViewModel

class PairedDeviceViewModel(
    savedStateHandle: SavedStateHandle,
    private val backupApi: DesktopApi,
    private val networkHelper: NetworkHelper,
    private val connectionRepo: ActivationRepository,
    private val applicationConfiguration: AppConfiguration,
    private val dataSenderRepo: DataSenderRepository,
    private val dialogProvider: PairedDeviceDialogs,
    private val dateFormatter: DateFormatter,
    private val storage: KeyValueStore,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val pullingHelper: NetworkRetry,
) : PendingActionViewModel<PairedDeviceUiState>() {

    /**
     * The device comes from the navigation arguments; its deviceId and secretToken are used by the
     * session-close and status-check calls.
     */
    private val device: PairedDevice = PairedDeviceScreenDestination.argsFrom(savedStateHandle)

    /**
     * Built once at construction. When storage has no value, the placeholders "--/--/----" and "-
     * GB" are shown.
     */
    private val initialUiState = PairedDeviceUiState(
        device = device,
        lastBackupDate = storage.loadOrNull("last_desktop_backup_date", Long::class.java)
            ?.let { dateFormatter.format(it) } ?: "--/--/----",
        lastBackupSize = storage.loadOrNull("last_desktop_backup_size", String::class.java) ?: "- GB"
    )

    /**
     * Only observeActivation replaces this local Share mode with a Remote one, so the
     * direct-socket route navigates with Share mode.
     */
    private var transferMode: TransferMode = TransferMode.Local(LocalTransferMode.Share)
    override fun initialState() = initialUiState

    fun onEvent(event: PairedDeviceEvent) {
        when (event) {
            // Confirming dismisses the dialog and then unpairs; the first callback only dismisses.
            PairedDeviceEvent.UnpairDevice.INSTANCE -> updateUiState { copy(dialogConfiguration = dialogProvider.unpairConfirmationDialog(::dismissDialog) { dismissDialog(); unpairDevice() }) }
            PairedDeviceEvent.BackupDataClicked.INSTANCE -> closeDesktopSession()
            PairedDeviceEvent.OptionMenuClicked.INSTANCE -> updateUiState { copy(optionMenuExpanded = !optionMenuExpanded) }
            PairedDeviceEvent.HideOptionMenu.INSTANCE -> updateUiState { copy(optionMenuExpanded = false) }
        }
    }

    /**
     * For example, port 0 or -1 goes to activation, while port 5000 connects to status.ipAddress
     * on port 5000.
     */
    fun handleDeviceStatus(status: CheckReceiverStatusResponse) {
        // No usable port reported: wait for activation instead of connecting directly.
        if (status.port <= 0) observeActivation()
        else connectToDesktop(status.ipAddress, status.port)
    }

    /**
     * Only CheckReceiverStatus entries act, and each one starts its own connection or activation.
     * A list holding only the other two kinds leaves the loading state unchanged.
     */
    private fun handlePullResponses(data: List<DesktopRequest>) {
        data.forEach { request ->
            when (request) {
                is DesktopRequest.CheckReceiverStatus -> handleDeviceStatus(request.checkReceiverStatusResponse)
                is DesktopRequest.ShareActivationCode -> {}
                is DesktopRequest.SendHashes -> {}
            }
        }
    }

    /**
     * Clears the stored name, id and pairing secret, then navigates back to the menu.
     */
    fun unpairDevice() {
        viewModelScope.launch {
            storage.remove("desktop_device_name")
            storage.remove("desktop_device_id")
            storage.remove("desktop_pair_secret")
            emitValue { DialogResult.Navigate(Destination(MenuScreenDestination)) }
        }
    }

    /**
     * Only Success moves on to status checks, and loading stays on through that step. Failed or
     * Error shows the not-found dialog, whose confirm action unpairs the device.
     */
    fun closeDesktopSession() {
        viewModelScope.launch {
            backupApi.closeSession(device.deviceId).onEach {
                when (it) {
                    NetworkRequest.LoadingResult -> showLoading()
                    is NetworkRequest.Failed, is NetworkRequest.Error -> {
                        showDeviceNotFoundDialog()
                        hideLoading()
                    }

                    is NetworkRequest.Success -> startStatusChecks()
                }
            }.launchIn(this)
        }
    }

    /**
     * Two sibling coroutines run side by side: one publishes the status request and the other
     * polls for the desktop's reply. A publish failure shows the offline dialog but does not
     * cancel the polling.
     */
    fun startStatusChecks() {
        viewModelScope.launch {
            launch {
                val clientId = networkHelper.ssid.orEmpty()
                // clientId holds the network SSID and pairSecret holds the phone's IP address;
                // they are sent as ssid and ipAddress.
                val pairSecret = networkHelper.ipAddress
                // A missing topic becomes an empty string rather than failing.
                val desktopTopic = storage.loadOrNull("desktop_mobile_publish_to_topic", String::class.java).orEmpty()
                val mobileTopic = deviceInfoProvider.androidId()

                val checkStatusData = CheckReceiverStatusData(
                    secretKey = device.secretToken,
                    deviceId = device.deviceId,
                    ipAddress = pairSecret,
                    ssid = clientId,
                )
                val publishData = PublishData.CheckReceiverStatus(checkStatusData)
                backupApi.publishItem(desktopTopic, mobileTopic, publishData).onEach {
                    when (it) {
                        NetworkRequest.LoadingResult -> showLoading()
                        is NetworkRequest.Failed, is NetworkRequest.Error -> {
                            hideLoading()
                            showDeviceOfflineDialog()
                        }

                        is NetworkRequest.Success -> {

                        }
                    }
                }.launchIn(this)
            }

            launch {
                // The predicate accepts only a non-empty list of requests. A null result just
                // hides loading, with no dialog.
                val data = pullingHelper.awaitRequest(
                    request = {
                        // Read again on every polling attempt.
                        val mobileTopic = storage.loadOrNull("desktop_mobile_listen_subscription", String::class.java).orEmpty()
                        backupApi.fetchPairCode(mobileTopic)
                    },
                    predicate = { it.isNotEmpty() }
                )

                if (data != null) handlePullResponses(data) else hideLoading()
            }
        }
    }

    fun connectToDesktop(ip: String, port: Int) {
        viewModelScope.launch {
            launch {
                // Collects for the life of viewModelScope. DeviceInfoReceived navigates,
                // ConnectionRejected shows the failure dialog and clears loading, and all other
                // events are ignored.
                dataSenderRepo.observeEvents().collect {
                    when (it) {
                        is TransferEvent.DeviceInfoReceived -> {
                            openBackupFilesSelection()
                            hideLoading()
                        }

                        is TransferEvent.ConnectionRejected -> updateUiState {
                            copy(
                                dialogConfiguration = dialogProvider.connectionFailedDialog(::dismissDialog),
                                loading = false
                            )
                        }

                        else -> {}
                    }
                }
            }

            launch {
                updateUiState { copy(loading = true) }
                // Starts a local transfer session through the alternate provider at the desktop's
                // reported address and port, with no default transport port.
                dataSenderRepo.initializeSession(
                    hostIP = ip,
                    serverPort = port,
                    transferMode = TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE),
                    defaultTransportPort = null,
                )
            }
        }
    }

    /**
     * Reads transferMode when called, so it carries the Remote mode if activation mapped first.
     */
    fun openBackupFilesSelection() {
        viewModelScope.launch {
            emitValue {
                DialogResult.Navigate(
                    Destination(
                        BackupFilesSelectionScreenDestination.toRoute(transferMode)
                    )
                )
            }
        }
    }

    fun observeActivation() {
        // Each call adds another collector on viewModelScope, so calling this repeatedly handles
        // each event more than once.
        connectionRepo.events.onEach {
            // Every event first sets loading to whether it is Expired. For example, Mapped clears
            // loading and Expired sets it, before the branch below runs.
            updateUiState { copy(loading = it is ActivationEvent.Expired) }
            when (it) {
                is ActivationState.Mapped -> {
                    // The remote mode is built from the mapped channelId, activationCode and
                    // connectionId before navigating, so the selection route carries it.
                    transferMode = TransferMode.Remote(it.info.channelId, it.info.activationCode, it.info.connectionId)
                    hideLoading()
                    openBackupFilesSelection()
                }

                is ActivationEvent.Expired -> showLoading()
                is ActivationEvent.Failed, is ActivationEvent.Dismissed -> hideLoading()
                else -> {}
            }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // The application id is passed as the template name, together with State.Default.
            val templateName = applicationConfiguration.applicationInfo.applicationId
            connectionRepo.requestActivationCode(templateName, State.Default)
        }
    }

    /**
     * Confirming here also unpairs, which removes the stored pairing and returns to the menu.
     */
    fun showDeviceNotFoundDialog() {
        updateUiState {
            copy(dialogConfiguration = dialogProvider.deviceNotFoundDialog {
                dismissDialog(); unpairDevice()
            })
        }
    }

    /**
     * Only dismisses the dialog; the pairing data stays stored.
     */
    fun showDeviceOfflineDialog() {
        updateUiState {
            copy(dialogConfiguration = dialogProvider.deviceOfflineDialog {
                dismissDialog()
            })
        }
    }

    private fun showLoading() = updateUiState { copy(loading = true) }

    private fun hideLoading() = updateUiState { copy(loading = false) }

    private fun dismissDialog() = updateUiState { copy(dialogConfiguration = null) }
}
