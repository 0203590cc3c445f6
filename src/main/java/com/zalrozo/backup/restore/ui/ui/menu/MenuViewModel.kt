/*
 * Turns menu events into navigation commands or an upsell dialog for a backup and restore menu.
 * Desktop and cloud entries are gated on subscription status, while local backup always navigates
 * straight away. For an unsubscribed user a warning dialog is placed in state; confirming it
 * clears the dialog, queues a retry as a pending action and navigates to the subscription restore
 * screen. When the lifecycle resumes and the user is now subscribed, the item list is reloaded and
 * the pending action runs. Desktop navigation needs three stored pairing values.
 */
package com.zalrozo.backup.restore.ui.ui.menu

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.backup.ui.BackupAndRestoreUiState
import app.backup.ui.ItemsProvider
import app.nav.common.BackupDialogFactory
import app.storage3.KeyValueStore2
import app.ui.util.NavigationCommand
import app.ui2.BackupRecord
import app.ui2.BackupTarget
import app.ui2.RestoreSession
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import subscription.SubscriptionRepository
import destinations3.BackupAndRestoreScreenDestination
import destinations3.ModuleSelectionScreenDestination
import destinations3.PairDeviceGuideScreenDestination
import destinations3.PairedDeviceScreenDestination
import destinations3.SubscriptionRestoreScreenDestination
import kotlinx.coroutines.launch
import ui.base.PendingActionViewModel

/**
 * onResume only fires if the host registers this instance as an observer on a lifecycle.
 */
class MenuViewModel(
    private val itemsProvider: ItemsProvider,
    private val subscriptionRepository: SubscriptionRepository,
    private val dialogProvider: BackupDialogFactory,
    private val storage: KeyValueStore2
) : PendingActionViewModel<BackupAndRestoreUiState>(),
    DefaultLifecycleObserver {

    /**
     * The item list comes from itemsProvider, and every other state field keeps its default.
     */
    override fun initialState(): BackupAndRestoreUiState {
        return BackupAndRestoreUiState(
            items = itemsProvider.getOptions()
        )
    }

    fun resetLoadingState() {
        // Both upsell callbacks call this first, so the dialog is closed before any navigation or
        // retry.
        updateState { state -> state.copy(dialogConfiguration = null) }
    }

    // Opens the paired device screen when all pairing data is stored, otherwise the pairing guide.
    private fun checkDesktopPairing() {
        // Each lookup short-circuits to the pairing guide. Navigation to the paired device screen
        // needs all three values present.
        viewModelScope.launch {
            val deviceId = storage.loadOrNull("desktop_device_id", String::class.java) ?: return@launch fetchPrimaryItems()

            val secret = storage.loadOrNull("desktop_pair_secret", String::class.java) ?: return@launch fetchPrimaryItems()

            val name = storage.loadOrNull("desktop_device_name", String::class.java) ?: return@launch fetchPrimaryItems()

            // The stored secret is passed as the token. In the route it comes before deviceId,
            // while this call passes it last.
            fetchDesktopItems(name, deviceId, secret)
        }
    }

    private suspend fun fetchPrimaryItems() {
        emitValue { NavigationCommand.Navigate(PairDeviceGuideScreenDestination) }
    }

    private suspend fun fetchContactCleanerItems() {
        emitValue {
            NavigationCommand.Navigate(
                BackupAndRestoreScreenDestination.createRoute(
                    BackupRecord.LOCAL_BACKUP,
                    RestoreSession.CONTACT_CLEANER
                )
            )
        }
    }

    private suspend fun fetchCloudBackupItems() {
        emitValue {
            NavigationCommand.Navigate(ModuleSelectionScreenDestination.toRoute(BackupRecord.CLOUD_BACKUP))
        }
    }

    private suspend fun fetchDesktopItems(name: String, deviceId: String, token: String) {
        emitValue {
            NavigationCommand.Navigate(
                PairedDeviceScreenDestination.buildRoute(name, token, deviceId)
            )
        }
    }

    private suspend fun fetchDialogItems() {

        emitValue {
            NavigationCommand.Navigate(SubscriptionRestoreScreenDestination.buildRoute())
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This refreshes state only when subscribed. A user who left for the subscription screen
        // and comes back subscribed gets the retry queued by the confirm callback.
        if (subscriptionRepository.isSubscribed()) {
            updateState { it.copy(items = itemsProvider.getOptions()) }
            runPendingAction()
        }
    }

    fun onEvent(event: CapabilityEvents) {
        viewModelScope.launch {
            when (event) {
                CapabilityEvents.Back -> {
                    // Back emits NavigateBack and leaves state unchanged.
                    emitValue { idleRequest() }
                }

                is CapabilityEvents.ItemClick -> when (val target = event.item) {
                    is BackupTarget.DesktopBackup -> {
                        // checkDesktopPairing starts its own coroutine and does not wait for the
                        // outer one.
                        if (subscriptionRepository.isSubscribed()) checkDesktopPairing()
                        else {
                            val dialog = dialogProvider
                                .backUpRestoreUpsellDialog(::onSignInConfirmed, ::onSignInDismissed)
                            // For desktop, confirming the dialog later retries the pairing check
                            // rather than jumping straight to the paired screen.
                            updateState { state -> state.withWarningDialogState(dialog) }
                        }
                    }

                    is BackupTarget.CloudBackup -> {
                        // For cloud, confirming the dialog later retries navigation to module
                        // selection.
                        if (!subscriptionRepository.isSubscribed()) {
                            val dialog = dialogProvider
                                .backUpRestoreUpsellDialog(::onDeviceConfirm, ::onDeviceDismissed)
                            updateState { state -> state.withWarningDialog(dialog) }
                        } else {
                            fetchCloudBackupItems()
                        }
                    }

                    is BackupTarget.LocalBackup -> {
                        // Local backup is not gated on subscription and opens the backup and
                        // restore screen with the contact cleaner session.
                        fetchContactCleanerItems()
                    }
                }
            }
        }
    }

    private fun idleRequest() = NavigationCommand.NavigateBack

    /**
     * This helper is identical to withWarningDialogState. Both only set dialogConfiguration.
     */
    private fun BackupAndRestoreUiState.withWarningDialog(dialog: DialogConfiguration.WarningDialog): BackupAndRestoreUiState {
        return copy(dialogConfiguration = dialog)
    }

    private fun BackupAndRestoreUiState.withWarningDialogState(
        dialog: DialogConfiguration.WarningDialog
    ): BackupAndRestoreUiState {
        return copy(dialogConfiguration = dialog)
    }

    private fun onSignInConfirmed() {
        resetLoadingState()
        // The retry is stored before navigating away, so onResume can run it once a subscription
        // exists. Dismissing the dialog stores nothing.
        setPendingAction { onSignInRetry() }
        viewModelScope.launch {
            fetchDialogItems()
        }
    }

    private fun onSignInDismissed() {
        resetLoadingState()
    }

    private fun onSignInRetry() {
        checkDesktopPairing()
    }

    private fun onDeviceConfirm() {
        resetLoadingState()
        // The same flow as the desktop confirm callback, but here the retry navigates to cloud
        // module selection.
        setPendingAction { onDeviceRetry() }
        viewModelScope.launch {
            fetchDialogItems()
        }
    }

    private fun onDeviceRetry() {
        // emitValue is a suspend call, so this retry needs its own coroutine.
        viewModelScope.launch {
            fetchCloudBackupItems()
        }
    }

    private fun onDeviceDismissed() {
        resetLoadingState()
    }
}
