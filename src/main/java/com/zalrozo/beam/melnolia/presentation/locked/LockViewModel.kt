/*
 * Holds and updates the state of a locked media list screen. It loads files from a repository
 * flow, tracks which files the user has picked across reloads, and deletes picked files after a
 * storage permission check. UI events arrive through handleAction and handleMediaAction, which
 * launch coroutines that either change selection here or pass the event to separate handler
 * classes. Selection lives in two places that must agree: the isSelected flags inside
 * currentState.mediaList, and selectedFiles, which markSelected uses to restore those flags
 * whenever the flow emits. Deletion runs setPreviewMode, then checkStoragePermission, then
 * confirmPending, and in preview mode ends with an interstitial ad before navigating back.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost as AdRepository
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import app.media.model.DateModel
import app.media.model.FileItem
import app.media.model.FileModel
import core.ClutterFlyCore
import app.destinations.PermissionScreenDestination
import app.destinations.SubscriptionScreenDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import app.files.FileRepository
import app.files.PendingFileStore as SessionRepository
import formatting.BytesFormatter
import app.help.HowToProvider
import app.storage2.FileLocator
import app.storage2.ContentImporter as IntentProviderHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.ui.util.NavigationCommand
import app.permission.api.PermissionManager
import osversion.OsVersionChecker
import strings.StringResource as StringRepository
import showcase.ShowCaseChecker
import app.text.compose.ShowcaseViewData
import media.locked.LockedState
import app.storage3.KeyValueStore2 as KeyValueStore
import app.resources3.StringResourceIds
import subscription.SubscriptionRepository
import app.reminder2.ReminderPolicy as FeatureUsageChecker
import app.state4.StateViewModel
import app.ui.components3.WindowType
import java.io.File

/**
 * The base StateViewModel takes adRepository.overlay as its state source. As a
 * DefaultLifecycleObserver, the class receives onResume only after it is added to a lifecycle
 * owner.
 */
