/*
 * Builds the backup item list for the backup type taken from the navigation arguments, and turns
 * screen events into DialogResult emissions such as Back or a route. A restore choice is mapped to
 * a route by data category. If the profile store has no user id, a profile dialog is put in UI
 * state instead. Its action stores the navigation as a pending action, and onResume runs that
 * action once a user id exists.
 */
package com.zalrozo.backup.restore.ui.ui.type

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import selection.BackupItemsProvider
import app.backup.ui2.BackupUiState
import app.nav.common.BackupDialogFactory
import app.nav.common.DialogResult
import app.repository5.ProfileStore
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.DataCategory
import app.ui2.Destination
import app.ui2.RestoreSession
import destinations3.BackupAndRestoreScreenDestination
import destinations3.DevicesScreenDestination
import destinations3.ModuleSelectionScreenDestination
import kotlinx.coroutines.launch
import ui.base.PendingActionViewModel

class ModuleSelectionViewModel(
    savedStateHandle: SavedStateHandle,

    private val appSecrets: ProfileStore,
    private val itemsProvider: BackupItemsProvider,
    private val backupDialogProvider: BackupDialogFactory,

    ) : PendingActionViewModel<BackupUiState>(), DefaultLifecycleObserver {


    /**
     * Read once at construction; it feeds both the initial items and every restore route.
     */
    private val backupType = ModuleSelectionScreenDestination.argsFrom(savedStateHandle).backupType

    private fun createBackupRequest(backupType: BackupRecord, moduleType: RestoreSession): DialogResult =
        DialogResult.Navigate(Destination(BackupAndRestoreScreenDestination.createRoute(backupType, moduleType)))

    override fun initialState(): BackupUiState {
        return BackupUiState(
            items = itemsProvider.buildItems(backupType)
        )
    }

    /**
     * Ignores backupType and uses MANAGE for both the session and the mode.
     */
    private fun buildManageRequest(): DialogResult = DialogResult.Navigate(Destination(DevicesScreenDestination.buildRoute(RestoreSession.MANAGE, BackupMode.MANAGE)))


    fun onEvent(event: CapabilityEvents) {
        viewModelScope.launch {
            when (event) {

                CapabilityEvents.BackPress -> {
                    emitValue { DialogResult.Back }
                }

                is CapabilityEvents.OnRestore -> {

                    // Covers the three DataCategory subtypes, so each restore click resolves to
                    // exactly one navigation result.
                    val answer = when (event.category) {
                        is DataCategory.Contacts -> createBackupRequest(backupType, RestoreSession.CONTACT_CLEANER)
                        is DataCategory.Bookmarks -> createBackupRequest(backupType, RestoreSession.BOOKMARKS)
                        is DataCategory.DeviceManager -> buildManageRequest()
                    }

                    // Without a profile, ask for one first and keep the navigation pending until resume
                    if (appSecrets.userId == null) {
                        // The action hides the dialog, defers the navigation, then emits a
                        // message. Dismiss only hides the dialog, so the navigation is dropped.
                        val config = backupDialogProvider.createProfileDialog(
                            action = {
                                clearLoadingState()
                                setPendingAction {
                                    // The deferred block starts its own coroutine because it runs
                                    // later from onResume, outside this launch.
                                    viewModelScope.launch { emitValue { answer } }
                                }
                                viewModelScope.launch {
                                    emitValue {
                                        DialogResult.Message("create profile")
                                    }
                                }

                            },
                            dismiss = {
                                clearLoadingState()
                            }
                        )
                        // The screen shows the dialog while dialogConfiguration is non-null.
                        updateState { it.copy(dialogConfiguration = config) }
                    } else {
                        emitValue { answer }
                    }
                }

            }
        }
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs the pending action only when a user id now exists; otherwise it stays pending for a
        // later resume.
        appSecrets.userId?.let {
            runPendingAction()
        }
    }


    /**
     * Despite its name, this only clears the dialog from state.
     */
    private fun clearLoadingState() {
        updateState { it.copy(dialogConfiguration = null) }
    }


}
