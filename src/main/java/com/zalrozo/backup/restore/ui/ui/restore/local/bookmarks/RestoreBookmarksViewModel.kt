/*
 * Drives the local bookmarks restore screen: it loads backups on creation, keeps one selected
 * item, and turns delete, restore and back actions into dialogs or navigation results. Delete and
 * restore first open a confirmation dialog. Its confirm callback reads the selected item from the
 * current state and calls deleteBackup or restoreBackup. The open dialog lives in the state's
 * dialog field, and each callback clears it first.
 */
package com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.data.model.BackupFile
import app.nav.common.BackupDialogFactory
import app.nav.common.DialogResult
import app.repository3.SettingsStore
import app.ui2.BackupRecord
import app.ui2.Destination
import app.ui2.RestoreSession
import com.zalrozo.permission.api.model.PermissionType
import destinations3.ProcessingScreenDestination
import kotlinx.coroutines.launch
import restorestate.BookmarksDialog
import restorestate.RestoreBookmarksUiState
import app.resources3.StringResourceIds
import ui.base.FlowViewModel

class RestoreBookmarksViewModel constructor(
    private val dialogProvider: BackupDialogFactory,
    private val bookmarksRetriever: SettingsStore
) : FlowViewModel<RestoreBookmarksUiState>(), DefaultLifecycleObserver {

    override fun initialState(): RestoreBookmarksUiState = RestoreBookmarksUiState()

    init {
        // Loading starts as soon as the view model is built, so the screen doesn't need to request
        // the list.
        loadBookmarks()
    }

    private fun clearDialog() {
        updateState {
            it.copy(dialog = null)
        }
    }

    fun loadBookmarks() {
        viewModelScope.launch {
            val backups = bookmarksRetriever.reset()
            when {
                // An empty result only opens NO_BACKUP; items and loading keep their previous
                // values, so an old list is not cleared.
                backups.isEmpty() -> {
                    showDialog(BookmarksDialog.NO_BACKUP)
                }

                else -> updateState {
                    it.copy(
                        loading = false,
                        items = backups,
                    )
                }
            }
        }
    }

    fun onEvent(event: CapabilityEvents){
        viewModelScope.launch {
            // Each event runs in its own coroutine on viewModelScope, and delete and restore do
            // nothing until their dialog is confirmed.
            when(event){
                CapabilityEvents.BackPress -> emitValue { DialogResult.Back }
                is CapabilityEvents.OnItemClick -> onItemClicked(event.item)
                CapabilityEvents.OnDelete -> showDialog(BookmarksDialog.DELETE_BACKUP)
                CapabilityEvents.OnRestore -> showDialog(BookmarksDialog.RESTORE_BACKUP)
            }
        }
    }

    private fun onItemClicked(item: BackupFile) {
        // Selection is single: an item is selected only if its backupNumber equals the clicked
        // one. With numbers 1, 2, 3 and a click on 2, only 2 stays selected.
        val items = currentState().items.map {
            it.copy(isSelected = it.backupNumber == item.backupNumber)
        }
        updateState {
            it.copy(
                items = items,
                hasSelection = items.any {  item -> item.isSelected }
            )
        }
    }

    fun deleteBackup(backup: BackupFile) {
        viewModelScope.launch {
            updateState { it.copy(loading = true) }
            bookmarksRetriever.getValue(backup.name)
            // loadBookmarks starts its own coroutine, so the reload may still be running when the
            // next line clears loading and selection; the reload then replaces items.
            loadBookmarks()
            updateState { it.copy(loading = false,  hasSelection = false) }
        }
    }

    fun restoreBackup(backup: BackupFile) {
        viewModelScope.launch {
            emitValue {
                // Opens the processing screen with the backup's name as its file URL, plus
                // local-backup and bookmarks identifiers and its text resources.
                DialogResult.Navigate(
                    Destination(
                        ProcessingScreenDestination.createRoute(
                            descriptionRes = StringResourceIds.restore_bookmarks_processing_description,
                            successRes = StringResourceIds.restore_bookmarks_success_description,
                            backupType =  BackupRecord.LOCAL_BACKUP,
                            moduleType =  RestoreSession.BOOKMARKS,
                            backupFileUrl = backup.name,
                        ),
                    ),
                )
            }
        }
    }

    fun showDialog(dialog: BookmarksDialog) {
        val dialogConfig = when (dialog) {
            BookmarksDialog.DELETE_BACKUP -> {
                dialogProvider.deleteSelectionDialog(
                    confirm = {
                        clearDialog()
                        currentState().items.firstOrNull { it.isSelected }?.let {
                            deleteBackup(it)
                        }
                    },
                    dismiss = {
                        clearDialog()
                    },
                )
            }

            BookmarksDialog.NO_BACKUP -> {
                dialogProvider.noBackupFoundDialog(
                    dismiss = {
                        clearDialog()
                        viewModelScope.launch { emitValue { DialogResult.Back } }
                    },
                )
            }

            BookmarksDialog.RESTORE_BACKUP -> {
                dialogProvider.restoreMessageDialog(
                    confirm = {
                        clearDialog()
                        currentState().items.firstOrNull { it.isSelected }?.let {
                            restoreBackup(it)
                        }
                    },
                    dismiss = {
                        clearDialog()
                    }
                )
            }
        }
        updateState { it.copy(dialog = dialogConfig) }
    }

    companion object {

        @JvmField
        val permissions = arrayOf(PermissionType.WRITE_CONTACT, PermissionType.READ_CONTACT)
    }
}