class LockViewModel(
    savedStateHandle: SavedStateHandle,
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    internal val stringResource: StringRepository,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: AdRepository,
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore,
    private val formatter: BytesFormatter,
    val subscriptionRepository: SubscriptionRepository,
    internal val experiments: Experiments,
    internal val featureUsageChecker: FeatureUsageChecker,
    private val showCaseChecker: ShowCaseChecker,
    private val showcaseViewDataProvider: HowToProvider,
    internal val intentProviderHelper: IntentProviderHelper,
    private val filesDirectoryRepo: FileRepository,
    private val directoryProvider: FileLocator,
    internal val dialogProvider: DialogConfigurations,
    internal val sessionRepo: SessionRepository,
) : StateViewModel<LockedState, NavigationCommand>(
    stateSource = adRepository.overlay
), DefaultLifecycleObserver {

    /**
     * Starts as null, so the first setWindowType call always updates the title; later calls do so
     * only when the value changes.
     */
    private var windowType: WindowType? = null
    /**
     * Set by setPreviewMode. confirmPending reads it and resets it to false, and it decides
     * whether deletion goes through deleteSelected and the ad, or straight to clearSelection.
     */
    internal var isInPreview: Boolean = false
    /**
     * Files the user has picked, matched by filePath. The list outlives list reloads, drives
     * markSelected and the selection counts, and is also changed from coroutines on the io
     * dispatcher.
     */
    var selectedFiles = mutableListOf<FileModel>()
    /**
     * Snapshot of the selected files taken in setPreviewMode. confirmPending and deleteSelected
     * delete from it, and clearSelection empties it.
     */
    private var pendingItems: List<FileModel> = emptyList()
    private var pendingExit = false
    private var moveToTrash = false

    fun hasPendingExit() = pendingExit
    fun setPendingExit(pending: Boolean) { pendingExit = pending }
    fun isMoveToTrash() = moveToTrash
    fun setMoveToTrash(toTrash: Boolean) { moveToTrash = toTrash }
    /**
     * Persists the current sort choice under the key "locked_sort_by_date".
     */
    fun saveViewSettings() = storage.save("locked_sort_by_date", currentState.isSortByDateSelected)

    /**
     * Built once during construction and returned by initialState. The intro flag asks
     * showCaseChecker using the localized locked_folder title as the key.
     */
    private val defaultState: LockedState = LockedState(
        showcaseViewData = getShowcaseItems(),
        showScreenIntro = showCaseChecker.shouldShow(
            stringResource.getString(StringResourceIds.locked_folder)
        ),
        threeDotShowcaseData = buildShowcaseData(),
        isAtLeastAndroid11 = osVersionChecker.isAndroid11OrAbove(),
    )

    private var isFirstLoad: Boolean = true
    /**
     * Serializes the read-modify-write of mediaList in toggleMediaSelection, toggleItemHighlight
     * and setDateSelected, so two quick taps cannot each start from the same old list.
     */
    private val stateMutex = Mutex()

    init {
        // Starts collecting the directory flow as soon as the view model exists, so the list fills
        // without any UI call.
        loadMediaFiles()
    }

    fun getShowcaseItems() = showcaseViewDataProvider.getDefaultHowTo()

    fun buildShowcaseData(): ShowcaseViewData {
        // The how-to text is the tap_three_dots description with the lb_media string formatted
        // into it, shown at index 0.
        return ShowcaseViewData(
            description = stringResource.getFormattedString(
                StringResourceIds.tap_three_dots_to_sort_how_to_description,
                stringResource.getString(
                    StringResourceIds.lb_media
                )
            ),
            index = 0
        )
    }

    /**
     * Called after the UI has shown the toast, so the same message is not shown again.
     */
    fun clearToastMessage() {
        updateUiState {
            copy(toastMessage = null)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs the inherited runStopAction on every resume, not only the first one.
        viewModelScope.launch {
            runStopAction()
        }
    }

    override fun onPaused() {
        stop()
    }

    override fun onReleased() {
        updateUiState { copy(isInProgress = true) }
    }

    override val initialState: LockedState
        get() = defaultState

    fun handleAction(event: LockedAction) {
        viewModelScope.launch {
            handleLockedAction(event)
        }
    }

    fun handleMediaAction(event: MediaListAction) {
        viewModelScope.launch {
            handleMediaListAction(event)
        }
    }

    /**
     * Only the three selection events are handled here. Every other MediaListAction goes to
     * LockViewModelActionHandler, which is built with this view model and invoked at once.
     */
    private suspend fun handleMediaListAction(event: MediaListAction) {
        when (event) {
            is MediaListAction.OnItemSelected -> toggleMediaSelection(
                event.index,
                event.currentValue
            )

            is MediaListAction.OnDateSelectAllClick -> setDateSelected(
                event.item.title,
                event.item.isAllMediaSelected
            )

            // The toggle's outcome depends on isAllMediaSelected.
            MediaListAction.OnSelectAllClick -> toggleSelectAll()

            else -> LockViewModelActionHandler(this, event)()
        }
    }

    private suspend fun handleLockedAction(event: LockedAction) {
        ActionHandler(event, this)()
    }

    /**
     * Flips one file, syncs selectedFiles, and refreshes that file's date header. selectionIndex
     * must point at a FileModel, or the cast below throws. Example: 5 files with 3 selected, and
     * the user taps an unselected one (currentValue false): count goes from 3 to 4, and
     * isAllMediaSelected is false because 4 != 5. Tapping the last one makes 5 == 5, so it becomes
     * true.
     */
    internal suspend fun toggleMediaSelection(selectionIndex: Int, currentValue: Boolean) {
        stateMutex.withLock {
            // The `item is FileModel` check leaves date headers unchanged even if the index lands
            // on one.
            val updated = currentState.mediaList.toMutableList().mapIndexed { index, item ->
                if (index == selectionIndex && item is FileModel) {
                    item.copy(isSelected = !currentValue)
                } else {
                    item
                }
            }
            updateSelectedFiles(updated[selectionIndex] as FileModel)

            // The count is moved by one from the previous state rather than counted again from the
            // list.
            var count = currentState.selectionCount
            if (currentValue) count-- else count++

            val mediaList = updateDateForItem(updated.toMutableList(), updated[selectionIndex] as FileModel)
            updateUiState {
                copy(
                    isSelectionModeEnabled = selectedFiles.size > 0,
                    isAllMediaSelected = count == mediaList.filterIsInstance<FileModel>().size,
                    selectionCount = count,
                    selectedSize = formatter.formatSize(
                        selectedFiles.filter { it.isSelected }.sumOf { it.fileSize },
                        containsSizeUnit = true
                    ),
                    mediaList = mediaList,
                )
            }
        }
    }

    /**
     * Flips only the favourite flag. index must point at a FileModel, or the cast throws.
     */
    internal suspend fun toggleItemHighlight(index: Int, currentValue: Boolean) {
        stateMutex.withLock {
            val updated = currentState.mediaList.toMutableList()
            updated[index] = (updated[index] as FileModel).copy(favourite = !currentValue)
            updateUiState {
                copy(mediaList = updated)
            }
        }
    }

    /**
     * isSelected is the header's current value, so the matching header and its files all get the
     * opposite value. The work runs on the io dispatcher under the mutex.
     */
    internal fun setDateSelected(date: String, isSelected: Boolean) {
        viewModelScope.launch(dispatcher.getIo()) { stateMutex.withLock {
            // Files listed after a matching date header belong to that date
            var isMatchingDate = false
            // Walks the list in order. Each DateModel resets isMatchingDate, so only files up to
            // the next header follow it. Example: [Jan, a, b, Feb, c] with date "jan" and
            // isSelected false selects Jan, a and b, while c stays unchanged. The date match
            // ignores case.
            val items = currentState.mediaList.map { item ->
                when (item) {
                    is DateModel -> {
                        isMatchingDate = item.date.lowercase() == date.lowercase()
                        if (isMatchingDate) item.copy(isAllSelected = !isSelected) else item
                    }

                    is FileModel -> if (isMatchingDate) item.copy(isSelected = !isSelected) else item
                    else -> item
                }
            }
            // Used only for isAllMediaSelected. selectionCount below comes from selectedFiles.size
            // instead.
            val selectedCount = items.filterIsInstance<FileModel>().filter { it.isSelected }.size
            // Every file is passed through, so the matching files are added to or removed from
            // selectedFiles to match their new flag.
            items.forEach { item ->
                if (item is FileModel) {
                    updateSelectedFiles(item)
                }
            }
            updateUiState {
                copy(
                    isSelectionModeEnabled = selectedFiles.size > 0,
                    isAllMediaSelected = selectedCount == items.filterIsInstance<FileModel>().size,
                    selectionCount = selectedFiles.size,
                    selectedSize = formatter.formatSize(
                        selectedFiles.sumOf { it.fileSize },
                        containsSizeUnit = true
                    ),
                    mediaList = items,
                )
            }
        } }
    }

    /**
     * Finds the file's position by id and then takes the same path as a tap on that index.
     */
    suspend fun toggleSelection(mediaEntityModel: FileModel, currentValue: Boolean) {
        val index = currentState.mediaList.indexOfFirst {
            it is FileModel && it.id == mediaEntityModel.id
        }
        toggleMediaSelection(index, currentValue)
    }

    /**
     * The branch depends on the current isAllMediaSelected value. It clears everything when all
     * files are selected, and otherwise selects every file and every header.
     */
    fun toggleSelectAll() {
        viewModelScope.launch(dispatcher.getIo()) {
            if (currentState.isAllMediaSelected) {
                // Deselect-all empties selectedFiles directly instead of removing files one by
                // one. The size text is set to an empty string, not to a formatted zero.
                selectedFiles.clear()
                updateUiState {
                    val items = mediaList.map { item ->
                        when (item) {
                            is FileModel -> item.copy(isSelected = false)
                            is DateModel -> item.copy(isAllSelected = false)
                            else -> item
                        }
                    }
                    copy(
                        isSelectionModeEnabled = false,
                        isAllMediaSelected = false,
                        selectionCount = 0,
                        selectedSize = "",
                        mediaList = items,
                    )
                }
            } else {
                val items = currentState.mediaList.map { item ->
                    when (item) {
                        is FileModel -> item.copy(isSelected = true)
                        is DateModel -> item.copy(isAllSelected = true)
                        else -> item
                    }
                }
                // Files already in selectedFiles are not added twice, because updateSelectedFiles
                // matches them by path.
                items.forEach { if (it is FileModel) updateSelectedFiles(it) }
                updateUiState {
                    copy(
                        isSelectionModeEnabled = selectedFiles.size > 0,
                        isAllMediaSelected = true,
                        selectionCount = selectedFiles.count { it.isSelected },
                        selectedSize = formatter.formatSize(
                            items.filter { it is FileModel && it.isSelected }
                                .sumOf { (it as FileModel).fileSize },
                            containsSizeUnit = true
                        ),
                        mediaList = items,
                    )
                }
            }
        }
    }

    private fun showLoading() {
        updateUiState { copy(isInProgress = true) }
    }

    /**
     * Reads only the first lock-status emission. The folder is offered as available only while
     * that status is false.
     */
    fun setWindowType(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
            viewModelScope.launch {
                val isLocked = melnoLiaCore.observeLockStatus().first()
                updateUiState {
                    copy(
                        title = stringResource.getString(StringResourceIds.locked_folder),
                        isLockFolderAvailable = !isLocked
                    )
                }
            }
        }
    }

    /**
     * Each call launches a new collector. It passes false and the sort flag as it stands at call
     * time, so a later change of sort takes effect only after another call.
     */
    fun loadMediaFiles() {
        viewModelScope.launch {
            filesDirectoryRepo.getDirectoriesFlow(
                false,
                currentState.isSortByDateSelected
            ).collect { items ->
                val mediaList = updateDateSelection(markSelected(items as List<FileItem>).toMutableList(), selectedFiles)
                updateUiState { copy(isInProgress = false, mediaList = mediaList) }
            }
        }
    }

    /**
     * Changes the given items in place and returns the same list. It only ever sets isSelected to
     * true, for files whose path matches a still-selected entry in selectedFiles.
     */
    fun markSelected(mediaList: List<FileItem>): List<FileItem> {
        mediaList.forEach { item ->
            if (item is FileModel) {
                val file =
                    selectedFiles.firstOrNull { it.isSelected && it.filePath == item.filePath }
                if (file != null) {
                    item.isSelected = true
                }
            }
        }
        return mediaList
    }

    /**
     * Adds the file when it is selected and not yet stored, and removes it when it is deselected
     * and stored. In every other case selectedFiles is left unchanged, so no path is stored twice
     * and an existing entry is not replaced.
     */
    fun updateSelectedFiles(item: FileModel) {
        val index = selectedFiles.indexOfFirst { it.filePath == item.filePath }
        if (index == -1 && item.isSelected) {
            selectedFiles.add(item)
            return
        }
        if (index != -1 && !item.isSelected) {
            selectedFiles.removeAt(index)
        }
    }

    /**
     * Recomputes the header of the item's month in the given list and returns that same list. A
     * month with no files counts as all selected. If no header matches the month, nothing changes.
     */
    fun updateDateForItem(
        updatedList: MutableList<Any>,
        item: FileModel,
    ): MutableList<Any> {
        return updatedList.also { items ->
            val filesByMonth = items
                .filterIsInstance<FileModel>()
                .filter { it.dateMonth == item.dateMonth }

            val allMonthFilesSelected = filesByMonth.isEmpty() || filesByMonth.all { it.isSelected }

            items.indexOfFirst { content ->
                content is DateModel && content.date == item.dateMonth
            }.takeIf { it >= 0 }?.let { index ->
                val dateModel = items[index] as DateModel
                items[index] = dateModel.copy(isAllSelected = allMonthFilesSelected)
            }
        }
    }

    /**
     * Recomputes headers only for months that have at least one entry in items. Headers of other
     * months keep the flag the incoming list already had. Repeated months just compute the same
     * result again.
     */
    fun updateDateSelection(
        updatedList: MutableList<FileItem>,
        items: List<FileModel>
    ): MutableList<FileItem> {
        return updatedList.also { list ->
            items.forEach { content ->
                val currentMonth = content.dateMonth

                val filesByDate = list
                    .filterIsInstance<FileModel>()
                    .filter { it.dateMonth == currentMonth }

                val allFilesSelected = filesByDate.isEmpty() || filesByDate.all { it.isSelected }

                val dateIndex = list.indexOfFirst {
                    it is DateModel && it.date == currentMonth
                }.takeIf { it >= 0 } ?: return@forEach

                val dateModel = list[dateIndex] as DateModel
                list[dateIndex] = dateModel.copy(isAllSelected = allFilesSelected)
            }
        }
    }

    internal fun openSubscription() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(SubscriptionScreenDestination.toRoute(true, false))
            }
        }
    }

    /**
     * The selected files are captured before the permission check, so the deletion works on this
     * exact set even if selection changes later. Without the permission, nothing is deleted here;
     * the user is sent to the permission screen instead.
     */
    internal fun setPreviewMode(isInPreview: Boolean) {
        this.isInPreview = isInPreview
        pendingItems =
            currentState.mediaList.filterIsInstance<FileModel>().filter { it.isSelected }
        checkStoragePermission {
            confirmPending()
        }
    }

    /**
     * Runs on the io dispatcher. Outside preview mode, the deletion result becomes
     * clearSelection's showToast, so the toast appears only when every path was deleted.
     */
    private fun confirmPending() {
        viewModelScope.launch(dispatcher.getIo()) {
            updateUiState { copy(isInProgress = true) }
            if (isInPreview) {
                isInPreview = false
                deleteSelected()
            } else {
                clearSelection(deleteFilesAt(pendingItems.map { it.filePath }))
            }
        }
    }

    /**
     * Before asking for the ad, this marks the storage action, clears the selection with a toast,
     * calls onDismiss for the STORAGE module and stores onDone through setStartAction. When
     * onBarcode reports the ad as shown, the UI gets a LoadState tagged "st_del_ad"; otherwise
     * stop() runs.
     */
    private fun showInterstitialThen(onDone: () -> Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"
            with(StorageViewModel) { storage.markActionPerformed() }
            clearSelection(true)
            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(onDone)

            val isShown = adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)

            if (isShown) {
                startWith(
                    AdState.LoadState(
                        adTag = tag
                    )
                )
            } else stop()
        }
    }

    /**
     * On Android 11 and above only MANAGE_STORAGE is checked. Older versions check WRITE_STORAGE,
     * and their permission route asks for both WRITE_STORAGE and READ_STORAGE. onGranted runs
     * inside the launched coroutine.
     */
    internal fun checkStoragePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (osVersionChecker.isAndroid11OrAbove()) {
                if (permissionManager.hasPermission(
                        PermissionType.MANAGE_STORAGE
                    )
                ) {
                    onGranted.invoke()
                } else {
                    emitAndSendEvent { requestManageStorage() }
                }
            } else {
                if (permissionManager.hasPermission(
                        PermissionType.WRITE_STORAGE
                    )
                ) {
                    onGranted.invoke()
                } else {
                    emitAndSendEvent { requestWriteStorage() }
                }
            }
        }
    }

    private fun requestManageStorage(): NavigationCommand {
        return NavigationCommand.Navigate(PermissionScreenDestination.createRoute(arrayOf(PermissionType.MANAGE_STORAGE)))
    }

    private fun requestWriteStorage(): NavigationCommand {
        return NavigationCommand.Navigate(
            PermissionScreenDestination.createRoute(
                arrayOf(
                    PermissionType.WRITE_STORAGE,
                    PermissionType.READ_STORAGE
                )
            )
        )
    }

    /**
     * On success, the ad path runs, and its callback navigates back and sets noMediaFound from the
     * list. On failure, only the progress indicator is cleared, and selectedFiles and pendingItems
     * are left as they are.
     */
    fun deleteSelected() {
        val paths = pendingItems.map { it.filePath }
        if (deleteFilesAt(paths)) {
            showInterstitialThen {
                emitAndSendEvent { NavigationCommand.NavigateBack }
                updateUiState { copy(isInProgress = false, noMediaFound = mediaList.isEmpty()) }
            }
        } else {
            updateUiState { copy(isInProgress = false) }
        }
    }

    /**
     * The toast must be built before the state reset below, because it reads selectionCount. With
     * 3 files selected, the message uses 3, and only afterwards is the count set to 0.
     */
    internal fun clearSelection(showToast: Boolean) {
        selectedFiles.clear()
        if (showToast) {
            showDeletionSuccess(currentState.selectionCount)
        }

        pendingItems = emptyList()
        updateUiState {
            copy(
                isInProgress = true,
                isSelectionModeEnabled = false,
                isAllMediaSelected = false,
                selectionCount = 0
            )
        }
        // Reloads with progress shown. Because selectedFiles is now empty, no selection flags are
        // restored on the reloaded list.
        loadMediaFiles()
    }

    private fun showDeletionSuccess(count: Int) {
        val message = stringResource.getString(
            StringResourceIds.deletion_success_description,
            count, stringResource.getString(StringResourceIds.lb_media)
        )

        updateUiState { copy(toastMessage = message) }
    }

    /**
     * Stops at the first path that is missing or cannot be deleted. Files before it stay deleted.
     * Example: [a, b, c] with b missing deletes a, returns false, and never touches c. An empty
     * list returns true.
     */
    internal fun deleteFilesAt(filePaths: List<String>): Boolean {
        filePaths.forEach { path ->
            val file = File(path)
            if (!(file.exists() && file.delete())) {
                return false
            }
        }
        return true
    }

    /**
     * Also clears the progress indicator, so the dialog is not shown over a loading state.
     */
    fun showDialog(configuration: DialogConfiguration) {
        updateUiState { copy(isInProgress = false, dialogConfiguration = configuration) }
    }

    internal fun dismissDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }
}
