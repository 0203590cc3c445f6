/*
 * Drives a screen listing the user's backup devices, for creating, restoring or managing contacts
 * or bookmarks backups depending on the feature and mode read from saved state. Device data comes
 * from DesktopApi flows keyed by the stored user id; each flow's loading, error and success
 * results are folded into DevicesUiState through updateUiState. User actions arrive through
 * onEvent, which either edits the list locally, opens a dialog built by BackupDialogFactory, or
 * emits a DialogResult for navigation. Work that must wait, such as reloading after a backup or
 * restoring once contacts permission is granted, is stored with setPendingAction and replayed by
 * runPendingAction from onResume or from the permission event.
 */
package com.zalrozo.backup.restore.ui.ui.devices

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.permission.api.model.PermissionType
import destinations3.AddDeviceScreenDestination
import destinations3.ProcessingScreenDestination
import destinations3.DevicesScreenDestination
import destinations3.PermissionScreenDestination
import devices.DevicesDialog
import devices.DevicesUiState
import kotlinx.coroutines.launch
import app.storage3.DesktopApi
import app.ui2.BackupMode
import app.ui2.BackupSource
import app.ui2.Destination
import app.ui2.DeviceUi
import app.ui2.RestoreSession
import nj.DeviceInfoProvider
import pd.DeviceUiMapper
import app.resources3.StringResourceIds
import app.nav.common.BackupDialogFactory
import app.nav.common.DialogResult
import sv.PermissionManager
import app.ui.util.NavigationCommand
import app.reminder2.SubscriptionPrefs
import app.repository5.ProfileStore
import ui.base.PendingActionViewModel

