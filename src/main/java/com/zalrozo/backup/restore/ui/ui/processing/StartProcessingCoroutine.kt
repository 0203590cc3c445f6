/*
 * The view model runs a restore and reports its progress into one shared ProcessingUiState through
 * updateUiState. With a file, it collects the library's RestoreState flow. With text only, it
 * starts the library's restore, listens to its event flow and then reads each listed JSON file
 * into BackupItem lists whose bookmarks go to the BookmarkSaver. Any failure sets a dialog
 * configuration whose button resets the flags and goes back. animateProgress can step the bar
 * forward while simulateProgress is set, and it stops once a real result completes the work.
 */
package com.zalrozo.backup.restore.ui.ui.processing

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import bookmarks.BookmarkSaver
import com.zalrozo.bookmarks.engine.model.BackupItem
import com.zalrozo.common.util.NetworkRequest
import contacts.ContactsLibrary
import state.ContactsResult
import app.contacts.backup.RestoreState
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import processing2.ProcessingUiState
import app.resources3.StringResourceIds
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

@ContributesBinding(AppScope::class)
@ContributesMultibinding(AppScope::class)
@ViewModelKey(ProcessingScreen::class)
@AssistedInject
class ProcessingViewModel(
    @Assisted navigator: Navigator,
    navParams: ProcessingScreen.ProcessingNavParams,
    private val resourceProvider: ResourceProvider,
    private val dialogProvider: DialogProvider,
    private val dataStore: DataStore<Preferences>,
    private val jsonParser: JsonParser,
    private val bookmarkSaver: BookmarkSaver,
    private val contactsLibrary: ContactsLibrary,
    @ApplicationContext private val context: Context,
) : BaseViewModel<ProcessingUiState, ProcessingEvent, ProcessingEffect>(
    navigator,
    navParams,
    initialState = ProcessingUiState(),
) {

    /**
     * Clearing loading here means the first progress report also ends the loading state.
     */
    private fun setProgress(progress: Int) {
        updateUiState {
            copy(progress = progress, loading = false)
        }
    }

    override fun handleEvent(event: ProcessingEvent) {
        when (event) {
            ProcessingEvent.OnBackPress -> {
                // Flags are reset before the pop, so the screen leaves with progress 0 and no
                // completion mark.
                clearFlags()
                navigateTo(destination = NavRoute.pop())
            }

            // Here the navigation to root happens first and the flags are reset afterwards.
            ProcessingEvent.OnRestoreCompleteAction -> {
                navigator.backToRoot()
                clearFlags()
            }

            ProcessingEvent.IncreaseProgress -> TODO()
        }
    }

    /**
     * Only completion, progress and loading are reset; simulateProgress and any dialog
     * configuration keep their values.
     */
    private fun clearFlags() {
        updateUiState { copy(processingCompleted = false, progress = 0, loading = false) }
    }

    fun runningStatusChecker(status: List<WorkInfo?>?) {
        if (status.isNullOrEmpty()) return
        val workStatus = status[0]
        when (workStatus?.state) {
            WorkInfo.State.RUNNING -> {}

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * A null file selects the text path; otherwise the file is restored directly. Both paths ask
     * the library to ignore duplicates.
     */
    internal fun startProcessingCoroutine(
        filePath: File?,
        filterData: String,
    ) {
        viewModelScope.launch {
            if (filePath == null) {
                contactsLibrary.restoreFromText(data = filterData, ignoreDuplicates = true)
                // After the text restore, the event flow takes over and carries the work to
                // completion through restoreContacts.
                observeWorkManager(context)
                return@launch
            }
            contactsLibrary.restoreBackup(filePath = filePath, ignoreDuplicates = true)
                .collect { state ->
                    when (state) {
                        is RestoreState.Progress -> {
                            setProgress(state.progress)
                        }

                        is RestoreState.Success -> {
                            // Success marks completion only if some progress above 0 was reported
                            // first. For example, Success arriving after no Progress event leaves
                            // processingCompleted false and progress at 0.
                            if (currentState.progress > 0) {
                                updateUiState {
                                    copy(
                                        processingCompleted = true,
                                        progress = 100,
                                        simulateProgress = false,
                                        loading = false,
                                    )
                                }
                            }
                        }

                        is RestoreState.Failure -> {
                            // The dialog button calls clearFlags and then OnBackPress, which
                            // clears the same flags again before popping.
                            val configuration = dialogProvider.prepareResourceBasedDialog(
                                messageResId = StringResourceIds.something_went_wrong_please_try_again,
                                positiveButtonUiClick = {
                                    clearFlags()
                                    handleEvent(ProcessingEvent.OnBackPress)
                                },
                            )
                            // Stopping simulateProgress here also ends any running animateProgress
                            // loop at its next check.
                            updateUiState {
                                copy(
                                    simulateProgress = false,
                                    loading = false,
                                    dialogConfiguration = configuration,
                                )
                            }
                        }
                    }
                }
        }
    }

    private fun observeWorkManager(context: Context) {
        viewModelScope.launch {
            // onStart runs before the event flow is collected, so progress is reset to 0 and
            // startRestore is called before any event is handled.
            contactsLibrary.eventFlow()
                .onStart {
                    updateUiState { copy(progress = 0) }
                    contactsLibrary.startRestore()
                }
                .collect { event ->
                    when (event) {
                        is ContactsResult.Loaded -> {
                            // Loaded hands its file paths on, and restoreContacts is what sets
                            // completion and 100 for this path.
                            restoreContacts(context = context, fileList = event.files)
                        }

                        is ContactsResult.ProgressState -> {
                            // Values from 80 on are left to the restore step
                            if (event.progress.toInt() < 80) {
                                // For example, a progress of 79.6 is shown as 79, while 80.2
                                // becomes 80 and is ignored.
                                updateUiState { copy(progress = event.progress.toInt()) }
                            }
                        }
                    }
                }
        }
    }

    /**
     * The loop visits start, start+step and so on up to end, one value every 200 ms. For example,
     * start 0, end 50 and step 10 give 0, 10, 20, 30, 40, 50. A step of 0 or less makes Kotlin's
     * step throw IllegalArgumentException.
     */
    internal fun animateProgress(
        step: Int,
        start: Int,
        end: Int,
    ) {
        viewModelScope.launch {
            for (progress in start..end step step) {
                // The checks run before each update, so a real completion, a progress of 100 or a
                // cleared simulateProgress stops the animation.
                if (currentState.progress == 100 || currentState.processingCompleted || !currentState.simulateProgress) {
                    break
                }
                // Progress never goes down: if real progress is already 60 and the animated value
                // is 40, it stays 60.
                updateUiState { copy(progress = if (progress > this.progress) progress else this.progress) }
                delay(200L)
            }
        }
    }

    private fun restoreContacts(
        context: Context,
        fileList: List<String>,
    ) {
        fileList.forEach { path ->
            val file = File(path)
            // Each file gets its own async job on the IO dispatcher, and no job is awaited. Files
            // are therefore handled concurrently, and the first one to succeed sets completion
            // even while others still run.
            viewModelScope.async(Dispatchers.IO) {
                runCatching {
                    // The whole file is read into memory as a single string before parsing.
                    val json = BufferedReader(FileReader(file)).use { it.readText() }
                    // If parsing yields null, the !! below throws. runCatching catches that, and
                    // the failure branch shows the dialog.
                    val backupItems = jsonParser.fromJson(
                        json,
                        JsonParser.ParseType.ListOf(BackupItem::class.java),
                    ) as List<BackupItem>?
                    val savedLinks = bookmarkSaver.save(backupItems!!)
                    // Links of the backup that were not saved; the result is not used
                    backupItems.flatMap { it.bookmarksList }
                        .map { it.link }
                        .minus(savedLinks.toSet())
                    // Every file that succeeds sets the same state, so several successes leave one
                    // final state of completed at 100.
                    updateUiState {
                        copy(
                            processingCompleted = true,
                            progress = 100,
                            loading = false,
                        )
                    }
                }.onFailure {
                    // A failed file clears loading and shows the failed-restore dialog; progress and completion from other
                    // files are kept.
                    updateUiState { copy(loading = false) }
                    // Each failing file builds its own dialog configuration, and the last one
                    // written to the state is the one shown.
                    val configuration = dialogProvider.prepareResourceBasedDialog(
                        messageResId = StringResourceIds.something_went_wrong_please_try_again,
                        positiveButtonUiClick = {
                            clearFlags()
                            handleEvent(ProcessingEvent.OnBackPress)
                        },
                    )
                    updateUiState { copy(simulateProgress = false, dialogConfiguration = configuration) }
                }
            }
        }
    }

    /**
     * Loading results change nothing, error and failed results share one dialog, and success marks
     * completion at 100.
     */
    private fun collectNetworkRequests(requests: Flow<NetworkRequest>) {
        viewModelScope.launch {
            requests.collect { request ->
                when (request) {
                    NetworkRequest.LoadingResult -> {
                        // do nothing
                    }

                    is NetworkRequest.ErrorResult,
                    is NetworkRequest.FailedResult,
                    -> {
                        val configuration = dialogProvider.prepareResourceBasedDialog(
                            messageResId = StringResourceIds.something_went_wrong_please_try_again,
                            positiveButtonUiClick = {
                                clearFlags()
                                handleEvent(ProcessingEvent.OnBackPress)
                            },
                        )
                        updateUiState {
                            copy(
                                simulateProgress = false,
                                loading = false,
                                dialogConfiguration = configuration,
                            )
                        }
                    }

                    is NetworkRequest.SuccessResult -> {
                        updateUiState {
                            copy(
                                processingCompleted = true,
                                progress = 100,
                                loading = false,
                            )
                        }
                    }
                }
            }
        }
    }
}
