/*
 * Holds the observable list of incomplete-contact items and turns a click on one of them into a
 * contact action followed by navigation. The items load asynchronously into a snapshot list that
 * the UI state object wraps. Because the state wraps that list, items appear in the state as they
 * are added, without a new state being built. Each click first sends one ManageAction to the
 * repository and then navigates to the analysis screen.
 */
package com.zalrozo.beam.contactscleaner.ui.remove_incomplete.selection

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.incomplete.cleanup.IncompleteCleanupUiState
import app.incomplete.cleanup.ItemListSource
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import app.navigation.Analyzing
import app.cleanup.option.ContactItem
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import app.state4.StateViewModel

class RemoveIncompleteViewModel(
    private val incompleteCleanupItemsProvider: ItemListSource,
    private val contactsActionRepository: ContactSyncCallbacks,
) : StateViewModel<IncompleteCleanupUiState, NavigationCommand>() {

    /**
     * The list starts empty. It is filled only by the init coroutine, and Compose observers see
     * each change to it.
     */
    private val selectedItems: SnapshotStateList<ContactItem> = mutableStateListOf()
    /**
     * The state holds this same list instance, so items added later reach the UI through the
     * existing state.
     */
    private val selectionState = IncompleteCleanupUiState(selectedItems)

    init {
        // Fill the observable list with the items offered for cleanup.
        viewModelScope.launch {
            // The list stays empty until items() returns. The coroutine is cancelled with
            // viewModelScope if the ViewModel is cleared first.
            selectedItems.addAll(incompleteCleanupItemsProvider.items())
        }
    }

    /**
     * The getter returns the same selectionState instance on every read.
     */
    override val initialState: IncompleteCleanupUiState get() = selectionState

    fun emitNoEffect() = emitAndSendEvent { NavigationCommand.NavigateBack }

    private fun openIncompleteScreen() = emitAndSendEvent {
        NavigationCommand.Navigate(Analyzing(CCFeatures.INCOMPLETE_CONTACT_SCREEN))
    }

    /**
     * Each of the four handled item kinds sends its own action before the screen opens. An item of
     * any other type does nothing.
     */
    fun onItemClicked(item: ContactItem) {
        when (item) {
            is ContactItem.NameItem -> {
                contactsActionRepository.onAction(ContactAction.ManageAction.MergeAction)
                openIncompleteScreen()
            }
            is ContactItem.NumberItem -> {
                contactsActionRepository.onAction(ContactAction.ManageAction.DeleteAction)
                openIncompleteScreen()
            }
            is ContactItem.EmailItem -> {
                contactsActionRepository.onAction(ContactAction.ManageAction.ExportAction)
                openIncompleteScreen()
            }
            is ContactItem.AddressItem -> {
                contactsActionRepository.onAction(ContactAction.ManageAction.ImportAction)
                openIncompleteScreen()
            }
        }
    }
}
