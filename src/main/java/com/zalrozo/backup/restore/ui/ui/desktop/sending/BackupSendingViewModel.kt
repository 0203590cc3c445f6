/*
 * Drives a backup transfer to a paired desktop on top of SenderTransferViewModel, which feeds this
 * class through overridden hooks. On creation it sets the progress flags, then clears them on the
 * IO dispatcher and starts sending transferGroups. Each progress code from the parent is published
 * to the desktop using pairing values read from the key-value store. A failed or erroring publish
 * request opens the disconnect dialog. A failed transfer records its size and time before
 * returning to the menu, and removing items filters them out by hash and restarts the transfer
 * with what is left.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.sending

import backend.BackendEventsUploader
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.storage2.Clipboard
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.beam.core.api.model.desktop.SendRemoteCodeToDesktopData
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.permission.api.model.PermissionType
import content.ContentMapper
import destinations3.BackupSendingScreenDestination
import destinations3.MenuScreenDestination
import destinations3.PermissionScreenDestination
import device.DeviceInfoProvider
import app.core.dispatch.DispatcherProvider
import engine.TransferSessionRepository
import format.BytesFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import app.storage3.RetryPolicy
import resources.StringResource
import transferui.DialogType as FileExplorerMode
import sending.SenderDialogProvider
import app.sharing.ui.SenderTransferViewModel
import session.TransferRepository
import showcase.ShowCaseChecker
import app.storage3.DesktopApi
import app.storage3.KeyValueStore2 as KeyValueStore
import storage.RemoteStorageRepository
import app.resources3.StringResourceIds
import transfer.DataSenderRepository
import transfer.PacketDataHolder

/**
 * ViewModel for the screen that sends a backup to a paired desktop.
 */
