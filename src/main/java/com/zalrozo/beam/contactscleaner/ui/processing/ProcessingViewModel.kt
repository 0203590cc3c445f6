/*
 * Drives a processing screen for contact clean-up. The completion message is picked from the
 * saved-state "feature" value. The screen then waits for the tagged backup work to finish before
 * starting one progress-collecting coroutine. That coroutine streams Float progress from
 * ContactCleanupRepository into ProcessingUiState. Separate observers mirror WorkManager progress
 * for restore and delete work. started2 and progressJob are shared state: started2 allows only one
 * processing run, and progressJob lets cancelWork stop it. Navigation is emitted as
 * NavigationCommand events: home with pop after cancelling, back after storage is cleared.
 */
package com.zalrozo.beam.contactscleaner.ui.processing

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import com.zalrozo.beam.contactscleaner.util.CCFeatures
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import contacts.ContactAction
import contacts.ContactSyncCallbacks
import app.contacts.cleanup.ContactCleanupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.util.NavigationCommand
import processing.ProcessingUiState
import app.resources3.StringResourceIds
import app.navigation.HomeRoute
import app.storage3.KeyValueStore2
import strings.StringResource
import app.util.tags.SingletonTag

/**
 * UI state comes from the StateViewModel base, which is fed by adRepository.overlay, and every
 * state change in this class is a copy made inside updateUiState.
 */
