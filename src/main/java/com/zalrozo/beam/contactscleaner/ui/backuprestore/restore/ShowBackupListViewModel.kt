package com.zalrozo.beam.contactscleaner.ui.backuprestore.restore

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import app.account.ModuleType
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.backup.restore.DialogFactory
import state.LazyGridState as PacketSender
import app.backup.restore.RestoreBackupUiState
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
import app.permission.api.PermissionManager

internal class ShowBackupListViewModel(
    private val adRepository: ScannerHost,
    private val appContactsLibrary: ContactCleanupRepository,
    private val permissionManager: PermissionManager,
    private val dialogProvider: DialogFactory,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
) : StateViewModel<RestoreBackupUiState, RestoreBackupListEvent>(
    1,
    ad = adRepository.getAd(),
),
    RestoreFileListener,
    DefaultLifecycleObserver {
    init {
        loadBackups()
    }

    /**
     * Holds the file picked from the list. It is lateinit, so restoreBackup and deleteBackup throw
     * if they run before a file has been selected.
     */
    private lateinit var _selectedFileName: String

    override fun onFileSelected(fileName: String) {
        _selectedFileName = fileName
        showDialog(PacketSender.DELETE_BACKUP)
    }

    override fun onFileRemoved(fileName: String) {
        _selectedFileName = fileName
        showDialog(PacketSender.RESTORE_BACKUP)
    }

    fun restoreBackup() {
            if (permissionManager.hasPermission(PermissionType.WRITE_CONTACT)) {
                // The restore runs on IO without being awaited. The reminder and the navigation to
                // the processing screen happen straight away.
                viewModelScope.launch(Dispatchers.IO) {
                    appContactsLibrary.restoreBackup(_selectedFileName)
                }
                featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
                emitAndSendEvent {
                    NavigationCommand.Navigate(ProcessingRoute(CCFeatures.BACKUP_AND_RESTORE))
                }
            } else {
                // The permission screen asks for the same WRITE_CONTACT permission checked above.
                emitAndSendEvent {
                    NavigationCommand.Navigate(PermissionRoute(permissions = permissions))
                }
            }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Coming back to the screen runs any action stored with setStopAction, such as the restore
        // deferred behind the subscription screen.
        viewModelScope.launch { runStopAction() }
    }

    private fun loadBackups() {
        viewModelScope.launch {
            val backups = appContactsLibrary.readBackupStatus()
            // With no backups, loading is left as it was, and the error dialog's only way out is
            // navigating back.
            if (backups.isNotEmpty()) {
                updateState {
                    copy(backups = backups, loading = false)
                }
            } else {
                showDialog(PacketSender.NO_BACKUP)
            }
        }
    }

    fun deleteBackup() {
        viewModelScope.launch {
            // Loading stays on until the ad step finishes. The list reload and the loading reset
            // happen only in the action passed to showAdThen.
            updateState {
                copy(loading = true)
            }
            appContactsLibrary.loadBackup(_selectedFileName)
            setTag("cc_bckp_del_ad")
            showAdThen {
                loadBackups()
                updateState {
                    copy(loading = false)
                }
            }
        }
    }


    private fun dismissDialog() {
        updateState {
            copy(dialogConfiguration = null)
        }
    }

    fun showDialog(dialog: PacketSender) {
        val dialogConfiguration = when (dialog) {
            PacketSender.RESTORE_BACKUP -> dialogProvider.restoreBackupDialog(
                onAccept = {
                    if (!subscriptionRepository.isPremium() &&
                        experiments.isEnabled(
                            key = ExperimentKey.ShowPremiumScreenBeforeAction,
                            module = ModuleType.CONTACT_CLEANER,
                        )
                    ) {
                        // Non-premium users in this experiment see the subscription screen first.
                        // The restore is stored as the stop action instead of running now.
                        dismissDialog()
                        setStopAction { restoreBackup() }
                        viewModelScope.launch {
                            emitAndSendEvent {
                                NavigationCommand.Navigate(SubscriptionRoute(false, startCheckout = true))
                            }
                        }
                    } else {
                        restoreBackup()
                    }
                },
                onDismiss = { dismissDialog() }
            )

            PacketSender.DELETE_BACKUP -> dialogProvider.confirmDeletionDialog(
                onAccept = {
                    dismissDialog()
                    deleteBackup()
                },
                onDismiss = { dismissDialog() }
            )

            PacketSender.NO_BACKUP -> dialogProvider.errorDialog {
                dismissDialog()
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        }

        // Only one dialog is held in state, so this replaces any dialog already showing.
        updateState {
            copy(
                dialogConfiguration = dialogConfiguration
            )
        }
    }

    private fun showAdThen(action: () -> Unit) {
        // The action is stored before either branch, so it is in place whether the interstitial
        // loads or stop() is called instead.
        setStartAction { action() }
        adRepository.onDismiss(AdModule.CONTACTS)
        if (adRepository.onBarcode(AdModule.CONTACTS, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(getTag()))
        } else {
            stop()
        }
    }

    override fun onDeactivate() {
        super.onDeactivate()
        updateState {
            copy(loading = false)
        }
    }

    override fun onReleased() {
        updateState {
            copy(loading = true)
        }
    }

    override fun createInitialState(): RestoreBackupUiState = RestoreBackupUiState()

    private companion object {
        val permissions = listOf(PermissionType.WRITE_CONTACT)
    }
}
