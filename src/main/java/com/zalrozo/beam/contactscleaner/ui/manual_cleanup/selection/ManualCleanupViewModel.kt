/*
 * Backs the manual cleanup selection screen. A ShowcaseItem list is loaded into snapshot state
 * after construction, and the intro flag comes from ShowCaseChecker under one shared key. Clicking
 * All or Local first sends a sync start or stop action to ContactSyncCallbacks, then navigates to
 * the manual-contact analysis screen; Sync goes straight to the sync accounts route. Dismissing
 * the intro records it through the checker and hides it.
 */
package com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import cleanup.ManualCleanupItemsProvider
import app.cleanup.ui.ManualCleanupUiState
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import kotlinx.coroutines.launch
import app.navigation.Analyzing
import app.navigation.SyncAccountsRoute
import app.cleanup.option.ShowcaseItem
import app.scanner2.ScannerHost
import showcase.ShowCaseChecker
import app.state4.StateViewModel
import app.ui.util.NavigationCommand

class ManualCleanupViewModel(
    private val manualCleanupItemsProvider: ManualCleanupItemsProvider,
    adRepository: ScannerHost,
    private val showCaseChecker: ShowCaseChecker,
    private val contactsActionRepository: ContactSyncCallbacks

) : StateViewModel<ManualCleanupUiState, NavigationCommand>(stateSource = adRepository.overlay) {

    private val items = mutableStateListOf<ShowcaseItem>()
    /**
     * showScreenIntro is read from the checker once, at construction; after that it changes only
     * through showLoading and onIntroDismissed.
     */
    private val uiState = ManualCleanupUiState(
        cleanupItems = items,
        showScreenIntro = showCaseChecker.shouldShow(CLEANUP_INTRO_SHOWCASE)
    )

    init {
        viewModelScope.launch {
            items.addAll(
                manualCleanupItemsProvider.getItems()
            )
        }
    }
    companion object {

        /**
         * The same key is passed to shouldShow and markShown, so dismissing the intro is recorded
         * under the name that is queried.
         */
        private const val CLEANUP_INTRO_SHOWCASE = "manual_cleanup_selection_intro"

    }

    /**
     * Sets showScreenIntro to true without consulting or updating the checker.
     */
    fun showLoading() {
        updateUiState { copy(showScreenIntro = true) }
    }

    override val initialState: ManualCleanupUiState get() = uiState

    /* ---------------- Intent ---------------- */

    fun onNoAction() {
        emitAndSendEvent { noNavigation }
    }

    fun onCleanUpItemClicked(cleanUpItems: ShowcaseItem) {
        // For All and Local the sync action is sent before the navigation event is emitted;
        // SyncItem sends no action.
        when (cleanUpItems) {
            is ShowcaseItem.AllItem -> {
                contactsActionRepository.onAction(ContactAction.SyncAction.SyncStart)
                navigateToManualContacts()
            }

            is ShowcaseItem.LocalItem -> {
                contactsActionRepository.onAction(ContactAction.SyncAction.SyncStop)
                navigateToManualContacts()
            }

            is ShowcaseItem.SyncItem -> {
                navigateToFinished()
            }
        }
    }

    fun navigateToManualContacts() {
        emitAndSendEvent { manualContactScreenAction }

    }

    fun navigateToFinished() {
        emitAndSendEvent { finishedAction }

    }

    fun onIntroDismissed() {
        // Recorded before the state hides the intro, so the checker holds the dismissal even if
        // the state update is never observed.
        showCaseChecker.markShown(CLEANUP_INTRO_SHOWCASE)
        updateUiState { copy(showScreenIntro = false) }
    }

    /* ---------------- Effects ---------------- */

    private val manualContactScreenAction: NavigationCommand
        get() = NavigationCommand.Navigate(Analyzing(CCFeatures.MANUAL_CONTACT_SCREEN))
    private val noNavigation: NavigationCommand
        get() = NavigationCommand.NavigateBack
    private val finishedAction: NavigationCommand
        get() = NavigationCommand.Navigate(SyncAccountsRoute)
}
