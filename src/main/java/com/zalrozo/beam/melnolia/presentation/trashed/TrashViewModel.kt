/*
 * Runs the trash screen: it collects trashed media from the core as a flow and turns each emission
 * into a flat list of header items and file items, grouped by month or by size. Selection methods
 * rebuild that list and derive the selected count and formatted total size, and a mutex serializes
 * the list-rewriting ones. Deleting is staged: setPreviewMode snapshots the selected files, the
 * storage permission is checked, then emptyTrash removes the paths from disk and either clears and
 * reloads or runs the interstitial ad flow before navigating back. Restoring renames files in
 * place, and screen events are handed to HandleLockedAction and MediaActionCollector.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import app.ads.banner.AdState
import app.state4.StateViewModel
import melnolia.MelnoLiaCore
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import app.media.model.DateModel
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.SizeCategory
import app.media.model.StorageMediaModel
import app.destinations.PermissionScreenDestination
import app.destinations.SubscriptionScreenDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import format.BytesFormatter
import app.help.HowToProvider
import app.storage2.ContentImporter
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.ui.components3.WindowType
import app.scanner2.ScannerHost
import app.ui.util.NavigationCommand
import showcase.ShowCaseChecker
import transfer.mapping.OsVersionChecker
import permissions.PermissionManager
import app.resources3.StringResourceIds
import app.text.compose.ShowcaseViewData
import media.locked.LockedState
import app.storage3.KeyValueStore2
import strings.StringResource
import subscription.SubscriptionRepository
import app.reminder2.ReminderPolicy
import app.ui.BiometricHelper
import app.ui.fromMimeType

/**
 * The class is both a StateViewModel over LockedState and a lifecycle observer; its state source
 * comes from the ScannerHost passed as adRepository, which also drives the ad calls further down.
 */
