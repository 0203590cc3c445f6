/*
 * Lists contact backups read from the cleanup repository, keeps at most one of them selected, and
 * turns restore and delete requests into confirmation dialogs stored in the UI state. Confirming a
 * delete shows loading, passes the backup id to the repository and then reloads the list.
 * Confirming a restore navigates to the processing screen when the contact-write permission is
 * granted. Without that permission, the restore is stored as a pending action and the permission
 * screen opens; OnPermissionGranted later runs the pending action. Navigation and back requests
 * leave through emitValue.
 */
package com.zalrozo.backup.restore.ui.ui.restore.local.contacts

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import backup.ContactItem
import ui.base.PendingActionViewModel
import com.zalrozo.permission.api.model.PermissionType
import app.ui.util.NavigationCommand
import app.contacts.cleanup.ContactCleanupRepository
import destinations3.PermissionScreenDestination
import destinations3.ProcessingScreenDestination
import app.nav.common.BackupDialogFactory
import app.nav.common.DialogResult
import kotlinx.coroutines.launch
import app.ui2.BackupRecord
import app.ui2.Destination
import app.ui2.RestoreSession
import permissions.PermissionManager
import app.resources3.StringResourceIds
import state.LazyGridState
import state.ContactsUiState

class RestoreContactsViewModel(private val appContactsLibrary: ContactCleanupRepository, private val permissionManager: PermissionManager, private val dialogProvider: BackupDialogFactory) : PendingActionViewModel<ContactsUiState>(), DefaultLifecycleObserver {
    override fun initialState() = ContactsUiState()
    init {
        // Loading starts at construction, and isLoading stays at its initial value until the first
        // list arrives.
        loadContacts()
    }
    private fun clearUiState() {
        updateUiState {
            copy(dialog = null)
        }
    }
    private fun loadContacts() {
        viewModelScope.launch {
            // The record's index, as a string, is the first ContactItem argument, which is the
            // value later passed on as backupId.
            val contacts = appContactsLibrary.readBackupStatus().map { ContactItem(it.index.toString(), it.fileName, it.name) }
            updateUiState {
                copy(contacts = contacts, isLoading = false)
            }
        }
    }
    fun onEvent(event: ContactsEvent) {
        viewModelScope.launch {
            when (event) {
                is ContactsEvent.OnItemClick -> {
                    // Selection is single: the clicked item takes the isSelected value carried by
                    // the event and every other item is cleared. For example, with A selected,
                    // clicking B with true leaves only B selected and hasSelection true. A click
                    // carrying false clears everything, and hasSelection becomes false.
                    val contacts = currentState().contacts.map {
                        if (it.id == event.item.id) it.copy(isSelected = event.item.isSelected)
                        else it.copy(isSelected = false)
                    }
                    updateUiState {
                        copy(contacts = contacts, hasSelection = contacts.any {
                            it.isSelected
                        })
                    }
                }
                ContactsEvent.OnRestore -> {
                    showDialog(LazyGridState.RESTORE_BACKUP)
                }
                ContactsEvent.OnDelete -> {
                    showDialog(LazyGridState.DELETE_BACKUP)
                }
                ContactsEvent.BackPress -> {
                    emitValue {
                        DialogResult.Back
                    }
                }
                ContactsEvent.OnPermissionGranted -> {
                    // The permission is checked again here, so the stored action runs only when
                    // the write permission is actually granted.
                    if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
                        runPendingAction()
                    }
                }
            }
        }
    }
    private fun deleteBackup(backupItem: ContactItem) {
        viewModelScope.launch {
            updateUiState {
                copy(isLoading = true)
            }
            // The repository is called with the selected item's backupId.
            appContactsLibrary.loadBackup(backupItem.backupId)
            // loadContacts starts its own coroutine, so the next update may run before the
            // reloaded list arrives. That coroutine clears isLoading again when it finishes.
            loadContacts()
            updateUiState {
                copy(isLoading = false, hasSelection = false)
            }
        }
    }
    private fun restoreBackup(item: ContactItem) {
        // Without the write permission this does nothing; the dialog's confirm handler covers that
        // case with the pending action.
        if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
            viewModelScope.launch {
                emitValue {
                    DialogResult.Navigate(
                        destination = Destination(
                            ProcessingScreenDestination.createRoute(
                                descriptionRes = StringResourceIds.lb_restoring_contacts_description,
                                successRes = StringResourceIds.restore_completed,
                                backupType = BackupRecord.LOCAL_BACKUP,
                                moduleType = RestoreSession.CONTACT_CLEANER,
                                backupFileUrl = item.backupId
                            )
                        )
                    )
                }
            }
        }
    }
    private fun showDialog(dialog: LazyGridState) {
        val dialogConfig = when (dialog) {
            LazyGridState.RESTORE_BACKUP -> dialogProvider.restoreMessageDialog(messageRes = StringResourceIds.do_you_want_to_backup_selected, confirm = {
                clearUiState()
                currentState().contacts.firstOrNull {
                    it.isSelected
                }?.let { item ->
                    viewModelScope.launch {
                        if (permissionManager.isGranted(PermissionType.WRITE_CONTACT)) {
                            restoreBackup(item)
                        } else {
                            // Restore once the permission has been granted
                            setPendingAction {
                                restoreBackup(item)
                            }
                            viewModelScope.launch {
                                emitValue {
                                    // The permission screen asks for both write and read contact
                                    // permissions from requiredPermissions.
                                    DialogResult.Navigate(
                                        destination = Destination(PermissionScreenDestination.buildRouteDefaults(
                                            requiredPermissions
                                        ))
                                    )
                                }
                            }
                        }
                    }
                }
            }, dismiss = {
                clearUiState()
            })
            LazyGridState.DELETE_BACKUP -> dialogProvider.deleteSelectionDialog(confirm = {
                clearUiState()
                currentState().contacts.firstOrNull {
                    it.isSelected
                }?.let { item ->
                    deleteBackup(item)
                }
            }, dismiss = {
                clearUiState()
            })
            // Closing this dialog also emits Back, which leaves the screen.
            LazyGridState.NO_BACKUP -> dialogProvider.noBackupFoundDialog {
                clearUiState()
                viewModelScope.launch {
                    emitValue {
                        DialogResult.Back
                    }
                }
            }
        }
        // Each dialog button calls clearUiState first, and setting dialog to null is what hides
        // the dialog.
        updateUiState {
            copy(dialog = dialogConfig)
        }
    }
    companion object {
        private val requiredPermissions: Array<PermissionType> = arrayOf<PermissionType>(PermissionType.WRITE_CONTACT, PermissionType.READ_CONTACT)
    }
}
