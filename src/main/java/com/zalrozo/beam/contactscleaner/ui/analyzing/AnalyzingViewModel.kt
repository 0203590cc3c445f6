/*
 * Drives an analyzing screen for the feature named in the navigation route. It shows a description
 * chosen for that feature and mirrors a fetcher's load progress into UI state. Once the fetcher
 * reports the contacts as loaded, it navigates onward. observeFetcher must be called to start
 * this: one coroutine follows results and progress, another follows the loaded flag and calls
 * startAnalysis. The raw contacts feature follows the raw flows and the raw flag, and every other
 * feature follows the regular ones.
 */
package com.zalrozo.beam.contactscleaner.ui.analyzing

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import ui.analyzing.AnalyzingUiState
import app.navigation.Analyzing
import app.navigation.BackupRestoreRoute
import app.navigation.ShowContactsRoute
import app.share.NavRoute
import app.state4.StateViewModel
import app.ui.util.NavigationCommand
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import state.ContactsResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources3.StringResourceIds

class AnalyzingViewModel(
    savedStateHandle: SavedStateHandle,
    private val contactsActionRepository: ContactSyncCallbacks
) : StateViewModel<AnalyzingUiState, NavigationCommand>() {

    /**
     * Read once from the Analyzing route, so it stays fixed for the view model's life; it picks
     * the flows to follow, the description and the destination.
     */
    val features = savedStateHandle.toRoute<Analyzing>().feature

    /**
     * Built once at construction, so the description never changes afterwards; initialState
     * returns this same instance on every read.
     */
    private val uiState = AnalyzingUiState(descriptionResId =  features.featureTitleRes())

    /**
     * This is a when expression with no else branch, so the compiler requires every CCFeatures
     * entry to be covered. The three cleanup features share the fetching text, and the raw
     * contacts feature reuses the backup text.
     */
    fun CCFeatures.featureTitleRes() = when (this) {
        CCFeatures.DUPLICATE_CONTACT_SCREEN -> StringResourceIds.lb_analyzing_fetching_contacts
        CCFeatures.INCOMPLETE_CONTACT_SCREEN -> StringResourceIds.lb_analyzing_fetching_contacts
        CCFeatures.MERGE_CONTACT_SCREEN -> StringResourceIds.lb_analyzing_fetching_contacts
        CCFeatures.MANUAL_CONTACT_SCREEN -> StringResourceIds.lb_analyzing_description_manual_cleanup
        CCFeatures.BACKUP_AND_RESTORE -> StringResourceIds.lb_analyzing_description_backup_restore
        CCFeatures.RAW_CONTACTS_SCREEN -> StringResourceIds.lb_analyzing_description_backup_restore
    }


    override val initialState: AnalyzingUiState get() = uiState

    /**
     * The two children of one launch run concurrently and are cancelled together with
     * viewModelScope; each call adds another pair of collectors.
     */
    fun observeFetcher(contactsFetcherViewModel: ContactsFetcherViewModel) {
        viewModelScope.launch {
            // The raw contacts screen follows the raw contacts flows, every other feature the regular ones
            launch {
                if (features != CCFeatures.RAW_CONTACTS_SCREEN) {
                    contactsFetcherViewModel.contactsResults.collect { result ->
                        when (result) {
                            is ContactsResult.ProgressState -> {
                                // If progress is a floating value, toInt truncates it, so 99.7 is
                                // shown as 99.
                                updateProgress(result.progress.toInt())
                            }
                            is ContactsResult.Loaded -> {
                                // With the flag still false, the loaded contacts are handed to the
                                // fetcher; with it already true, only the bar is completed.
                                if (!contactsFetcherViewModel.contactsFlag.value) {
                                    contactsFetcherViewModel.setContacts(result.contacts)
                                } else {
                                    updateProgress(100)
                                }
                            }
                            else -> Unit
                        }
                    }
                }else {
                    contactsFetcherViewModel.rawContactsResults.collect { rawResult ->
                        when (rawResult) {
                            is ContactsResult.ProgressState -> {
                                updateProgress(rawResult.progress.toInt())
                            }
                            is ContactsResult.Loaded -> {
                                if (!contactsFetcherViewModel.rawContactsFlag.value) {
                                    contactsFetcherViewModel.setRawContacts(rawResult.contacts)
                                } else {
                                    updateProgress(100)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }

            launch {
                if (features != CCFeatures.RAW_CONTACTS_SCREEN) {
                    // Navigation is triggered from here and not from the Loaded result, so
                    // startAnalysis runs on every true emission of the flag.
                    contactsFetcherViewModel.contactsFlag.collect { isLoaded ->
                        if (isLoaded) {
                            startAnalysis()
                        }
                    }
                }else {
                    contactsFetcherViewModel.rawContactsFlag.collect { isLoaded ->
                        if (isLoaded) {
                            startAnalysis()
                        }
                    }
                }
            }
        }
    }

    /**
     * The bar is filled first, held for one second, and then the route is chosen and the
     * navigation event is emitted.
     */
    fun startAnalysis() {
        viewModelScope.launch {
            updateUiState {
                copy(progress = 100)
            }
            // delay suspends without blocking a thread, so running it on IO only switches the
            // context before the pause.
            withContext(Dispatchers.IO) {
                delay(1000)
            }
            withContext(Dispatchers.Main) {
                var route: NavRoute?
                when(features){
                    CCFeatures.DUPLICATE_CONTACT_SCREEN -> {
                        contactsActionRepository.onAction(ContactAction.Loading)
                        route = ShowContactsRoute
                    }
                    CCFeatures.INCOMPLETE_CONTACT_SCREEN -> {
                        route = ShowContactsRoute
                    }
                    CCFeatures.MERGE_CONTACT_SCREEN -> {
                        route = ShowContactsRoute
                    }
                    CCFeatures.MANUAL_CONTACT_SCREEN -> {
                        route = ShowContactsRoute
                    }
                    CCFeatures.BACKUP_AND_RESTORE -> {
                        route = BackupRestoreRoute
                    }
                    CCFeatures.RAW_CONTACTS_SCREEN -> {
                        contactsActionRepository.onAction(ContactAction.RawContacts)
                        route = ShowContactsRoute
                    }
                }
                emitAndSendEvent {
                    NavigationCommand.NavigateWithPop(
                        destination = route
                    )
                }
            }
        }
    }

    /**
     * Both result collectors go through here, and only the progress field of the state is
     * replaced.
     */
    private fun updateProgress(progress: Int) {
        updateUiState {
            copy(progress = progress)
        }
    }
}