class BackupSendingViewModel(
    savedStateHandle: SavedStateHandle,
    private val dataSenderRepo: DataSenderRepository,
    private val contentMapper: ContentMapper,
    private val transferSessionRepository: TransferRepository,
    private val engineTransferSessionRepository: TransferSessionRepository,
    private val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val dispatcher: DispatcherProvider,
    private val formatter: BytesFormatter,
    private val permissionManager: PermissionManager,
    private val dialogProvider: SenderDialogProvider,
    private val packetDataHolder: PacketDataHolder,
    private val backendEventsUploader: BackendEventsUploader,
    private val showCaseChecker: ShowCaseChecker,
    private val remoteStorageRepository: RemoteStorageRepository,
    private val clipboardManager: Clipboard,
    private val storage: KeyValueStore,
    private val backupApi: DesktopApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val pullingHelper: RetryPolicy,
) : SenderTransferViewModel(
    clipboardManager = clipboardManager,
    dataSenderRepo = dataSenderRepo,
    contentMapper = contentMapper,
    transferSessionRepository = transferSessionRepository,
    engineTransferSessionRepository = engineTransferSessionRepository,
    stringResource = stringResource,
    eventLogger = eventLogger,
    dispatcher = dispatcher,
    formatter = formatter,
    permissionManager = permissionManager,
    dialogProvider = dialogProvider,
    packetDataHolder = packetDataHolder,
    backendEventsUploader = backendEventsUploader,
    showCaseChecker = showCaseChecker,
    remoteStorageRepository = remoteStorageRepository,
    isEnabled = false,
    title = stringResource.getString(StringResourceIds.backing_up),
    senderTransferScreenArgs = BackupSendingScreenDestination.fromSavedStateHandle(savedStateHandle),
) {

    // Runs once per ViewModel instance, so the transfer starts as soon as the ViewModel is
    // created, without any call from the UI.
    init {
        viewModelScope.launch {
            prepareBackupState()
        }
    }

    // The parent reports each progress code here; instead of updating local state, the code is
    // forwarded to the desktop.
    override fun updateProgress(code: Int) {
        sendRemoteCode(code)
    }

    override fun onTransferFailed() {
        // Writes the current transferDataSize and the failure time in epoch milliseconds under
        // fixed keys, so both values stay in the store after this screen is left.
        storage.store(
            "last_desktop_backup_size",
            state.value.transferDataSize,
        )
        storage.store(
            "last_desktop_backup_date",
            System.currentTimeMillis(),
        )
        // Navigation happens only after both writes have been issued.
        resetState()
    }

    /**
     * Shows the progress state, then clears it and starts sending the current
     * transfer groups on the IO dispatcher.
     */
    suspend fun prepareBackupState() {
        // These flags stay on only until the coroutine launched below runs and turns them off.
        updateUiState {
            copy(
                isProgress = true,
                progress = true,
            )
        }

        // Launched as a separate coroutine, so prepareBackupState returns right after setting the
        // flags instead of waiting for the transfer to start.
        viewModelScope.launch {
            withContext(dispatcher.io) {
                updateUiState {
                    copy(
                        isProgress = false,
                        progress = false,
                    )
                }

                // transferGroups is read at this point on the IO dispatcher, not at the moment
                // prepareBackupState was called.
                startTransfer(transferData = transferGroups)
            }
        }
    }

    /**
     * Navigates back to the menu screen.
     */
    fun resetState() {
        emitAndSendEvent {
            NavigationCommand.NavigateWithPop(MenuScreenDestination)
        }
    }

    // Permission requests from the parent are handled by navigating to the permission screen, with
    // the requested types built into its route.
    override fun requestPermissions(permissions: Array<PermissionType>) {
        emitAndSendEvent {
            NavigationCommand.Navigate(
                PermissionScreenDestination.buildRouteDefaults(permissions),
            )
        }
    }

    /**
     * Publishes [code] to the paired desktop's topic and shows the disconnect
     * dialog when the request fails.
     */
    fun sendRemoteCode(code: Int) {
        // Each call starts its own coroutine and its own flow collection, so successive progress
        // codes produce independent publish requests. The publish call passes this device's
        // Android id as the outer deviceId. The payload carries the desktop id and the shared
        // secret, and the code is sent as text, so 42 becomes "42".
        viewModelScope.launch {
            // Topic used to publish messages to the desktop
            val publishToTopic = storage.loadOrNull("desktop_mobile_publish_to_topic", String::class.java).orEmpty()

            // Identifier of this device
            val deviceId = deviceInfoProvider.androidId()

            // Identifier of the paired desktop
            val networkDeviceId = storage.loadOrNull("desktop_device_id", String::class.java).orEmpty()

            // Secret shared with the paired desktop
            val pairSecret = storage.loadOrNull("desktop_pair_secret", String::class.java).orEmpty()

            // Create the remote code data to send
            val publishItem = PublishData.RemoteCode(
                payload = SendRemoteCodeToDesktopData(
                    activationCode = code.toString(),
                    deviceId = networkDeviceId,
                    secretKey = pairSecret,
                ),
            )

            // Call the API to send the remote code
            backupApi.publishItem(pathUrl = publishToTopic, deviceId = deviceId, data = publishItem)
                .onEach {
                    // The flow is collected with launchIn on viewModelScope, so results keep
                    // arriving after the outer coroutine ends, for as long as that scope is
                    // active.
                    when (it) {
                        is NetworkRequest.Error -> {
                            // Error and Failed are handled the same way, as a lost desktop
                            // connection that shows the DISCONNECT dialog.
                            handleDialogType(FileExplorerMode.DISCONNECT)
                        }

                        is NetworkRequest.Failed -> {
                            handleDialogType(FileExplorerMode.DISCONNECT)
                        }

                        // Loading and success need no UI change here.
                        NetworkRequest.LoadingResult -> {
                        }

                        is NetworkRequest.Success -> {
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Drops the items whose hash is in [hashes] and restarts the transfer with the rest.
     */
    override fun onItemsUpdated(hashes: List<Any>) {
        // Filter out the listed items from each category
        val updatedTransferData = transferGroups.mapValues { (_, fileInfoList) ->
            fileInfoList.filter { it.hash as Any? !in hashes }
        }

        // Remove empty categories
        val filteredTransferData = updatedTransferData
            .filterValues { it.isNotEmpty() }

        // Example: given groups {photos:[h1,h2], docs:[h3]} and hashes [h3], docs becomes empty
        // and is dropped, leaving {photos:[h1,h2]}. The cast to Any? lets a hash that may be null
        // be looked up in the List<Any>.
        setTransferData(filteredTransferData)
        // The transfer restarts even when every category was removed, in which case an empty map
        // is passed.
        startTransfer(filteredTransferData)
    }

    // A stopped session returns to the menu like a failed transfer does, but records no size or
    // date.
    override fun onSessionStopped() {
        resetState()
    }
}