class TrashViewModel(
    private val context: Context,
    internal val melnoLiaCore: MelnoLiaCore,
    private val permissionManager: PermissionManager,
    internal val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    internal val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2,
    private val formatter: BytesFormatter,
    internal val subscriptionRepository: SubscriptionRepository,
    internal val experiments: Experiments,
    internal val featureUsageChecker: ReminderPolicy,
    internal val showCaseChecker: ShowCaseChecker,
    private val showcaseViewDataProvider: HowToProvider,
    internal val dialogProvider: DialogConfigurations,
    private val bytesFormatter: BytesFormatter,
    private val biometricHelper: BiometricHelper,
    internal val intentProviderHelper: ContentImporter,
) : StateViewModel<LockedState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * Starts as null, so the first setWindowType call always refreshes the title and analysis
     * flag.
     */
    private var windowType: WindowType? = null
    /**
     * When true, emptyTrash takes the ad-and-navigate-back path; emptyTrash resets it to false
     * before deleting.
     */
    internal var inPreview = false
    /**
     * Snapshot of the selected files taken by setPreviewMode; emptyTrash reads it later, after the
     * permission check, instead of reading the live list.
     */
    private var selectedFiles: List<FileModel> = emptyList()
    /**
     * Absolute paths of files that renameTrashedFile restored; entries are only appended here.
     */
    internal val renamedPaths: MutableList<String> = mutableListOf()

    /**
     * Built once during construction, before the init block runs, and returned by initialState on
     * every read.
     */
    private val uiState: LockedState = LockedState(
        showcaseViewData = loadShowcaseData(),
        showScreenIntro = showCaseChecker.shouldShow(stringResource.getString(StringResourceIds.trash)),
        threeDotShowcaseData = buildTrashSubtitle(),
        isAtLeastAndroid11 = osVersionChecker.isAtLeastR(),
        isLockFolderAvailable = biometricHelper.canAuthenticate(),
    )

    // Serializes selection changes made on the media list
    private val mutex = Mutex()

    /**
     * Loading starts as soon as the view model exists, so the list begins filling without any call
     * from the screen.
     */
    init {
        loadTrashedFiles()
    }

    /**
     * Flips every file under the header whose date matches name, ignoring case, and sets that
     * header's isAllSelected to the negation of selected.
     */
    internal fun updateSelectionByName(name: String, selected: Boolean) {
        viewModelScope.launch(dispatcher.io) { mutex.withLock {
            var found = false
            val updatedList = currentState.mediaList.map { item ->
                when (item) {
                    is DateModel -> {
                        // found is reassigned at every header, so only the files between the
                        // matching header and the next header are changed. For [A, f1, f2, B, f3]
                        // with name "a", f1 and f2 are flipped and f3 is not.
                        found = item.date.lowercase() == name.lowercase()
                        if (found) item.copy(isAllSelected = !selected) else item
                    }

                    is FileModel -> {
                        if (found) item.copy(isSelected = !selected) else item
                    }

                    else -> item
                }
            }

            // Unlike toggleSelectionAt, the count here is recomputed from the whole updated list
            // rather than adjusted from the previous value.
            val selectedCount = updatedList.filterIsInstance<FileModel>().count { it.isSelected }
            updateUiState {
                val selectedMedia =
                    updatedList.filterIsInstance<FileModel>().filter { it.isSelected }
                val totalSize = selectedMedia.sumOf { it.fileSize }
                copy(
                    isSelectionModeEnabled = updatedList.filterIsInstance<FileModel>()
                        .any { it.isSelected },
                    isAllMediaSelected = selectedCount == updatedList.filterIsInstance<FileModel>().size,
                    selectionCount = selectedCount,
                    selectedSize = formatter.format(totalSize, showUnit = true),
                    mediaList = updatedList
                )
            }
        } }
    }

    /**
     * Expects selectionIndex to point at a FileModel in the current list; the cast on the selected
     * item relies on this. The lock is released in finally so that a thrown exception cannot leave
     * the mutex held.
     */
    internal suspend fun toggleSelectionAt(selectionIndex: Int, currentValue: Boolean) {
        mutex.lock()
        try {
            val updatedList = currentState.mediaList.mapIndexed { i, item ->
                if (i == selectionIndex && item is FileModel) {
                    item.copy(isSelected = !currentValue)
                } else {
                    item
                }
            }

            // The count is adjusted by one from the stored value rather than recounted. With 3
            // files, 2 of them selected and currentValue false, it becomes 3, which equals the
            // file count, so isAllMediaSelected becomes true.
            val selectionCount = if (currentValue) {
                currentState.selectionCount - 1
            } else {
                currentState.selectionCount + 1
            }

            val mutableList = updatedList.toMutableList()
            val selectedItem = updatedList[selectionIndex] as FileModel

            // Recomputes the header of the toggled file's group so that its all-selected flag
            // matches the new selection.
            val result = updateItemSelection(mutableList, selectedItem)

            updateUiState {
                val selectedMedia = updatedList.filterIsInstance<FileModel>()
                val isSelectionModeEnabled = selectedMedia.any { it ->
                    it.isSelected
                }
                val isAllSelected =
                    selectionCount == result.filterIsInstance<FileModel>()
                        .size
                val totalSize = selectedMedia.filter { it.isSelected }.sumOf { it.fileSize }
                copy(
                    isSelectionModeEnabled = isSelectionModeEnabled,
                    isAllMediaSelected = isAllSelected,
                    selectionCount = selectionCount,
                    selectedSize = formatter.format(totalSize, showUnit = true),
                    mediaList = result
                )
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Looks the file up by id in the current list, so the model must still be present there. The
     * lock is taken inside toggleSelectionAt, after this lookup.
     */
    internal suspend fun toggleSelectionOf(mediaEntityModel: FileModel, currentValue: Boolean) {
        val selectionIndex =
            currentState.mediaList.indexOfFirst { it is FileModel && it.id == mediaEntityModel.id }
        toggleSelectionAt(selectionIndex, currentValue)
    }

    /**
     * Acts as a toggle. When everything is selected it clears all file and header flags and
     * empties selectedSize; otherwise it selects every file and header and recomputes the count
     * and total size.
     */
    internal fun toggleSelectAll() {
        viewModelScope.launch(dispatcher.io) {
            if (currentState.isAllMediaSelected) {
                updateUiState {
                    val updatedList = mediaList.map { item ->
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
                        mediaList = updatedList
                    )
                }
            } else {
                val updatedList = currentState.mediaList.map { item ->
                    when (item) {
                        is FileModel -> item.copy(isSelected = true)
                        is DateModel -> item.copy(isAllSelected = true)
                        else -> item
                    }
                }
                updateUiState {
                    val selectedMedia =
                        updatedList.filterIsInstance<FileModel>()
                    val isSelectionModeEnabled =
                        selectedMedia.any { it.isSelected }
                    // Despite its name, this value is the summed byte size of the selected files,
                    // and it is passed to the formatter.
                    val selectedCount = selectedMedia.filter { it.isSelected }.sumOf { it.fileSize }
                    copy(
                        isSelectionModeEnabled = isSelectionModeEnabled,
                        isAllMediaSelected = true,
                        selectionCount = selectedMedia.filter { it.isSelected }.count(),
                        selectedSize = formatter.format(selectedCount, showUnit = true),
                        mediaList = updatedList
                    )
                }
            }
        }
    }

    /**
     * Mutates the given list in place and returns that same list. The group is matched on
     * dateMonth, which holds the month label or the size category name depending on the grouping.
     */
    private fun updateItemSelection(
        updatedList: MutableList<Any>,
        item: FileModel
    ): List<Any> {
        val fileModels = updatedList.filterIsInstance<FileModel>()
        val filterIsInstance = fileModels.filter { it.dateMonth == item.dateMonth }
        // For an empty group, all returns true, but that case does not arise here because the
        // toggled file itself belongs to the group.
        val allItemsOfMonthSelected = filterIsInstance.all { it.isSelected }

        val dateModelIndex =
            updatedList.indexOfFirst { it is DateModel && it.date == item.dateMonth }
        // If no header matches the group, the list is returned unchanged.
        if (dateModelIndex >= 0) {
            var model = updatedList[dateModelIndex]
            model = (model as DateModel).copy(isAllSelected = allItemsOfMonthSelected)
            updatedList[dateModelIndex] = model
            return updatedList
        }
        return updatedList
    }

    internal fun showLoadingOverlay() {
        updateUiState {
            copy(
                isInProgress = true
            )
        }
    }

    private fun loadShowcaseData(): List<ShowcaseViewData> {
        return showcaseViewDataProvider.getDefaultHowTo()
    }

    /**
     * The toast count is read before it is reset to 0. isInProgress stays true until
     * loadTrashedFiles delivers a fresh list and sets it back to false.
     */
    internal fun clearSelection(showToast: Boolean) {
        if (showToast) showDeletionSuccess(selectionCount = currentState.selectionCount)
        selectedFiles = emptyList()
        updateUiState {
            copy(
                isInProgress = true,
                isSelectionModeEnabled = false,
                isAllMediaSelected = false,
                selectionCount = 0,
            )
        }
        loadTrashedFiles()
    }

    private fun showDeletionSuccess(selectionCount: Int) {
        val successMessage =
            stringResource.getString(StringResourceIds.deletion_success_description, selectionCount, stringResource.getString(StringResourceIds.lb_media))
        updateUiState { copy(toastMessage = successMessage) }
    }

    internal fun showDialog(configuration: DialogConfiguration) {
        updateUiState {
            copy(
                isInProgress = false,
                dialogConfiguration = configuration
            )
        }
    }

    /**
     * The description is the sort hint with the media label substituted in; the second constructor
     * argument is passed as 0.
     */
    private fun buildTrashSubtitle(): ShowcaseViewData {
        return ShowcaseViewData(
            description = stringResource.getFormattedString(
                StringResourceIds.tap_three_dots_to_sort_how_to_description,
                stringResource.getString(StringResourceIds.lb_media)
            ),
            0,
        )
    }

    /**
     * Despite the name, this flips the file's favourite flag, not isSelected. Like the other list
     * edits, it holds the mutex and expects a FileModel at index.
     */
    internal suspend fun toggleFileSelectionAt(index: Int, currentValue: Boolean) {
        mutex.lock()
        try {
            val updatedList = currentState.mediaList.toMutableList()
            val fileModel = updatedList[index] as FileModel
            updatedList[index] = fileModel.copy(favourite = !currentValue)
            updateUiState { copy(mediaList = updatedList) }
        } finally {
            mutex.unlock()
        }
    }

    override fun onPaused() {
        stop()
    }

    override fun onReleased() {
        updateUiState { copy(isInProgress = true) }
    }

    fun resetTransientUi() {
        updateUiState { copy(toastMessage = null) }
    }

    /**
     * The base class reads this as its starting state; it returns the instance built once at
     * construction.
     */
    override val initialState: LockedState
        get() = uiState

    /**
     * Files are sorted newest first, and the insertion-ordered map keeps the months in that order.
     * Headers use the abbreviated month and year in the device's default zone.
     */
    internal fun groupByMonth(files: List<StorageMediaModel>): List<FileItem> {
        val sortedFiles = files.sortedWith(compareBy<StorageMediaModel> { it.dateModified }.reversed())
        val formatter = DateTimeFormatter.ofPattern("MMM, yyyy")

        val groupedMap = linkedMapOf<String, MutableList<StorageMediaModel>>()
        for (file in sortedFiles) {
            val formattedDate = Instant.ofEpochMilli(file.dateModified)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .format(formatter)

            groupedMap.getOrPut(formattedDate) { mutableListOf() }
                .add(file)
        }

        val result = mutableListOf<FileItem>()
        // Ids restart at 0 on every call and run across groups, and headers do not consume ids.
        // Two months holding 2 files and 1 file give [header, file 0, file 1, header, file 2].
        var idCounter = 0L
        groupedMap.forEach { (date, items) ->
            result.add(DateModel(date = date))
            items.forEach { item ->
                result.add(
                    FileModel(
                        id = idCounter++,
                        uri = Uri.parse(item.mediaUri),
                        name = item.name,
                        fileSize = item.size,
                        sizeValue = bytesFormatter.format(item.size, showUnit = true),
                        filePath = item.path.ifEmpty { item.bucketName },
                        fileType = fromMimeType(item.mimeType),
                        dateModified = item.dateModified,
                        dateMonth = date,
                        width = item.width,
                        height = item.height,
                        videoDuration = item.videoDuration ?: 0,
                    )
                )
            }
        }
        return result
    }

    /**
     * Files are sorted largest first, then split into categories. A file is large above 20 MiB
     * (20971520 bytes), medium from 5 MiB up to 20 MiB inclusive, and small below 5 MiB. For
     * example, a 6000000-byte file is medium and a 5000000-byte file is small.
     */
    internal fun groupBySize(files: List<StorageMediaModel>): List<FileItem> {
        val sortedFiles = files.sortedWith(compareBy<StorageMediaModel> { it.size }.reversed())
        val fiveMB = 5 * 1024 * 1024
        val largeFiles = sortedFiles.filter { it.size > 20 * 1024 * 1024 }
        val mediumFiles = sortedFiles.filter { it.size in fiveMB..20 * 1024 * 1024 }
        val smallFiles = sortedFiles.filter { it.size < fiveMB }

        val result = mutableListOf<FileItem>()
        var idCounter = 0L

        val groups = listOf(
            "LARGE" to largeFiles,
            "MEDIUM" to mediumFiles,
            "SMALL" to smallFiles
        )

        // Empty categories get no header. Each category name doubles as the header text, the
        // SizeCategory enum key, and the files' dateMonth, so header recomputation in
        // updateItemSelection works for this grouping too.
        groups.forEach { (categoryName, items) ->
            if (items.isNotEmpty()) {
                result.add(
                    DateModel(
                        date = categoryName,
                        sizeCategory = SizeCategory.valueOf(categoryName)
                    )
                )
                items.forEach { item ->
                    result.add(
                        FileModel(
                            id = idCounter++,
                            uri = Uri.parse(item.mediaUri),
                            name = item.name,
                            fileSize = item.size,
                            sizeValue = bytesFormatter.format(item.size, showUnit = true),
                            filePath = item.path.ifEmpty { item.bucketName },
                            fileType = fromMimeType(item.mimeType),
                            dateModified = item.dateModified,
                            dateMonth = categoryName,
                            width = item.width,
                            height = item.height,
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Updates run only when the type actually changes. Each update reads a single value from the
     * analysis-completed flow and sets the title along with the in-progress flag derived from it.
     */
    fun setWindowType(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
            viewModelScope.launch {
                val isImageAnalyzingInProgress =
                    !melnoLiaCore.isAnalysisCompleted().first()
                updateUiState {
                    copy(
                        title = stringResource.getString(StringResourceIds.trash),
                        isImageAnalyzingInProgress = isImageAnalyzingInProgress,
                    )
                }
            }
        }
    }

    internal fun handleLockedEvent(event: LockedAction) {
        viewModelScope.launch {
            HandleLockedAction.handleLockedAction(this@TrashViewModel, event)
        }
    }

    fun handleMediaListEvent(event: MediaListAction) {
        viewModelScope.launch {
            MediaActionCollector(event, this@TrashViewModel)(this)
        }
    }

    /**
     * Has a side effect: every selected file is passed to renameTrashedFile, and the result is the
     * number of renames that succeeded, not the number of files selected.
     */
    fun countSelected(files: List<FileModel>): Int {
        return files.filter { file ->
            file.isSelected
        }.count { renameTrashedFile(it.filePath, it.name) }
    }

    /**
     * Restores originalName in the same directory. It returns false when the path has no parent,
     * when the target name is already taken, when the rename fails, or when an exception is
     * thrown.
     */
    fun renameTrashedFile(path: String, originalName: String): Boolean {
        val file = File(path)
        val parent = file.parentFile ?: return false
        val newFile = File(parent, originalName)

        if (newFile.exists()) return false

        return try {
            val success = file.renameTo(newFile)
            if (success) {
                renamedPaths += newFile.absolutePath
                // The media scanner is asked to index the restored path, so it can appear to other
                // apps.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(newFile.absolutePath),
                    null,
                    null
                )
            }
            success
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Each resume launches the base class's runStopAction, which pairs with the start action
     * stored in runAfterDeleteAd.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * all stops at the first path that is missing or cannot be deleted, so later paths are not
     * attempted. An empty list returns true.
     */
    private fun deleteFiles(filePaths: List<String>): Boolean = filePaths.all {
        val file = File(it)
        file.exists() && file.delete()
    }

    /**
     * The snapshot is taken before the permission check, so emptyTrash deletes exactly what was
     * selected at this call. If permission is missing, the deletion callback is not run.
     */
    internal fun setPreviewMode(isInPreview: Boolean) {
        inPreview = isInPreview
        selectedFiles =
            currentState.mediaList.filterIsInstance<FileModel>()
                .filter { it.isSelected }
        requestStoragePermission {
            emptyTrash()
        }
    }

    /**
     * Two paths. Preview mode deletes and then goes through the ad and back navigation. Otherwise
     * it deletes, shows the toast when every file was deleted, and reloads.
     */
    private fun emptyTrash() {
        viewModelScope.launch(dispatcher.io) {
            updateUiState { copy(isInProgress = true) }
            if (inPreview) {
                inPreview = false
                deleteSelectedFiles()
            } else {
                // The boolean from deleteFiles becomes clearSelection's showToast, so the success
                // toast appears only when every path was deleted.
                val filePaths: List<String> = selectedFiles.map { it.filePath }
                clearSelection(deleteFiles(filePaths = filePaths))
            }
        }
    }

    internal fun clearErrorState() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Each emission from the core is regrouped according to the current sort choice. onStart shows
     * the loading overlay before the first emission, and every collected list clears it.
     */
    internal fun loadTrashedFiles() {
        viewModelScope.launch(dispatcher.io) {
            melnoLiaCore.trashedFiles()
                .onStart { showLoadingOverlay() }
                .collect { files ->
                    updateUiState { copy(isInProgress = false, mediaList = if (isSortByDateSelected) groupByMonth(files) else groupBySize(files)) }
                }
        }
    }

    /**
     * The sequence runs in this order: mark the action performed, clear the selection with a
     * toast, dismiss any storage ad, then store n as the start action. If an interstitial is
     * available, the ad loading state starts; otherwise stop is called.
     */
    private fun runAfterDeleteAd(n: () -> kotlin.Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"
            // markActionPerformed is resolved with StorageViewModel as the receiver scope and is
            // applied to this class's key-value store.
            with(StorageViewModel) { storage.markActionPerformed() }
            clearSelection(true)
            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(n)
            if (adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)) {
                startWith(AdState.LoadState(adTag = tag))
            } else stop()
        }
    }

    internal fun showDeleteDialog() {
        // Navigates to the subscription destination with route arguments true and false.
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(SubscriptionScreenDestination.toRoute(true, false))
            }
        }
    }

    /**
     * On Android 11 and later, the check is for MANAGE_STORAGE; below that, for WRITE_STORAGE.
     * When the check fails, the permission screen is opened and n is not run, so the action has to
     * be triggered again.
     */
    internal fun requestStoragePermission(n: () -> kotlin.Unit) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastR()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    n()
                } else {
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            PermissionScreenDestination.createRoute(
                                requiredPermissionTypeArray = arrayOf(PermissionType.MANAGE_STORAGE),
                            ),
                        )
                    }
                }
            } else {
                if(permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                    n()
                } else {
                    // On older versions, the permission screen requests both write and read
                    // storage, even though only write was checked.
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            PermissionScreenDestination.createRoute(
                                requiredPermissionTypeArray = arrayOf(
                                    PermissionType.WRITE_STORAGE,
                                    PermissionType.READ_STORAGE,
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Ad and back navigation happen only when every selected path was deleted; on a partial
     * failure the selection is cleared and the list reloaded.
     */
    private fun deleteSelectedFiles() {
        if (deleteFiles(selectedFiles.map { it.filePath })) {
            // The navigate-back action is not run here; it is handed to runAfterDeleteAd as the
            // start action for the ad flow.
            runAfterDeleteAd {
                emitAndSendEvent { NavigationCommand.NavigateBack }
                updateUiState {
                    copy(
                        isInProgress = false,
                        noMediaFound = mediaList.isEmpty(),
                    )
                }
            }
        } else clearSelection(false)
    }
}
