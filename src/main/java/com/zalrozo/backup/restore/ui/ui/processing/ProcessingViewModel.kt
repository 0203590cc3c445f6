/*
 * Runs the processing screen for a bookmark or contact backup or restore, chosen by navigation
 * arguments read from the saved state. Construction starts the work: init calls startBySource,
 * which sends bookmarks to startRestore, the contact cleaner to startRestoreWithContext, and does
 * nothing for manage. Progress comes either from the timed animateProgress loop or from
 * WorkManager progress data, observed through LiveData turned into flows in viewModelScope. Cloud
 * paths go through network result flows for download or upload, while local paths read or write
 * files directly. Outcomes are set in the shared UI state: processingCompleted with progress 100,
 * or a dialog whose dismiss clears it and then runs the back-press handling.
 */
package com.zalrozo.backup.restore.ui.ui.processing

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.account.PermissionManager
import app.backup2.ItemImporter
import app.contacts.cleanup.ContactCleanupRepository
import app.core.dispatch.DispatcherProvider
import app.json.JsonParser
import app.nav.common.BackupDialogFactory
import app.nav.common.DialogResult
import app.account.ModuleType
import app.reminder2.ReminderPolicy
import app.repository3.SettingsStore
import app.resources3.StringResource
import app.repository5.ProfileStore
import app.storage3.DesktopApi
import repository.FileDownloadRepository as FileDownloader
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.permission.api.model.PermissionType
import destinations3.ProcessingScreenDestination
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.filterIsInstance
import com.zalrozo.bookmarks.engine.model.BackupItem
import x20.ContactsResponse
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import processing2.ProcessingUiState
import app.resources3.StringResourceIds
import ui.base.FlowViewModel

/**
 * Keeps one ProcessingUiState through FlowViewModel and changes it only by copy in updateUiState,
 * so concurrent coroutines each apply their own field changes to the latest state.
 */