class ProcessingViewModel(
    private val appContactsLibrary: ContactCleanupRepository,
    private val contactsActionRepository: ContactSyncCallbacks,
    private val adRepository: ScannerHost,
    private val stringResource: StringResource,
    savedStateHandle: SavedStateHandle,
    private val storage: KeyValueStore2,
) : StateViewModel<ProcessingUiState, NavigationCommand>(stateSource = adRepository.overlay) {

    /**
     * Holds the coroutine collecting processing progress; startProcessing replaces it and
     * cancelWork cancels it.
     */
    var progressJob: Job? = null
    /**
     * Read once from the saved-state key "feature"; it is null when absent, which selects the
     * generic success text.
     */
    val featureType = savedStateHandle.get<CCFeatures>("feature")
    /**
     * Set true on the first startProcessing call and never reset, so later WorkManager emissions
     * cannot start a second run.
     */
    private var started2 = false

    /**
     * A getter, so the message is rebuilt on each access from the repository's current groups and
     * selection.
     */
    override val initialState: ProcessingUiState get() =
        ProcessingUiState(completeDialogDescription = buildSuccessMessage())

    private fun buildSuccessMessage(): String =
        when (featureType) {
            CCFeatures.MERGE_CONTACT_SCREEN -> {
                contactsActionRepository.getContactGroups().run {
                    // Counts the contacts removed by merging, since each group keeps one: groups
                    // of sizes 3 and 2 give 2 + 1 = 3, which selects the plural text.
                    sumOf { it.size - 1 }
                }.let {
                    stringResource.getString(
                        if (it == 1) {
                            StringResourceIds.success_contact_merge_message_description
                        }
                        else StringResourceIds.success_contacts_merge_message_description,
                        it
                    )
                }
            }

            // As in every count branch, the singular text is used only for exactly 1; a count of 0
            // or more than 1 takes the plural form.
            CCFeatures.DUPLICATE_CONTACT_SCREEN -> {
                contactsActionRepository.getSelectedContacts().size.let {
                    stringResource.getString(
                        if (it == 1) {
                            StringResourceIds.success_duplicate_deletion_message_description
                        } else StringResourceIds.success_duplicates_deletion_message_description,
                        it
                    )
                }
            }

            CCFeatures.INCOMPLETE_CONTACT_SCREEN -> {
                contactsActionRepository.getSelectedContacts().size.let {
                    stringResource.getString(
                        if (it == 1) {
                            StringResourceIds.success_incomplete_contact_deletion_message_description
                        } else StringResourceIds.success_incomplete_contacts_deletion_message_description,
                        it
                    )
                }
            }

            CCFeatures.RAW_CONTACTS_SCREEN, CCFeatures.MANUAL_CONTACT_SCREEN -> {
                contactsActionRepository.getSelectedContacts().size.let {
                    stringResource.getString(
                        if (it == 1) {
                            StringResourceIds.success_single_deletion_message_description
                        } else StringResourceIds.success_multiple_deletion_message_description,
                        it
                    )
                }
            }

            CCFeatures.BACKUP_AND_RESTORE -> stringResource.getString(StringResourceIds.restore_completed)

            null -> stringResource.getString(StringResourceIds.success)
        }

    /**
     * Only sets loading; progress and completion flags are left unchanged.
     */
    private fun ProcessingUiState.markFinished() = copy(loading = true)

    private fun ProcessingUiState.withFullProgress() =
        copy(progress = 100, processingCompleted = true)

    private fun ProcessingUiState.withProgress(progress: Int) = copy(progress = progress)

    /**
     * The value is truncated, so 99.9f shows 99, and completion is set only when the value equals
     * 100f exactly.
     */
    private fun ProcessingUiState.withFloatProgress(progress: Float) =
        copy(progress = progress.toInt(), processingCompleted = progress == 100f)

    override fun onReleased() {
        updateUiState { markFinished() }
    }

    /**
     * Both SingletonTag subtypes take the same path. The base tag is set, the CONTACTS module is
     * dismissed and clearStorageAndReset is registered as the start action. The interstitial load
     * state is shown only if onBarcode returns true; otherwise stop() is called.
     */
    fun onSourceEvent(sourceEvents: SingletonTag) {
        when (sourceEvents) {
            is SingletonTag.FirstSingletonTag, is SingletonTag.SecondSingletonTag -> {
                tag = PROCESSING_COMPLETE_AD_TAG
                adRepository.onDismiss(AdModule.CONTACTS)
                // Registered before either branch runs, so startWith and stop both see the same
                // start action.
                setStartAction { clearStorageAndReset() }
                if (adRepository.onBarcode(
                        AdModule.CONTACTS,
                        AdType.INTERSTITIAL
                    )
                ) {
                    startWith(AdState.LoadState(adTag = tag))
                } else {
                    stop()
                }
            }
        }
    }

    private fun applyWorkProgress(progressData: Data) {
        // A missing key reads as 0, so progress Data without it shows 0.
        val progress = progressData.getInt("work_progress", 0)
        updateUiState { withProgress(progress) }
    }

    /**
     * Processing waits on backup work. An empty result, or a first entry in any terminal state,
     * starts it, so success, failure and cancellation are treated alike.
     */
    fun observeBackupWork(context: Context) {
        WorkManager.getInstance(context)
            .getWorkInfosByTagLiveData("backup_work_manager_tag")
            .asFlow()
            .onEach { workInfoList ->
                if (workInfoList.isNullOrEmpty()) {
                    if (!started2) startProcessing()
                    return@onEach
                }
                // Only the first WorkInfo for the tag is examined; any others are ignored.
                val workInfo = workInfoList[0]
                workInfo ?: return@onEach
                when (workInfo.state) {
                    WorkInfo.State.SUCCEEDED,
                    WorkInfo.State.FAILED,
                    WorkInfo.State.CANCELLED,
                    -> {
                        if (!started2)
                            startProcessing()
                    }

                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Two observers share the flow shape. Restore work reports running progress and also marks
     * completion on its terminal states; delete work reports running progress only.
     */
    fun observeWorkManagerTags(context: Context) {
        WorkManager.getInstance(context)
            .getWorkInfosByTagLiveData("restore_work_manager_tag")
            .asFlow()
            .onEach { workInfoList ->
                if (workInfoList.isNullOrEmpty()) return@onEach
                val workInfo = workInfoList[0]
                workInfo ?: return@onEach
                when (workInfo.state) {
                    WorkInfo.State.RUNNING -> {
                        val progressData = workInfo.progress
                        applyWorkProgress(progressData)
                    }

                    // Any terminal restore state, including failure or cancellation, shows 100 and
                    // completed.
                    WorkInfo.State.SUCCEEDED,
                    WorkInfo.State.CANCELLED,
                    WorkInfo.State.FAILED,
                    -> updateUiState { withFullProgress() }

                    else -> Unit
                }
            }
            .launchIn(viewModelScope)

        WorkManager.getInstance(context)
            .getWorkInfosByTagLiveData("delete_work_manager_tag")
            .asFlow()
            .onEach { workInfoList ->
                if (workInfoList.isNullOrEmpty()) return@onEach
                val workInfo = workInfoList[0]
                workInfo ?: return@onEach
                // For delete work only RUNNING is handled, so its end never sets full progress
                // here.
                when (workInfo.state) {
                    WorkInfo.State.RUNNING -> {
                        val progressData = workInfo.progress
                        applyWorkProgress(progressData)
                    }

                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The local progress coroutine is stopped first. For backup-and-restore only the unique
     * restore work is cancelled and nothing is navigated; every other feature goes straight home.
     */
    fun cancelWork(context: Context) {
        progressJob?.cancel()
        if (featureType == CCFeatures.BACKUP_AND_RESTORE) WorkManager.getInstance(context)
            .cancelUniqueWork("restore_work_manager_name")
        else {
            navigateToResult()
        }
    }

    fun navigateToResult() {
        emitAndSendEvent {
            doneState()
        }
    }

    /**
     * Navigates to HomeRoute while popping this screen.
     */
    private fun doneState() = NavigationCommand.NavigateWithPop(destination = HomeRoute)

    private fun idleState() = NavigationCommand.NavigateBack

    /**
     * Storage is cleared before the back navigation is emitted.
     */
    private fun clearStorageAndReset() {
        ContactsFetcherViewModel.clearStorage(storage)
        emitAndSendEvent {
            idleState()
        }
    }

    /**
     * Counts with the same rules as the success message: BackupAction uses group sizes minus one
     * each, Idle gives 0, and the other actions use the selected contacts; the result goes to
     * updateProcessedCount.
     */
    fun updateSelectedCount() {
        val selectedCount = when (contactsActionRepository.getAction()) {
            ContactAction.Idle -> 0
            is ContactAction.BackupAction -> contactsActionRepository.getContactGroups().run {
                sumOf { it.size - 1 }
            }

            is ContactAction.ManageAction,
            ContactAction.RawContacts,
            is ContactAction.SyncAction,
            is ContactAction.Loading,
            -> contactsActionRepository.getSelectedContacts().size
        }
        contactsActionRepository.updateProcessedCount(selectedCount)
    }

    private fun startProcessing() {
        // The guard and flag make this run once per ViewModel; the flag is set before launching,
        // so later emissions return early.
        if (started2) return
        started2 = true
        updateSelectedCount()
        // Any earlier job is cancelled before its reference is replaced.
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            collectProgress()
        }
    }

    /**
     * Runs the repository flow chosen by the current action on Dispatchers.IO and suspends until
     * that flow completes. Each emitted Float becomes UI progress.
     */
    suspend fun collectProgress() {
        withContext(Dispatchers.IO) {
            when (contactsActionRepository.getAction()) {
                is ContactAction.BackupAction -> {
                    val contactsToBackup = contactsActionRepository.getContactGroups()
                    appContactsLibrary.computeContactStats(contactsToBackup)
                        .collect { progress -> updateProgress(progress) }
                }

                is ContactAction.ManageAction,
                is ContactAction.SyncAction,
                is ContactAction.Loading,
                -> {
                    val contactsToMerge = contactsActionRepository.getSelectedContacts()
                    appContactsLibrary.restoreContacts(contactsToMerge)
                        .collect { progress -> updateProgress(progress) }
                }

                is ContactAction.RawContacts -> {
                    val s = contactsActionRepository.getSelectedContacts()
                    appContactsLibrary.backupContacts(s)
                        .collect { progress -> updateProgress(progress) }
                }

                is ContactAction.Idle -> {
                    // Idle has no work, so progress jumps to 100 and completed without collecting
                    // anything.
                    updateUiState { withFullProgress() }
                    return@withContext
                }
            }
        }
    }

    private fun updateProgress(progress: Float) {
        updateUiState { withFloatProgress(progress) }
    }

    companion object {
        /**
         * Assigned to the base class tag and passed with the ad load state.
         */
        private const val PROCESSING_COMPLETE_AD_TAG = "cc_prosc_comp_ad"
    }
}
