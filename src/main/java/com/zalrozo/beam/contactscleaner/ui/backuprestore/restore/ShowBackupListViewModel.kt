/*
 * Drives a screen that lists contact backups and lets the user restore or remove one through
 * confirmation dialogs. Backups load when the view model is built. Picking or removing a file
 * stores its name in _selectedFileName and opens the matching dialog, and that dialog's confirm
 * callback later reads the stored name. A restore needs write-contact permission and, for
 * non-premium users in the ShowPremiumScreenBeforeAction experiment, first detours through the
 * subscription screen with the restore held as a stop action. Removal sets the loading flag, calls
 * loadBackup, and reloads the list through showAdThen.
 */
package com.zalrozo.beam.contactscleaner.ui.backuprestore.restore

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import app.account.ModuleType
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.backup.restore.DialogFactory
import backup.PacketSender
import app.backup.restore.RestoreBackupUiState
import app.backup.restore.BackupFile
import app.backup.restore.RestoreFileListener
import app.contacts.cleanup.ContactCleanupRepository
import app.navigation.PermissionRoute
import app.navigation.ProcessingRoute
import app.navigation.SubscriptionRoute
import app.reminder2.ReminderPolicy
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.ui.util.NavigationCommand

import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.permission.api.model.PermissionType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import subscription.SubscriptionRepository

import experiments.ExperimentKey
import experiments.Experiments
import permissions.PermissionManager

internal class ShowBackupListViewModel(
    private val adRepository: ScannerHost,
    private val appContactsLibrary: ContactCleanupRepository,
    private val permissionManager: PermissionManager,
    private val dialogProvider: DialogFactory,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
) : StateViewModel<RestoreBackupUiState, NavigationCommand>(
    1,
    stateSource = adRepository.overlay,
),
    RestoreFileListener,
    DefaultLifecycleObserver {
    /**
     * The first load starts at construction, so the list fills without any call from the screen.
     */
    init {
        loadBackups()
    }

    /**
     * This is set only by onFileSelected and onFileRemoved. Calling restoreBackup or deleteBackup
     * before either one throws UninitializedPropertyAccessException.
     */
    private lateinit var _selectedFileName: String

    override fun onFileSelected(fileName: String) {
        _selectedFileName = fileName
        showDialog(PacketSender.RESTORE_BACKUP)
    }

    override fun onFileRemoved(fileName: String) {
        _selectedFileName = fileName
        showDialog(PacketSender.DELETE_BACKUP)
    }

    /**
     * writeBackupFile is launched on IO and not awaited, so the navigation to the processing route
     * happens while the write may still be running. The reminder is scheduled only when permission
     * is granted.
     */
    fun restoreBackup() {
            if (permissionManager.hasPermission(PermissionType.WRITE_CONTACT)) {
                viewModelScope.launch(Dispatchers.IO) {
                    appContactsLibrary.writeBackupFile(_selectedFileName)
                }
                featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
                emitAndSendEvent {
                    NavigationCommand.Navigate(ProcessingRoute(CCFeatures.BACKUP_AND_RESTORE))
                }
            } else {
                emitAndSendEvent {
                    NavigationCommand.Navigate(PermissionRoute(requiredPermissionTypeArray = permissions))
                }
            }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This runs on every resume. It is the counterpart of the setStopAction call in the
        // restore dialog, which holds restoreBackup while the subscription screen is open.
        viewModelScope.launch { runStopAction() }
    }

    /**
     * Each record becomes a BackupFile labelled with its name and date joined by a space; a name
     * of "Work" and a date of D give "Work D". An empty result leaves the loading flag untouched
     * and opens the NO_BACKUP dialog instead.
     */
    private fun loadBackups() {
        viewModelScope.launch {
            val backups = appContactsLibrary.readBackupStatus()
            if (backups.isNotEmpty()) {
                updateUiState {
                    copy(backups = backups.map { BackupFile(it.fileName, "${it.name} ${it.date}") }, loading = false)
                }
            } else {
                showDialog(PacketSender.NO_BACKUP)
            }
        }
    }

    /**
     * The tag is assigned before showAdThen because it is passed into AdState.LoadState. If the
     * reload finds no backups, the NO_BACKUP dialog follows.
     */
    fun deleteBackup() {
        viewModelScope.launch {
            updateUiState {
                copy(loading = true)
            }
            appContactsLibrary.loadBackup(_selectedFileName)
            tag = "cc_bckp_del_ad"
            showAdThen {
                loadBackups()
                updateUiState {
                    copy(loading = false)
                }
            }
        }
    }


    private fun dismissDialog() {
        updateUiState {
            copy(dialogConfiguration = null)
        }
    }

    /**
     * The chosen configuration is stored in the UI state. dismissDialog clears it back to null.
     */
    fun showDialog(dialog: PacketSender) {
        val dialogConfiguration = when (dialog) {
            PacketSender.RESTORE_BACKUP -> dialogProvider.restoreBackupDialog(
                confirm = {
                    if (!subscriptionRepository.isPremium() &&
                        experiments.isEnabled(
                            ExperimentKey.ShowPremiumScreenBeforeAction,
                            ModuleType.CONTACT_CLEANER,
                        )
                    ) {
                        dismissDialog()
                        // The restore is stored here instead of being run, so the user reaches the
                        // subscription screen first.
                        setStopAction { restoreBackup() }
                        viewModelScope.launch {
                            emitAndSendEvent {
                                NavigationCommand.Navigate(SubscriptionRoute(false, true))
                            }
                        }
                    } else {
                        restoreBackup()
                    }
                },
                dismiss = { dismissDialog() }
            )

            PacketSender.DELETE_BACKUP -> dialogProvider.confirmDeletionDialog(
                confirm = {
                    dismissDialog()
                    deleteBackup()
                },
                dismiss = { dismissDialog() }
            )

            // The error dialog has one callback. It closes the dialog and leaves the screen,
            // because there is nothing to restore.
            PacketSender.NO_BACKUP -> dialogProvider.errorDialog {
                dismissDialog()
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        }

        updateUiState {
            copy(
                dialogConfiguration = dialogConfiguration
            )
        }
    }

    /**
     * The action is registered before adRepository is queried, so it is in place on both branches.
     * When onBarcode returns true, the ad state starts with the current tag; otherwise stop() is
     * called.
     */
    private fun showAdThen(action: () -> Unit) {
        setStartAction { action() }
        adRepository.onDismiss(AdModule.CONTACTS)
        if (adRepository.onBarcode(AdModule.CONTACTS, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    override fun onDeactivate() {
        super.onDeactivate()
        updateUiState {
            copy(loading = false)
        }
    }

    /**
     * This sets loading to true, the opposite of onDeactivate, which clears it.
     */
    override fun onReleased() {
        updateUiState {
            copy(loading = true)
        }
    }

    override val initialState: RestoreBackupUiState get() = RestoreBackupUiState()

    private companion object {
        val permissions = listOf(PermissionType.WRITE_CONTACT)
    }
}
