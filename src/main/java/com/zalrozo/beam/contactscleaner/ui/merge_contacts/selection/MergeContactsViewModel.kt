/*
 * Fills a snapshot list with merge options from MergeOptionsSource and turns item clicks into a
 * contact action plus navigation to the analyzing screen for the merge feature. The same list
 * object is handed to initialState before loading begins, so items the init coroutine adds later
 * appear in the UI state without any state update.
 */
package com.zalrozo.beam.contactscleaner.ui.merge_contacts.selection

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import app.cleanup.option.ContactItem

import velritia.MergeItemsUiState
import app.velritia.ui.MergeOptionsSource

import app.navigation.Analyzing

import app.state4.StateViewModel

import app.ui.util.NavigationCommand

import com.zalrozo.beam.contactscleaner.util.CCFeatures

import contacts.ContactAction
import contacts.ContactSyncCallbacks

import kotlinx.coroutines.launch

class MergeContactsViewModel(
    private val mergeContactItemsProvider: MergeOptionsSource,
    private val contactsActionRepository: ContactSyncCallbacks
) : StateViewModel<MergeItemsUiState, NavigationCommand>() {

    /**
     * Shared by reference with initialState; changes to this list are what the UI observes.
     */
    private val selectedItems: SnapshotStateList<ContactItem> = mutableStateListOf()

    override val initialState = MergeItemsUiState(selectedItems)

    init {
        viewModelScope.launch {
            mergeContactItemsProvider.getMergeOptions().let { selectedItems.addAll(it) }
        }
    }

    fun navigateBack() {
        emitAndSendEvent { NavigationCommand.NavigateBack }
    }

    fun onItemClicked(item: ContactItem) {
        // Address items are ignored, with no action sent and no navigation. Each of the other
        // three types sends its own backup action before opening the same merge screen.
        when (item) {
            is ContactItem.AddressItem -> Unit
            is ContactItem.EmailItem -> {
                contactsActionRepository.onAction(action = ContactAction.BackupAction.BackupStart)
                openMergeScreen()
            }

            is ContactItem.NameItem -> {
                contactsActionRepository.onAction(action = ContactAction.BackupAction.BackupStop)
                openMergeScreen()
            }

            is ContactItem.NumberItem -> {
                contactsActionRepository.onAction(action = ContactAction.BackupAction.BackupRestore)
                openMergeScreen()
            }
        }
    }

    private fun openMergeScreen() {
        emitAndSendEvent {
            NavigationCommand.Navigate(
                Analyzing(
                    CCFeatures.MERGE_CONTACT_SCREEN
                )
            )
        }
    }
}
