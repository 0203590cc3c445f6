/*
 * Drives the backup-and-restore screen by reading the backup record and restore session from the
 * saved navigation arguments and turning user events into navigation results sent through
 * emitValue. An item click branches on whether the record is local or cloud. Each branch stores
 * its follow-up navigation with setPendingAction, checks a contacts permission when the session is
 * CONTACT_CLEANER, and then either runs the action at once or routes to the permission screen. A
 * later OnPermissionGranted event replays the stored action, so the pending action must be set
 * before any permission request is emitted.
 */
package com.zalrozo.backup.restore.ui.ui.backup_and_restore

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import backup.BackupItemsProvider
import app.backup3.BackupUiState
import app.nav.common.DialogResult
import app.ui2.BackupAction
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.Destination
import app.ui2.RestoreSession
import com.zalrozo.permission.api.model.PermissionType
import destinations3.BackupAndRestoreScreenDestination
import destinations3.DevicesScreenDestination
import destinations3.PermissionScreenDestination
import destinations3.ProcessingScreenDestination
import destinations3.RestoreBookmarksScreenDestination
import destinations3.RestoreContactsScreenDestination
import kotlinx.coroutines.launch
import permissions.PermissionManager
import app.resources3.StringResourceIds
import ui.base.PendingActionViewModel

