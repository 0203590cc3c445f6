/*
 * Drives the contact-cleaner home screen. It holds a HomeUiState whose feature list is filled
 * asynchronously at start, and turns user actions into NavigationCommand events sent through the
 * StateViewModel base. Each feature click first passes a READ_CONTACT permission check, then goes
 * to one of four handlers. A handler either logs an analytics event and navigates, or raises the
 * no-contacts dialog when the count stored by setSelectedCount is zero. onContinueClicked reads
 * currentScreen to choose an analysis screen and notify ContactSyncCallbacks, then marks the home
 * content as shown so it acts only once.
 */
package com.zalrozo.beam.contactscleaner.ui.main

import app.account.ModuleType
import app.analytics3.AnalyticsTracker
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.permission.api.model.PermissionType
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import contacts.NavigationType
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import flags.FeatureFlags
import app.contacts.home.ContactSource
import app.contacts.home.HomeUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.contacts.cleanup.ContactCleanupRepository
import app.navigation.Analyzing
import app.navigation.ManualCleanupRoute
import app.navigation.VelriTiaRoute
import app.navigation.RemoveIncompleteRoute
import app.cleanup.option.IconTitleItem
import permission.PermissionManager
import app.reminder2.ReminderPolicy
import resource.StringResource
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.ui.util.NavigationCommand