class DevicesViewModel(
    savedStateHandle: SavedStateHandle,
    private val permissionManager: PermissionManager,
    private val dialogProvider: BackupDialogFactory,
    private val backupApi: DesktopApi,
    private val appSecrets: ProfileStore,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val appUsageChecker: SubscriptionPrefs,
    private val deviceUiMapper: DeviceUiMapper,
) : PendingActionViewModel<DevicesUiState>(), DefaultLifecycleObserver {

    /**
     * Both values are read once at construction; featureType picks contacts or bookmarks wording
     * and restore path, and mode decides list flags and whether onResume replays pending work.
     */
    private val featureType = DevicesScreenDestination.fromSavedState(savedStateHandle).getModuleType()
    private val mode = DevicesScreenDestination.fromSavedState(savedStateHandle).getActionType()

    init {
        // Starts the first device fetch as soon as the view model exists, so the screen shows
        // loading without waiting for any UI event.
        loadDevices()
    }

    /**
     * Fires only when this object is registered as an observer of a lifecycle; in CREATE mode the
     * pending action is the reload set by runCreateBackup, so returning from the processing screen
     * refreshes the list.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (currentState().mode == BackupMode.CREATE) {
            runPendingAction()
        }
    }

    override fun initialState(): DevicesUiState {
        return DevicesUiState(mode = mode, featureType = featureType)
    }

    fun onEvent(event: DevicesEvent) {
        viewModelScope.launch {
            when (event) {
                is DevicesEvent.AddDevice -> {
                    // Five is the device cap: with five or more devices listed, the limit dialog
                    // is shown and no navigation happens.
                    if (currentState().devices.size >= 5) {
                        val confirmation = dialogProvider.limitExceededDialog(dismiss = { dismissDialog() })
                        withDialogConfiguration(confirmation)
                        return@launch
                    }
                    // The names of the devices already listed are passed to the add-device screen
                    // together with the event key.
                    val existing = currentState().devices.map { it.deviceName }
                    emitValue {
                        DialogResult.Navigate(
                            Destination(AddDeviceScreenDestination.createRoute(AddDeviceNavArgs(event.key, existing)))
                        )
                    }
                }

                DevicesEvent.OnCreateBackup -> {
                    val current = currentState()
                    // Nothing happens unless some device is selected; only the first selected one
                    // is used.
                    val selected = current.devices.firstOrNull { it.isSelected } ?: return@launch
                    // Contacts wording is used only for CONTACT_CLEANER; any other feature type
                    // falls back to the bookmarks wording.
                    when (featureType) {
                        RestoreSession.CONTACT_CLEANER ->
                            runCreateBackup(
                                selected,
                                StringResourceIds.create_cloud_backup_contacts_processing_description,
                                StringResourceIds.create_cloud_backup_contacts_success_description
                            )

                        else -> runCreateBackup(
                            selected,
                            StringResourceIds.create_cloud_backup_bookmarks_processing_description,
                            StringResourceIds.create_cloud_backup_bookmarks_success_description
                        )
                    }

                }

                DevicesEvent.OnRestore -> {
                    if (featureType == RestoreSession.CONTACT_CLEANER) {
                        showDialog(DevicesDialog.RESTORE_CONTACTS_BACKUP)
                    } else {
                        showDialog(DevicesDialog.RESTORE_BOOKMARKS_BACKUP)
                    }
                }

                DevicesEvent.OnDelete -> {
                    // Deletion happens only after the user confirms; confirm removes the first
                    // selected device, dismiss just clears the dialog.
                    val confirmation = dialogProvider.deleteBackupDialog(
                        confirm = {
                            removeSelectedDevice()
                        },
                        dismiss = { dismissDialog() })
                    withDialogConfiguration(confirmation)
                }

                DevicesEvent.OnPermissionGranted -> {
                    // Permission is rechecked here because the event can arrive without
                    // WRITE_CONTACT having been granted, in which case the stored action stays
                    // pending.
                    if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
                        runPendingAction()
                    }
                }

                is DevicesEvent.OnItemClick -> {
                    // Keeps at most one selection: the clicked device takes the event's isSelected
                    // value and every other device is cleared. Example: A selected, B clicked with
                    // isSelected true gives A false, B true and isEnable true; clicking A with
                    // false leaves none selected and isEnable false.
                    val updated = currentState().devices.map { device ->
                        if (device.deviceId == event.item.deviceId) {
                            device.copy(isSelected = event.item.isSelected)
                        } else {
                            device.copy(isSelected = false)
                        }
                    }
                    updateDeviceList(updated)
                }

                is DevicesEvent.OnItemExpandClick -> {
                    // Toggles expansion so that at most one device is expanded: the clicked device
                    // flips its own flag and all others collapse. Example: A expanded, click A
                    // gives all collapsed; click B gives only B expanded.
                    val updated = currentState().devices.map { device ->
                        device.copy(
                            isExpanded = device.deviceId == event.item.deviceId && !device.isExpanded
                        )
                    }
                    updateUiState { copy(devices = updated) }
                }

                is DevicesEvent.OnNameAdded -> loadBackups(event.name)
                DevicesEvent.BackPress -> cancelOperation()
            }
        }
    }

    private fun removeSelectedDevice() {
        dismissDialog()
        // The index of the first selected device is captured now, before the delete request runs,
        // and is reused to remove the item locally on success.
        val removalIndex = currentState().devices.indexOfFirst { it.isSelected }
        removeDeviceAt(removalIndex)
    }

    private fun dismissDialog() {
        updateUiState { copy(showConfirmation = null) }
    }

    private fun loadBackups(name: String) {
        viewModelScope.launch {
            // Without a stored user id the call returns silently, leaving state untouched and no
            // loading indicator shown.
            val token = appSecrets.userId
            if (token == null) {
                return@launch
            }
            // Registers the current device with its model, Android id, OS version, chosen name and
            // platform.
            val request = backupApi.addDevice(
                token,
                deviceInfoProvider.getModel(),
                deviceInfoProvider.androidId(),
                deviceInfoProvider.getOsVersion(),
                name,
                deviceInfoProvider.getPlatform(),
            )

            // Each emitted result updates state in turn: loading sets the spinner, Error or Failed
            // clears it and shows a retry-style error dialog, Success remaps the list.
            request.collect { result ->
                when (result) {
                    NetworkRequest.LoadingResult -> {
                        updateUiState {
                            copy(isLoading = true)
                        }
                    }

                    is NetworkRequest.Error, is NetworkRequest.Failed -> {
                        val confirmation = dialogProvider.errorDialog(
                            messageRes = StringResourceIds.something_went_wrong_please_try_again,
                            onDismiss = {
                                dismissDialog()
                            }
                        )
                        updateUiState {
                            copy(isLoading = false, showConfirmation = confirmation)
                        }
                    }

                    is NetworkRequest.Success -> {
                        val devices = result.value.deviceList
                        // The pair's first element becomes mapDevices' third argument and the
                        // second becomes its second, the same order loadDevices uses; isEnable is
                        // not recomputed here.
                        val (showBookmark, restoreContacts) = resolveRestoreFlags()
                        updateUiState {
                            updateDevices(
                                devices = devices,
                                showBookmark = restoreContacts,
                                onlyMine = showBookmark
                            )
                        }
                    }
                }
            }
        }
    }

    private fun loadDevices() {
        viewModelScope.launch {
            val token = appSecrets.userId
            if (token == null) {
                return@launch
            }
            // Fetches all devices for this user on this platform.
            val request = backupApi.getDevices(
                token,
                deviceInfoProvider.getPlatform()
            )

            request.collect { result ->
                when (result) {
                    NetworkRequest.LoadingResult -> {
                        updateUiState {
                            copy(isLoading = true)
                        }
                    }

                    is NetworkRequest.Error, is NetworkRequest.Failed -> {
                        val confirmation = dialogProvider.errorDialog(
                            messageRes = StringResourceIds.something_went_wrong_please_try_again,
                            onDismiss = {
                                dismissDialog()
                            }
                        )
                        updateUiState {
                            copy(isLoading = false, showConfirmation = confirmation)
                        }
                    }

                    is NetworkRequest.Success -> {
                        val devices = result.value.deviceList
                        // Restore flags come from mode and feature type so the mapper receives the
                        // same inputs whether the list is loaded or refreshed after adding a
                        // device.
                        val (showBookmark, restoreContacts) = resolveRestoreFlags()
                        val mapped = deviceUiMapper.mapDevices(devices, restoreContacts, showBookmark)
                        updateUiState {
                            // isEnable mirrors whether the mapper returned any device already
                            // selected, so the action button starts enabled only with a
                            // preselected device.
                            copy(isLoading = false, isEnable = mapped.any { it.isSelected }, devices = mapped)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the next state with loading cleared and the raw device list mapped to UI items; the
     * parameter names are passed to the mapper positionally as given.
     */
    private fun DevicesUiState.updateDevices(
        devices: List<*>,
        showBookmark: Boolean,
        onlyMine: Boolean
    ) = copy(
        isLoading = false,
        devices = deviceUiMapper.mapDevices(devices, showBookmark, onlyMine)
    )

    /**
     * Recomputes isEnable from the new list so the action button follows the selection.
     */
    private fun updateDeviceList(updated: List<DeviceUi>) {
        updateUiState {
            val anyEnable = updated.any { it.isSelected }
            copy(isEnable = anyEnable, devices = updated)
        }
    }

    /**
     * Cases are tried in order: MANAGE gives false,false; RESTORE with CONTACT_CLEANER gives
     * true,false; RESTORE with BOOKMARKS gives false,true; anything else, including CREATE, gives
     * false,false.
     */
    private fun resolveRestoreFlags(): Pair<Boolean, Boolean> {
        return when {
            mode == BackupMode.MANAGE -> false to false
            mode == BackupMode.RESTORE && featureType == RestoreSession.CONTACT_CLEANER -> true to false
            mode == BackupMode.RESTORE && featureType == RestoreSession.BOOKMARKS -> false to true
            else -> false to false
        }
    }

    /**
     * Sets the reload before navigating so that the pending action exists by the time onResume
     * runs on return.
     */
    private suspend fun runCreateBackup(
        selected: DeviceUi, processingRes: Int, successRes: Int
    ) {
        // Reload the device list once the backup flow returns to this screen
        setPendingAction { loadDevices() }
        // Opens the processing screen in CREATE mode for the selected device's key, using cloud
        // backup as the source and the caller's processing and success strings.
        emitValue {
            DialogResult.Navigate(
                Destination(
                    ProcessingScreenDestination.createRoute(
                        processingRes,
                        successRes,
                        selected.deviceKey,
                        BackupSource.CLOUD_BACKUP,
                        featureType,
                        BackupMode.CREATE
                    )
                )
            )
        }
    }

    private fun removeDeviceAt(removalIndex: Int) {
        viewModelScope.launch {
            val secret = appSecrets.userId ?: return@launch
            // Looks up the key at the captured index in the current list, not in the list as it
            // was when the dialog opened.
            val deviceId = currentState().devices[removalIndex].deviceKey

            val request = backupApi.deleteDevice(
                secret,
                deviceId
            )
            request.collect { result ->
                when (result) {
                    is NetworkRequest.Error, is NetworkRequest.Failed -> {
                        val confirmation = dialogProvider.errorDialog(
                            messageRes = StringResourceIds.something_went_wrong_please_try_again,
                            onDismiss = {
                                dismissDialog()
                            }
                        )
                        updateUiState {
                            copy(isLoading = false, showConfirmation = confirmation)
                        }
                    }

                    NetworkRequest.LoadingResult -> {
                        updateUiState { copy(isLoading = true) }
                    }

                    is NetworkRequest.Success -> {
                        // Removes the captured index only if it still fits the current list;
                        // otherwise the list is kept as is.
                        val updatedItems = if (removalIndex < currentState().devices.size) currentState().devices.toMutableList()
                            .apply { removeAt(removalIndex) } else currentState().devices
                        // isEnable is set to false because the removed item was the selected one.
                        updateUiState { copy(isLoading = false, isEnable = false, devices = updatedItems) }
                    }
                }
            }
        }
    }

    private fun postRequestPermissions() {
        viewModelScope.launch {
            emitValue {
                DialogResult.Navigate(
                    Destination(PermissionScreenDestination.buildRouteDefaults(requiredPermissions))
                )
            }
        }
    }

    private fun onRestoreContacts() {
        dismissDialog()

        // Returns quietly, after the dialog is already dismissed, when no device is selected or
        // the selected device has no contacts backup url.
        val selected = currentState().devices.firstOrNull { it.isSelected } ?: return
        val backupId = selected.contactsUrl ?: return

        if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
            restoreContacts(backupId)
        } else {
            // Without permission the restore is parked as a pending action and the permission
            // screen is opened; OnPermissionGranted replays it once WRITE_CONTACT is granted.
            setPendingAction { restoreContacts(backupId) }
            postRequestPermissions()
        }
    }

    /**
     * Checks permission again because it can run later as a pending action; if still missing it
     * asks for permission again instead of navigating.
     */
    private fun restoreContacts(backupId: String) {
        if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
            // The selection is re-read at run time, so a deferred restore uses the device selected
            // then, while backupId stays the one captured earlier.
            val selected = currentState().devices.firstOrNull { it.isSelected } ?: return
            viewModelScope.launch {
                emitValue {
                    DialogResult.Navigate(
                        Destination(
                            ProcessingScreenDestination.createRoute(
                                StringResourceIds.lb_restoring_contacts_description,
                                StringResourceIds.restore_completed,
                                selected.deviceKey,
                                BackupSource.CLOUD_BACKUP,
                                featureType,
                                mode,
                                backupId
                            )
                        )
                    )
                }
            }
        } else postRequestPermissions()
    }

    private fun restoreBookmarks() {
        dismissDialog()
        val selected = currentState().devices.firstOrNull { it.isSelected } ?: return
        // Bookmarks need no runtime permission, so this navigates directly once a selected device
        // with a bookmarks url is found.
        val backupId = selected.bookmarksUrl ?: return
        viewModelScope.launch {
            emitValue {
                DialogResult.Navigate(
                    Destination(
                        ProcessingScreenDestination.createRoute(
                            StringResourceIds.restore_bookmarks_processing_description,
                            StringResourceIds.restore_bookmarks_success_description,
                            selected.deviceKey,
                            BackupSource.CLOUD_BACKUP,
                            featureType,
                            mode,
                            backupId
                        )
                    )
                )
            }
        }
    }

    private fun withDialogConfiguration(dialogType: DialogConfiguration) {
        updateUiState { copy(showConfirmation = dialogType) }
    }

    /**
     * Maps each dialog kind to a configured dialog whose callbacks lead back into this view model,
     * then publishes it via showConfirmation.
     */
    private fun showDialog(dialog: DevicesDialog) {
        val configuration = when (dialog) {
            DevicesDialog.RESTORE_CONTACTS_BACKUP -> dialogProvider.restoreMessageDialog(
                confirm = { onRestoreContacts() },
                dismiss = { dismissDialog() }
            )

            DevicesDialog.RESTORE_BOOKMARKS_BACKUP -> dialogProvider.restoreBackupDialog(
                confirm = { restoreBookmarks() },
                dismiss = { dismissDialog() }
            )

            // Dismissing the no-backup dialog also leaves the screen.
            DevicesDialog.NO_BACKUP -> dialogProvider.noBackupFoundDialog(
                dismiss = { onNoBackup() }
            )
        }
        withDialogConfiguration(configuration)
    }

    /**
     * Clears the dialog first, then launches a coroutine because cancelOperation is suspending and
     * this is called from a plain dialog callback.
     */
    private fun onNoBackup() {
        dismissDialog()
        viewModelScope.launch {
            cancelOperation()
        }
    }

    private suspend fun cancelOperation() {
        // Emits a back navigation result; this is also what BackPress triggers.
        emitValue { DialogResult.Back }
    }

    companion object {
        private val requiredPermissions: Array<PermissionType> =
            arrayOf(PermissionType.WRITE_CONTACT, PermissionType.READ_CONTACT)
    }
}