class BackupAndRestoreViewModel(
    savedStateHandle : SavedStateHandle,
    private val itemsProvider : BackupItemsProvider,
    private val permissionManager : PermissionManager,
) : PendingActionViewModel<BackupUiState>(), DefaultLifecycleObserver {

    /**
     * Chooses between the local path and the cloud path in onEvent, and is also passed into the
     * processing route.
     */
    private val backupRecord = BackupAndRestoreScreenDestination.fromSavedState(savedStateHandle).backupType
    /**
     * Decides which permission is needed and which destination is used. It is read from the same
     * saved-state arguments as backupRecord.
     */
    private val restoreSession = BackupAndRestoreScreenDestination.fromSavedState(savedStateHandle).moduleType
    override fun initialState() : BackupUiState {
        // The initial state pairs the provider's items with the session type taken from the
        // navigation arguments.
        val list = itemsProvider.items
        return BackupUiState(moduleType = restoreSession, items = list)
    }

    fun onEvent(event : BackupEvent) {
        // Handlers suspend while emitting, so each event is processed in its own coroutine in
        // viewModelScope.
        viewModelScope.launch {
            when (event) {
                BackupEvent.BackPress -> emitValue { DialogResult.Back }
                BackupEvent.OnPermissionGranted -> {
                    // Resume the action that was waiting for a contacts permission
                    if (permissionManager.hasPermission(
                            PermissionType.READ_CONTACT
                        ) || permissionManager.hasPermission(
                            PermissionType.WRITE_CONTACT
                        )
                    ) {
                        // Either contacts permission is enough to replay whatever action was last
                        // stored by setPendingAction.
                        runPendingAction()
                    }
                }

                is BackupEvent.OnItemClick -> {
                    when (event.item) {
                        is BackupAction.Create -> {
                            when(backupRecord){
                                BackupRecord.LOCAL_BACKUP->handleAction(BackupMode.CREATE)
                                // Cloud records go through handleActionType, which leads to the
                                // devices screen. Local records go through handleAction.
                                BackupRecord.CLOUD_BACKUP->handleActionType(BackupMode.CREATE)
                            }
                        }

                        is BackupAction.Restore -> {
                            when (backupRecord) {
                                BackupRecord.LOCAL_BACKUP -> handleAction(BackupMode.RESTORE)
                                BackupRecord.CLOUD_BACKUP -> {
                                    handleActionType(BackupMode.RESTORE)
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles the cloud path. For example, CONTACT_CLEANER with RESTORE and no WRITE_CONTACT first
     * opens the permission screen, and after the grant it opens the devices screen for RESTORE. A
     * BOOKMARKS session needs no permission and navigates at once.
     */
    private suspend fun handleActionType(backupType: BackupMode) {
        setPendingAction {
            emitBackupTypeAction(backupType)
        }
        // Contacts need the matching permission before the pending action can run
        val permissionRequired: PermissionType? =
            when (restoreSession) {
                RestoreSession.CONTACT_CLEANER -> {
                    when (backupType) {
                        BackupMode.CREATE -> PermissionType.READ_CONTACT
                        BackupMode.RESTORE -> PermissionType.WRITE_CONTACT
                        else -> null
                    }
                }

                else -> null
            }
        when {
            // A required permission that is already held runs the action immediately. A missing
            // one defers the action until OnPermissionGranted arrives.
            permissionRequired != null -> {
                val status = permissionManager.hasPermission(permissionRequired)
                if (!status) emitPermissionRequest(permissionRequired)
                else runPendingAction()
            }

            permissionRequired == null -> runPendingAction()
        }

    }

    /**
     * Handles the local path. Creating leads to the processing screen and restoring leads to a
     * module-specific restore screen.
     */
    private suspend fun handleAction(backupType: BackupMode) {
        when (backupType) {
            BackupMode.CREATE -> {
                // The stored action starts emitCreateDialog in a new coroutine in viewModelScope
                // when it is run.
                setPendingAction {
                    viewModelScope.launch {
                        emitCreateDialog()
                    }
                }
                when {
                    // Only the contacts module needs READ_CONTACT before a local backup is
                    // created. Every other session proceeds straight away.
                    restoreSession == RestoreSession.CONTACT_CLEANER -> {
                        if (!permissionManager.hasPermission(PermissionType.READ_CONTACT)) emitPermissionRequest(
                            PermissionType.READ_CONTACT
                        )
                        else runPendingAction()
                    }

                    else -> {
                        runPendingAction()
                        return
                    }
                }

            }

            BackupMode.RESTORE -> {
                when (restoreSession) {
                    // Bookmark restore navigates directly without storing a pending action or
                    // checking any permission.
                    RestoreSession.BOOKMARKS -> emitRestoreBookmarks()
                    RestoreSession.CONTACT_CLEANER -> {
                        // Restoring contacts needs WRITE_CONTACT, so the navigation is stored
                        // first and replayed once that permission exists.
                        setPendingAction {
                            viewModelScope.launch {
                                emitRestoreContacts()
                            }
                        }
                        when {
                            !permissionManager.hasPermission(PermissionType.WRITE_CONTACT) -> emitPermissionRequest(
                                PermissionType.WRITE_CONTACT
                            )

                            else -> {
                                runPendingAction()
                                return
                            }
                        }
                    }
                    RestoreSession.MANAGE -> {}
                }
            }

            BackupMode.MANAGE -> {}
        }
    }

    private fun emitBackupTypeAction(
        backupMode : BackupMode,
    ) {
        // Starts its own coroutine, so the navigation is emitted asynchronously after this call
        // returns.
        viewModelScope.launch {
            emitValue { DialogResult.Navigate(Destination(DevicesScreenDestination.buildRoute(restoreSession, backupMode))) }
        }
    }

    private suspend fun emitCreateDialog() {
        // Strings depend on the session. CONTACT_CLEANER gets the consent and completed texts,
        // while every other session gets the bookmark processing and success texts. The action is
        // always CREATE.
        emitValue { DialogResult.Navigate(Destination(ProcessingScreenDestination.createRoute(descriptionRes = if (restoreSession==RestoreSession.CONTACT_CLEANER) StringResourceIds.backup_screen_consent else StringResourceIds.create_local_backup_bookmarks_processing_description, successRes =if (restoreSession==RestoreSession.CONTACT_CLEANER) StringResourceIds.backup_completed else StringResourceIds.create_local_backup_bookmarks_success_description ,backupType=backupRecord,moduleType=restoreSession,actionType = BackupMode.CREATE))) }
    }
    private suspend fun emitRestoreContacts() {
        emitValue { DialogResult.Navigate(Destination(RestoreContactsScreenDestination)) }
    }

    private suspend fun emitRestoreBookmarks() {
        emitValue { DialogResult.Navigate(Destination(RestoreBookmarksScreenDestination)) }
    }

    private suspend fun emitPermissionRequest(permissionType: PermissionType) {
        // Requests exactly one permission, wrapped in a one-element array.
        emitValue { DialogResult.Navigate(Destination(PermissionScreenDestination.buildRouteDefaults(arrayOf(permissionType)))) }
    }
}