internal class MainViewModel(
    private val appContactsLibrary: ContactCleanupRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val eventLogger: AnalyticsTracker,
    private val mainFeatureItemsProvider: ContactSource,
    private val adRepository: ScannerHost,
    private val appFeatureUsageChecker: ReminderPolicy,
    private val contactsActionRepository: ContactSyncCallbacks,
    private val stringResource: StringResource,
    private val experiments: Experiments,
    private val timestampSource: FeatureFlags,
    private val dispatcher: DispatcherProvider,
    private val permissionManager: PermissionManager,
) : StateViewModel<HomeUiState, NavigationCommand>(
    stateSource = adRepository.overlay
) {

    /**
     * Read only by onContinueClicked: SAME_NAME and EMPTY_NAME lead to an analysis screen, while
     * the default HOME and any other value navigate nowhere.
     */
    var currentScreen = NavigationType.HOME

    /**
     * Snapshot-state list handed to uiState as its features; the init coroutine fills it after
     * construction, so the state starts with an empty list.
     */
    private val items = mutableStateListOf<IconTitleItem>()
    private val uiState = HomeUiState(features = items)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so items and uiState
     * already exist here. The reminder is scheduled before the items load in the same coroutine,
     * so a suspending or throwing scheduleReminder delays or blocks the feature list.
     */
    init {
        viewModelScope.launch {
            appFeatureUsageChecker.scheduleReminder(
                ModuleType.CONTACT_CLEANER
            )
            items.addAll(mainFeatureItemsProvider.getContacts())
        }
    }


    /* ---------------- Navigation helpers ---------------- */

    private val mergeContacts: NavigationCommand
        get() = NavigationCommand.Navigate(VelriTiaRoute)

    /**
     * Same gate as the other three handlers: with contactsSize 3 it logs the event and emits
     * navigation to the duplicate analysis screen; with contactsSize 0 it logs nothing and only
     * raises the no-contacts dialog.
     */
    private fun handleRemoveDuplicatesClick(mainViewModel: MainViewModel) {
        if (mainViewModel.currentState.contactsSize > 0) {
            mainViewModel.trackEvent2("remove_full_duplicate_selected")
            mainViewModel.emitAndSendEvent { duplicateContactScreenAction }
        } else {
            mainViewModel.showSelectionRequired()
        }
    }

    private val duplicateContactScreenAction: NavigationCommand
        get() = NavigationCommand.Navigate(Analyzing(CCFeatures.DUPLICATE_CONTACT_SCREEN))


    /**
     * Calls onGranted synchronously only when READ_CONTACT is already granted; otherwise the click
     * is dropped and no permission request is made here.
     */
    private fun requireReadContactPermission(onGranted: () -> Unit) {
        val hasPermission = permissionManager.isGranted(PermissionType.READ_CONTACT)
        if (hasPermission) {
            onGranted()
        }
    }

    private fun handleRemoveIncompleteClick(mainViewModel: MainViewModel) {
        if (mainViewModel.currentState.contactsSize > 0) {
            mainViewModel.trackEvent2("remove_incomplete_contacts_selected")
            mainViewModel.emitAndSendEvent { incompleteContactsAction }
        } else {
            mainViewModel.showSelectionRequired()
        }
    }

    private val incompleteContactsAction: NavigationCommand
        get() = NavigationCommand.Navigate(RemoveIncompleteRoute)

    /**
     * Sets the flag that shows the no-contacts dialog; onDismissSelection clears it again.
     */
    fun showSelectionRequired() {
        updateUiState { copy(showNoContactsFoundDialog = true) }
    }

    private fun handleManualCleanupClick(mainViewModel: MainViewModel) {
        if (mainViewModel.currentState.contactsSize > 0) {
            mainViewModel.trackEvent2("manual_cleanup_selected")
            mainViewModel.emitAndSendEvent { manualCleanupAction }

        } else {
            mainViewModel.showSelectionRequired()
        }
    }

    /* ---------------- Intent ---------------- */

    // Opens the analysis screen for the current entry point, only once.
    fun onContinueClicked() {
        // Once showHomeUiContent is true, every later call returns here, so the sync action and
        // navigation fire at most once while the flag stays set.
        if (currentState.showHomeUiContent) return

        // SAME_NAME sends BackupStop and targets the merge analysis screen; EMPTY_NAME sends
        // MergeAction and targets the incomplete-contacts screen. In both cases the action is sent
        // before navigation is emitted.
        val screenName = when (currentScreen) {
            NavigationType.SAME_NAME -> {
                contactsActionRepository.onAction(ContactAction.BackupAction.BackupStop)
                Analyzing(CCFeatures.MERGE_CONTACT_SCREEN)
            }

            NavigationType.EMPTY_NAME -> {
                contactsActionRepository.onAction(ContactAction.ManageAction.MergeAction)
                Analyzing(CCFeatures.INCOMPLETE_CONTACT_SCREEN)
            }

            else -> {
                null
            }
        }
        // For HOME and other values screenName is null, so nothing is emitted, yet the flag below
        // is still set.
        screenName?.let {
            emitAndSendEvent { featureScreenAction(screenName) }
        }

        updateUiState { copy(showHomeUiContent = true) }
    }

    /* ---------------- Actions ---------------- */

    fun onDismissSelection() {
        updateUiState { copy(showNoContactsFoundDialog = false) }
    }

    fun onNoAction() {
        emitAndSendEvent { noNavigation }

    }

    /**
     * Stores the count that every feature handler compares against zero before navigating.
     */
    fun setSelectedCount(count: Int) {
        updateUiState { copy(contactsSize = count) }
    }

    private fun handleMergeClick(mainViewModel: MainViewModel) {
        if (mainViewModel.currentState.contactsSize > 0) {
            mainViewModel.trackEvent2("merge_contacts_selected")
            mainViewModel.emitAndSendEvent { mergeContacts }

        } else {
            mainViewModel.showSelectionRequired()
        }
    }

    /**
     * Every branch is wrapped in the permission check, so without READ_CONTACT no handler runs, no
     * event is tracked and no dialog appears.
     */
    fun onFeatureClicked(featureItem: IconTitleItem) {
        when (featureItem) {
            is IconTitleItem.DuplicatesItem -> {
                requireReadContactPermission {
                    handleRemoveDuplicatesClick(this)
                }
            }

            is IconTitleItem.IncompleteItem -> {
                requireReadContactPermission {
                    handleRemoveIncompleteClick(this)
                }
            }

            is IconTitleItem.ManualCleanupItem -> {
                requireReadContactPermission {
                    handleManualCleanupClick(this)
                }
            }

            is IconTitleItem.MergeItem -> {
                requireReadContactPermission {
                    handleMergeClick(this)
                }
            }
        }
    }

    /* ---------------- Effects ---------------- */
    private val manualCleanupAction: NavigationCommand
        get() = NavigationCommand.Navigate(ManualCleanupRoute)

    override val initialState: HomeUiState get() = uiState

    /**
     * Launches tracking on viewModelScope, so the caller does not wait, and the call is cancelled
     * if the scope ends before it runs; parameters default to an empty map.
     */
    fun trackEvent2(
        name: String, parameters: Map<String, Any?> = emptyMap()
    ) {
        viewModelScope.launch {
            eventLogger.trackEvent(name, parameters)
        }
    }

    private val noNavigation: NavigationCommand
        get() = NavigationCommand.NavigateBack


    private fun featureScreenAction(screenName: Analyzing): NavigationCommand {
        return NavigationCommand.Navigate(screenName)
    }
}