class ProcessingViewModel(
    val context: Context,
    val dispatcher: DispatcherProvider,
    val stringResource: StringResource,
    val featureUsageChecker: ReminderPolicy,
    val appContactsLibrary: ContactCleanupRepository,
    val bookmarksRetriever: SettingsStore,
    val permissionManager: PermissionManager,
    val fileDownloader: FileDownloader,
    val bookmarkSaver: ItemImporter,
    val dialogProvider: BackupDialogFactory,
    val backupApi: DesktopApi,
    val appSecrets: ProfileStore,
    val jsonParser: JsonParser,
    savedStateHandle: SavedStateHandle,
) : FlowViewModel<ProcessingUiState>(), DefaultLifecycleObserver {
    /**
     * Each property decodes the destination again from savedStateHandle, and the names differ from
     * the fields they copy: totalCount holds successRes and startProgress holds descriptionRes,
     * which initialState passes back under the original names.
     */
    val totalCount = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).successRes
    val startProgress = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).descriptionRes
    /**
     * Nullable device key that is passed to the upload call, where the not-null assertion throws
     * if it is missing.
     */
    val backupId: Int? = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).deviceKey
    val backupType: BackupRecord = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).backupType
    val restoreSource: RestoreSession = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).moduleType
    val backupMode: BackupMode = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).actionType
    /**
     * When this is null, every restore branch skips its work entirely, so no progress and no
     * dialog appear.
     */
    val restorePath: String? = ProcessingScreenDestination.fromSavedStateHandle(savedStateHandle).backupFileUrl

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the arguments
     * above are already read when startBySource branches on them.
     */
    init {
        startBySource()
    }

    override fun initialState(): ProcessingUiState = ProcessingUiState(
        successRes = totalCount,
        completeDialogDescription = getTitle(),
        descriptionRes = startProgress
    )
    /**
     * Every dialog's dismiss callback calls this before handleEvent, so the dialog is gone from
     * the state before the back navigation is emitted.
     */
    private fun clearFlags() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Back press and continue are handled the same way: any contact restore work is cancelled
     * first, then a Back result is emitted from a coroutine.
     */
    fun handleEvent(sourceEvents: ProcessingEvent) {
        when (sourceEvents) {
            is ProcessingEvent.OnBackPress, is ProcessingEvent.ContinueClick -> {
                cancelRestoreWork()
                viewModelScope.launch {
                    emitValue { DialogResult.Back }
                }
            }
        }
    }

    fun cancelRestoreWork() {
        // Only contact cleaner sessions cancel the unique restore work, and other sessions return
        // without touching WorkManager.
        if (restoreSource != RestoreSession.CONTACT_CLEANER) return
        WorkManager.getInstance(context)
            .cancelUniqueWork("restore_work_manager_name")
    }

    fun getTitle(): String = stringResource.get(StringResourceIds.back_up_restore)

    /**
     * Handles bookmarks: CREATE makes a backup, and any other mode restores from restorePath,
     * downloading it first for the cloud.
     */
    fun startRestore() {
        when (backupType) {
            BackupRecord.CLOUD_BACKUP -> {
                if (backupMode == BackupMode.CREATE) {
                    startBackupFlow(cloudBackup = true)
                } else {
                    // The animation runs in its own coroutine, so the bar moves toward 90 while
                    // the download below proceeds, and it stops once importFile marks completion.
                    animateProgress()
                    restorePath?.let {
                        viewModelScope.launch {
                            downloadFile("bookmarks.json", it, "Cloud-Backup")
                        }
                    }
                }
            }

            BackupRecord.LOCAL_BACKUP -> {
                if (backupMode == BackupMode.CREATE) {
                    startBackupFlow(cloudBackup = false)
                } else {
                    restorePath?.let {
                        viewModelScope.launch {
                            // putFlag turns the path into a File or null; a null result ends the
                            // restore without any dialog or completion.
                            bookmarksRetriever.putFlag(it, false)?.let { file -> importFile(file) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles contacts: RESTORE downloads or reads the backup, and CREATE checks that contacts
     * exist before starting backup work.
     */
    fun startRestoreWithContext(context: Context) {
        when (backupType) {
            BackupRecord.CLOUD_BACKUP -> {
                if (backupMode == BackupMode.RESTORE) {
                    updateUiState { copy(loading = true) }
                    restorePath?.let {
                        viewModelScope.launch {
                            downloadFile("contacts_backup.json", it, "Cloud-Backup")
                        }
                    }
                } else if (backupMode == BackupMode.CREATE) {
                    viewModelScope.launch {
                        // refreshSync returns a contact count, and zero or a negative count shows
                        // the no-contact dialog instead of starting any work.
                        val contactCount = appContactsLibrary.refreshSync()
                        if (contactCount <= 0) {
                            val dialog = dialogProvider.noContactFoundDialog {
                                clearFlags()
                                handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                            }
                            updateUiState { copy(simulateProgress = false, dialogConfiguration = dialog) }
                        } else {
                            // Cloud creation watches request-id work through
                            // observeBackupProgress, which uploads on success; local creation goes
                            // through observeContacts instead.
                            enqueueBackup(contactCount)
                        }
                    }
                }
            }

            BackupRecord.LOCAL_BACKUP -> {
                if (backupMode == BackupMode.RESTORE) {
                    updateUiState { copy(loading = true) }
                    restorePath?.let { importContacts(it, null) }
                } else {
                    // Unlike the cloud branch, the local count check runs on the IO dispatcher.
                    viewModelScope.launch(dispatcher.getIo()) {
                        val contactCount = appContactsLibrary.refreshSync()
                        if (contactCount <= 0) {
                            val dialog = dialogProvider.noContactFoundDialog {
                                clearFlags()
                                handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                            }
                            updateUiState { copy(simulateProgress = false, dialogConfiguration = dialog) }
                        } else {
                            observeContacts(context)
                        }
                    }
                }
            }
        }
    }

    /**
     * Bookmark backup: it checks the count, animates progress, writes the file, then either
     * uploads it or marks completion directly.
     */
    fun startBackupFlow(cloudBackup: Boolean) {
        viewModelScope.launch {
            // A sync count of zero or less shows the no-bookmark dialog and returns before any
            // animation or file is written.
            if (bookmarksRetriever.sync() <= 0) {
                val dialog = dialogProvider.noBookmarkFoundDialog {
                    clearFlags()
                    handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                }
                updateUiState { copy(simulateProgress = false, dialogConfiguration = dialog) }
                return@launch
            }
            animateProgress()
            // setEnabled returns the written file and its item count, and that count is what the
            // upload reports.
            val (file, itemCount) = bookmarksRetriever.setEnabled(cloudBackup)
            val path = file.path
            if (cloudBackup) {
                // Locale.ROOT keeps the module name as the same lowercase ASCII on every device
                // locale; a Turkish locale, for example, would otherwise change the dotted i.
                uploadBackup(File(path), itemCount, "BOOKMARKS".lowercase(Locale.ROOT))
            } else {
                // A local backup finishes at once, and the running animation loop sees
                // processingCompleted and stops, so it does not lower the shown 100.
                updateUiState { copy(processingCompleted = true, progress = 100, loading = false) }
            }
        }
    }

    /**
     * It schedules the contact reminder, then creates the session work, whose UUID it observes.
     * The second refreshSync count becomes the item count passed to a later cloud upload.
     */
    suspend fun startContactBackup(context: Context, cloudBackup: Boolean) {
        featureUsageChecker.scheduleReminder(ModuleType.CONTACT_CLEANER)
        val workId = appContactsLibrary.createSessionId(true)
        val contactCount = appContactsLibrary.refreshSync()
        observeBackupWork(context, workId, cloudBackup, contactCount)
    }

    fun startBySource() {
        when (restoreSource) {
            RestoreSession.CONTACT_CLEANER -> startRestoreWithContext(context)
            RestoreSession.BOOKMARKS -> startRestore()
            RestoreSession.MANAGE -> Unit
        }
    }

    /**
     * Used only by cloud contact creation through enqueueBackup. Running work drives the bar,
     * success uploads the file named in the output data, and cancel or failure shows the error
     * dialog.
     */
    fun observeBackupProgress(context: Context, totalCount: Int, workId: UUID) {
        WorkManager.getInstance(context)
            .getWorkInfoByIdLiveData(workId)
            .asFlow()
            .onEach { workInfo ->
                if (workInfo != null) {
                    when (workInfo.state) {
                        WorkInfo.State.RUNNING -> setProgressFromWork(workInfo.progress)
                        WorkInfo.State.SUCCEEDED -> {
                            // Success without a backup_file_path output leaves the state
                            // unchanged, with no upload and no dialog.
                            workInfo.outputData.getString("backup_file_path")?.let { path ->
                                uploadBackup(File(path), totalCount, "CONTACT_CLEANER".lowercase(Locale.ROOT))
                            }
                        }
                        WorkInfo.State.CANCELLED, WorkInfo.State.FAILED -> {
                            val configuration = dialogProvider.errorDialog(
                                StringResourceIds.something_went_wrong_please_try_again
                            ) {
                                clearFlags()
                                handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                            }
                            updateUiState {
                                copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
                            }
                        }
                        else -> Unit
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Observes the session work from startContactBackup. Success uploads or completes depending on
     * cloudBackup, and failure is retried once through a fresh contact sync.
     */
    fun observeBackupWork(context: Context, workId: UUID, cloudBackup: Boolean, totalCount: Int) {
        WorkManager.getInstance(context)
            .getWorkInfoByIdLiveData(workId)
            .asFlow()
            .filterNotNull()
            .onEach { workInfo ->
                updateUiState {
                    // Loading is true only while the work is running after the bar has reached
                    // 100. For example, restoreContacts animates 80 to 100, so if the worker is
                    // still running at 100, a spinner shows.
                    copy(loading = workInfo.state == WorkInfo.State.RUNNING && currentState().progress == 100)
                }
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    if (cloudBackup) {
                        workInfo.outputData.getString("backup_file_path")?.let { path ->
                            uploadBackup(File(path), totalCount, "CONTACT_CLEANER".lowercase(Locale.ROOT))
                        }
                    } else {
                        updateUiState { copy(processingCompleted = true, progress = 100, loading = false) }
                    }
                }
                if (workInfo.state == WorkInfo.State.FAILED) {
                    // The first failure retries by collecting the contacts again
                    if (!currentState().tryUpdatingDb) {
                        updateUiState { copy(tryUpdatingDb = true) }
                        // The retry starts a new sync, which calls startContactBackup again and
                        // observes new work. This observer keeps collecting, and a later failure
                        // now reaches the dialog branch because tryUpdatingDb is already true.
                        observeContacts(context)
                    } else {
                        val configuration = dialogProvider.errorDialog(
                            StringResourceIds.something_went_wrong_please_try_again
                        ) {
                            clearFlags()
                            handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                        }
                        updateUiState {
                            copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * It resets the bar to 0 with loading on, then observes the work whose UUID createRequestId
     * returns, using count as the upload item count.
     */
    suspend fun enqueueBackup(count: Int) {
        updateUiState { copy(progress = 0, loading = true) }
        val backupId = appContactsLibrary.createRequestId(true)
        observeBackupProgress(context, count, backupId)
    }

    /**
     * Without WRITE_CONTACT permission nothing runs, so a caller that set loading true leaves the
     * screen loading with no dialog.
     */
    fun importContacts(fileName: String, file: File?) {
        if (permissionManager.hasPermission(PermissionType.WRITE_CONTACT)) {
            viewModelScope.launch(dispatcher.getIo()) {
                // The tag observers start only after runRestore returns on the IO coroutine.
                appContactsLibrary.runRestore(fileName, file)
                observeWorkManager(context)
            }
        }
    }

    suspend fun downloadFile(
        fileName: String,
        filePath: String,
        folderName: String,
    ) {
        // Every emission of the download flow is handled; LoadingResult changes nothing, and both
        // error kinds show the same dialog.
        fileDownloader.downloadFile(filePath, fileName, folderName).collect { request ->
            when (request) {
                is NetworkRequest.Success -> {
                    // A Success carrying no file is ignored, leaving the current progress and
                    // loading as they are.
                    request.value.file?.let { file ->
                        when (restoreSource) {
                            RestoreSession.BOOKMARKS -> importFile(file)
                            RestoreSession.CONTACT_CLEANER -> {
                                if (permissionManager.hasPermission(PermissionType.WRITE_CONTACT))
                                    importContacts(file.name, file)
                            }
                            RestoreSession.MANAGE -> Unit
                        }
                    }
                }

                is NetworkRequest.Error,
                is NetworkRequest.Failed,
                    -> {
                    val configuration = dialogProvider.errorDialog(
                        StringResourceIds.something_went_wrong_please_try_again
                    ) {
                        clearFlags()
                        handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                    }
                    updateUiState {
                        copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
                    }
                }

                NetworkRequest.LoadingResult -> Unit
            }
        }
    }

    /**
     * It parses the file as an array of BackupItem and hands the list to the importer on the IO
     * dispatcher. A null parse result imports an empty list and still counts as success.
     */
    suspend fun importFile(file: File) {
        // A file that cannot be read, parsed or saved shows the retry-later error dialog.
        runCatching {
        withContext(dispatcher.getIo()) {
            bookmarkSaver.importItems(jsonParser.fromJson(file.readText(), JsonParser.TypeRef.OfClass(Array<BackupItem>::class.java))?.toList().orEmpty())
        }
        }.onFailure {
            val configuration = dialogProvider.errorDialog(
                StringResourceIds.something_went_wrong_please_try_again
            ) {
                clearFlags()
                handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
            }
            updateUiState {
                copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
            }
            return
        }
        // This is reached only when reading, parsing and importing all succeeded, because
        // onFailure returns early.
        updateUiState { copy(processingCompleted = true, progress = 100, loading = false) }
    }

    /**
     * The contacts argument is not read here. animateProgress launches its own coroutine, so the
     * 80 to 100 animation (21 steps, about 2.1 s) runs alongside startContactBackup rather than
     * before it.
     */
    fun restoreContacts(context: Context, contacts: List<*>) {
        viewModelScope.launch(dispatcher.getIo()) {
            animateProgress(80, 100, 1)
            // The sync that produced them has already stored the contacts in the cleaner's table.
            startContactBackup(context, backupType == BackupRecord.CLOUD_BACKUP)
        }
    }

    /**
     * When userId is null, nothing is uploaded and no dialog is shown. Otherwise the upload flow's
     * success marks completion.
     */
    fun uploadBackup(file: File, itemCount: Int, moduleName: String) {
        val apiKey = appSecrets.userId
        if (apiKey != null) {
            viewModelScope.launch {
                // backupId must be set for any upload, because a null value throws here.
                // Error and failed results show the retry-later error dialog.
                backupApi.uploadBackup(apiKey, moduleName, backupId!!, itemCount, file).collect { request ->
                    if (request is NetworkRequest.Success) {
                        updateUiState { copy(processingCompleted = true, progress = 100, loading = false) }
                    } else if (request is NetworkRequest.Error || request is NetworkRequest.Failed) {
                        val configuration = dialogProvider.errorDialog(
                            StringResourceIds.something_went_wrong_please_try_again
                        ) {
                            clearFlags()
                            handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                        }
                        updateUiState {
                            copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
                        }
                    }
                }
            }
        }
    }

    /**
     * The animation starts when collection begins, and only Success emissions pass the filter.
     * Each Success calls restoreContacts, so every one starts another backup work.
     */
    fun observeContacts(context: Context) {
        viewModelScope.launch {
            appContactsLibrary.syncContacts()
                .onStart { animateProgress() }
                .filterIsInstance<ContactsResponse.Success<*>>()
                .collect { synced -> restoreContacts(context, synced.contacts as? List<*> ?: emptyList<Any>()) }
        }
    }

    /**
     * Watches two tags: the first restore entry drives progress, completion and the error dialog,
     * while the first delete entry only forwards running progress.
     */
    fun observeWorkManager(context: Context) {
        val workManager = WorkManager
        workManager.getInstance(context)
            .getWorkInfosByTagLiveData("restore_work_manager_tag")
            .asFlow()
            .onEach { workInfos ->
                if (!workInfos.isNullOrEmpty()) {
                    // Only the first element of the tag list is considered; later entries in the
                    // same list are ignored.
                    val workInfo: WorkInfo? = workInfos[0]
                    if (workInfo != null) {
                        when (workInfo.state) {
                            WorkInfo.State.RUNNING -> setProgressFromWork(workInfo.progress)
                            WorkInfo.State.SUCCEEDED -> {
                                // A SUCCEEDED entry seen while progress is still 0 leaves the
                                // state unchanged, so completion needs at least one earlier
                                // progress update above 0.
                                if (currentState().progress > 0) {
                                    updateUiState {
                                        copy(
                                            processingCompleted = true,
                                            progress = 100,
                                            simulateProgress = false,
                                            loading = false
                                        )
                                    }
                                }
                            }
                            WorkInfo.State.CANCELLED, WorkInfo.State.FAILED -> {
                                val configuration = dialogProvider.errorDialog(
                                    StringResourceIds.something_went_wrong_please_try_again
                                ) {
                                    clearFlags()
                                    handleEvent(ProcessingEvent.OnBackPress.INSTANCE)
                                }
                                updateUiState {
                                    copy(simulateProgress = false, loading = false, dialogConfiguration = configuration)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
        workManager.getInstance(context)
            .getWorkInfosByTagLiveData("delete_work_manager_tag")
            .asFlow()
            .onEach { workInfos ->
                workInfos?.firstOrNull()?.let { workInfo ->
                    if (workInfo.state == WorkInfo.State.RUNNING) {
                        setProgressFromWork(workInfo.progress)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Reads work_progress from the worker data, defaulting to 0 when absent, and applies the same
     * loading rule as setProgress.
     */
    fun setProgressFromWork(progressData: Data) {
        val progressValue = progressData.getInt("work_progress", 0)
        updateUiState {
            copy(
                progress = progressValue,
                loading = when {
                    // Intermediate values such as 40 hide the spinner, as does a finished state.
                    // 100 before completion shows it, and 0 leaves loading as it was.
                    progressValue in 1..99 || processingCompleted -> false
                    progressValue == 100 -> true
                    else -> loading
                }
            )
        }
    }

    /**
     * Used by the animation loop. For example, 95 sets loading false, and 100 sets it true unless
     * processingCompleted is already set.
     */
    fun setProgress(progress: Int) {
        updateUiState {
            copy(
                progress = progress,
                loading = when {
                    progress in 1..99 || processingCompleted -> false
                    progress == 100 -> true
                    else -> loading
                }
            )
        }
    }

    // Steps the shown progress from start to end
    fun animateProgress(start: Int = 0, end: Int = 90, step: Int = 5) {
        // It runs in its own coroutine on the IO dispatcher, so callers continue at once. The step
        // must be positive, because Kotlin's step throws IllegalArgumentException otherwise.
        viewModelScope.launch(dispatcher.getIo()) {
            // With the defaults, 0..90 step 5 is 19 values at 100 ms each, about 1.9 s. The loop
            // stops once the work has finished, so it does not set the finished 100 back.
            for (progress in start..end step step) {
                // This is checked before each value, so completion set by another coroutine ends
                // the loop within one 100 ms delay.
                if (currentState().processingCompleted) break
                setProgress(progress)
                delay(100)
            }
        }
    }

    companion object
}
