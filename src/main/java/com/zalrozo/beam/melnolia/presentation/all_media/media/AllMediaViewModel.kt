/*
 * Backs a screen that lists one media type from melnoLiaCore, grouped by parent folder, and lets
 * the user select, favourite and delete items. loadMediaSuspend builds two views of the same data:
 * mediaByFolder, a per-directory cache that carries selection flags, and the state's mediaList, a
 * flat list of MediaSelection headers each followed by its MediaEntity rows, sectioned by name and
 * date or by size. ActionHandler applies MediaListAction events and drives the class through the
 * public wrappers near the end. On Android 11 and later, deletion runs as queued chunks of system
 * delete or trash requests sent as navigation events; earlier versions delete directly once write
 * permission is held. After the last chunk, showInterstitialAndThen reloads the list, shows a
 * toast and passes the finishing action to the ad flow.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.media

import app.ads2.AdModule
import app.ads2.AdType
import app.ads.banner.AdState
import app.scanner2.ScannerHost
import app.allmedia.AllMediaState
import app.analytics3.AnalyticsTracker
import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
import app.media7.MediaType2 as MediaType
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import core.ClutterFlyCore
import app.destinations.AllMediaScreenDestination
import app.destinations.FileExplorerScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.SubscriptionScreenDestination as StorageRationaleScreenDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import fileexplorer.FileExplorerMode
import app.files.PendingFileStore
import app.files.FileMover
import app.files.IntentRequestFactory
import formatting.BytesFormatter
import app.storage2.ContentImporter
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.setuplock.SetupLockViewModel
import app.media.util.getImageContentUri as getImageUri
import app.media.util.getSizeCategory
import app.media.util.getVideoContentUri as getVideoUri
import mediautil.shouldUseContentUri
import app.media.model.DirectoryModel as ListModel
import model.MediaModel
import model.MediaSelection
import app.media.model.MediaState
import app.media.model.SizeCategory
import app.game.clutter.NavArgsResolver
import app.ui.util.NavigationCommand
import osversion.OsVersionChecker
import app.permission.api.PermissionManager
import app.resources3.StringResourceIds
import app.storage3.KeyValueStore2
import strings.StringResource
import subscription.SubscriptionRepository
import app.reminder2.ReminderPolicy
import app.ui.components3.WindowType

/**
 * Screen state starts from initialState and is changed only through updateUiState or updateState;
 * one-off navigation goes out through emitAndSendEvent, and the lifecycle callbacks reload media
 * and run pending stop actions.
 */
class AllMediaViewModel(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    private val intentBuilder: IntentRequestFactory,
    private val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2,
    val formatter: BytesFormatter,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
    val intentProviderHelper: ContentImporter,
    private val dialogProvider: DialogConfigurations,
    val sessionRepo: PendingFileStore,
    val moveProcessor: FileMover,
    private val lockAuthenticator: SetupLockViewModel
) : StateViewModel<AllMediaState, NavigationCommand>(
    stateSource = adRepository.overlay
), DefaultLifecycleObserver {
    companion object

    /**
     * Remembers the last window type so that onWindowTypeChanged does work only when the type
     * really changes.
     */
    private var windowType: WindowType? = null
    /**
     * Set from startDelete's isInPreview; while true, refreshAfterDelete goes through
     * deleteSelected, and reloadMedia sends a NavigateBack and clears the flag.
     */
    private var isDeleting = false
    /**
     * Read once from the navigation arguments; it picks the title and decides which items
     * loadMediaSuspend keeps.
     */
    private val mediaType: MediaType =
        NavArgsResolver.resolveNavArgs(AllMediaScreenDestination.NavArgs::class.java, savedStateHandle).folderType
    /**
     * Keyed by parent directory path, or "Unknown" when a path has no parent. Selection flags live
     * here as well as in mediaList, and the two are updated separately.
     */
    private var mediaByFolder: MutableMap<String, MutableList<MediaEntity>> =
        emptyMap<String, MutableList<MediaEntity>>().toMutableMap()
    /**
     * The batch the current delete or trash request works on; queueChunkedList replaces it with
     * each chunk in turn.
     */
    private var selectedItems: List<MediaEntity> = emptyList()
    /**
     * The last snapshot taken from melnoLiaCore.allMedia; the view model itself only writes it and
     * exposes it through getMediaState.
     */
    private var mediaState: MediaState = MediaState()

    /**
     * The when covers every MediaType, so each type gets its own title string.
     */
    override val initialState: AllMediaState = AllMediaState(
        title = when (mediaType) {
            MediaType.MyFolders -> stringResource.get(StringResourceIds.my_folders)
            MediaType.Images -> stringResource.get(StringResourceIds.lb_images)
            MediaType.Videos -> stringResource.get(StringResourceIds.lb_videos)
            MediaType.Audios -> stringResource.get(StringResourceIds.content_audios)
            MediaType.Documents -> stringResource.get(StringResourceIds.documents)
            MediaType.Downloads -> stringResource.get(StringResourceIds.downloads)
        },
        isAtLeastAndroid11 = osVersionChecker.isAtLeastAndroid11(),
        isLockFolderAvailable = lockAuthenticator.isBiometricAvailable(),
        isSelectionModeEnabled = false,
        previewItem = null,
        previewItems = emptyList(),
        folderType = mediaType
    )

    /**
     * When true, deletion uses deleteMedia and buildDeleteRequest; when false, it uses moveToTrash
     * and buildTrashRequest.
     */
    private var groupedByFolder = true
    /**
     * Delete batches still waiting to be sent; an empty queue means the current batch was the
     * last.
     */
    private val pendingChunks = mutableListOf<List<MediaEntity>>()
    /**
     * Serializes setSelectionAt and toggleSelectionAt. Each copies mediaList, changes one slot and
     * writes the list back, so two unguarded taps could both start from the same list and one
     * change would be lost.
     */
    private val mutex = Mutex()

    /**
     * Loads once when the view model is created; onStart loads again each time the screen starts.
     */
    init {
        viewModelScope.launch {
            loadMediaSuspend()
        }
    }

    /**
     * Stops the work that StateViewModel keeps running.
     */
    override fun onDeactivate() {
        stop()
    }

    /**
     * Shows progress during the reload; if allMedia yields nothing, this coroutine is what clears
     * the flag.
     */
    override fun onStart(owner: LifecycleOwner) {
        updateUiState { copy(isInProgress = true) }
        viewModelScope.launch {
            loadMediaSuspend()
            updateUiState { copy(isInProgress = false) }
        }
    }

    /**
     * Only Videos counts; every other type, Audios and Documents included, filters display
     * sections to images in loadMediaSuspend and selectFolderAt.
     */
    fun isVideoType(): Boolean = mediaType == MediaType.Videos

    private fun showDialog(configuration: DialogConfiguration?) {
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    private fun dismissDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    fun onToastShown() {
        updateUiState { copy(toastMessage = null) }
    }

    /**
     * Turns progress on before switching folders; selectFolderAt turns it off on both of its
     * branches.
     */
    fun onSelectionChanged(index: Int) {
        updateUiState { copy(isInProgress = true, selectedFolderIndex = index) }
        selectFolderAt(index)
    }

    /**
     * Runs on the io dispatcher and changes only mediaByFolder, not the displayed mediaList.
     */
    private fun selectAll(isAllMediaSelected: Boolean) {
        viewModelScope.launch(dispatcher.io) { selectAllMedia(isAllMediaSelected) }
    }

    /**
     * Collects the selected rows from the displayed list, not from mediaByFolder. The event name
     * is the media type's name followed by _delete_clicked, with the count as a parameter.
     */
    private fun startDelete(isInPreview: Boolean) {
        isDeleting = isInPreview
        val selected = currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected }
        selectedItems = selected
        eventLogger.trackEvent(mediaType.name + "_delete_clicked", mapOf("deletion_count" to selectedItems.size))
        processSelection(selected)
    }

    /**
     * Runs on the io dispatcher. isSelected is the folder's current state, so each row under the
     * header gets its flag set to the opposite of isSelected.
     */
    private fun selectFolder(folderName: String, isSelected: Boolean) {
        viewModelScope.launch(dispatcher.io) {
            // Items following a matching header belong to that folder
            var isInFolder = false
            val list = currentState.mediaList.map { item ->
                when (item) {
                    is MediaSelection -> {
                        // Names are compared case-insensitively, and every header resets
                        // isInFolder. With headers Camera (a, b) and Shots (c),
                        // selectFolder("camera", false) selects the Camera header plus a and b,
                        // and leaves c alone.
                        isInFolder = item.title.lowercase(Locale.ROOT) == folderName.lowercase(Locale.ROOT)
                        if (isInFolder) item.copy(isAllMediaSelected = !isSelected) else item
                    }
                    is MediaEntity -> if (isInFolder) item.copy(isSelected = !isSelected) else item
                    else -> item
                }
            }
            // Counts only the displayed list. toggleSelectionAt instead counts across all of
            // mediaByFolder.
            val selectedCount = list.filterIsInstance<MediaEntity>().filter { it.isSelected }.size
            updateUiState {
                val selectedSize = formatter.format(
                    list.filter { it is MediaEntity && it.isSelected }.sumOf { (it as MediaEntity).size },
                    showUnit = true
                )
                copy(
                    hasSelection = selectedCount > 0,
                    isAllSelected = selectedCount == list.filterIsInstance<MediaEntity>().size,
                    selectionCount = selectedCount,
                    selectedSize = selectedSize,
                    mediaList = list
                )
            }
        }
    }

    /**
     * Navigates to the destination imported under the StorageRationaleScreenDestination alias,
     * with route arguments true and false.
     */
    private fun showStoragePermissionRationale() {
        viewModelScope.launch {
            emitAndSendEvent { NavigationCommand.Navigate(StorageRationaleScreenDestination.toRoute(true, false)) }
        }
    }

    fun onWindowTypeChanged(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
            viewModelScope.launch {
                // Compares the new window type before launching, so repeated equal calls don't
                // query subscriptionRepository again; the preview shows only for non-premium
                // users.
                val shouldShowPreview = !subscriptionRepository.isPremium()
                updateUiState { copy(title = title, shouldShowPreview = shouldShowPreview) }
            }
        }
    }

    fun onEvent(event: MediaListAction) = handleEvent(event)

    /**
     * Each event runs in its own coroutine, so events can overlap; the mutex guards only the
     * index-based selection updates.
     */
    fun handleEvent(event: MediaListAction) {
        viewModelScope.launch { ActionHandler(event, this@AllMediaViewModel).invoke() }
    }

    /**
     * Android 11 and later need MANAGE_STORAGE; older versions check READ_STORAGE and request READ
     * and WRITE together.
     */
    private fun checkStoragePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastAndroid11()) {
                if (permissionManager.hasPermission(PermissionType.MANAGE_STORAGE)) {
                    onGranted()
                } else {
                    // Registered before navigating to the permission screen. onResume runs it
                    // through runStopAction, and if access was granted it opens the file explorer
                    // in MOVE_MEDIA mode; onGranted is not called from this path.
                    setStopAction {
                        if (permissionManager.hasPermission(PermissionType.MANAGE_STORAGE)) {
                            emitAndSendEvent {
                                NavigationCommand.Navigate(FileExplorerScreenDestination.buildRoute(FileExplorerMode.MOVE_MEDIA))
                            }
                        }
                    }
                    emitAndSendEvent {
                        NavigationCommand.Navigate(PermissionScreenDestination.createRoute(arrayOf(PermissionType.MANAGE_STORAGE)))
                    }
                }
            } else if (permissionManager.hasPermission(PermissionType.READ_STORAGE)) {
                onGranted()
            } else {
                setStopAction {
                    if (permissionManager.hasPermission(PermissionType.READ_STORAGE)) {
                        emitAndSendEvent {
                            NavigationCommand.Navigate(FileExplorerScreenDestination.buildRoute(FileExplorerMode.MOVE_MEDIA))
                        }
                    }
                }
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        PermissionScreenDestination.createRoute(arrayOf(PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE))
                    )
                }
            }
        }
    }

    /**
     * Reached only before Android 11, through processSelection; after a denial no stop action is
     * left, so nothing runs when the user comes back.
     */
    private fun checkWritePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.hasPermission(PermissionType.WRITE_STORAGE)) onGranted()
            else emitAndSendEvent {
                NavigationCommand.Navigate(PermissionScreenDestination.createRoute(arrayOf(PermissionType.WRITE_STORAGE)))
            }
        }
    }

    /**
     * Progress is turned on first on the io dispatcher. A preview delete hands off to
     * deleteSelected. Otherwise the current batch is deleted or trashed, and the next chunk is
     * queued, or, when none remain, the interstitial flow finishes the run.
     */
    private fun refreshAfterDelete() {
        viewModelScope.launch(dispatcher.io) {
            updateUiState { copy(isInProgress = true) }
            if (isDeleting) {
                isDeleting = false
                deleteSelected()
                return@launch
            }
            if (groupedByFolder) {
                melnoLiaCore.deleteMedia(selectedItems)
            } else {
                melnoLiaCore.moveToTrash(selectedItems)
            }
            if (pendingChunks.isEmpty()) {
                showInterstitialAndThen { updateUiState { copy(isInProgress = false) } }
            } else {
                queueChunkedList()
            }
        }
    }

    /**
     * The toast reads selectionCount before this method resets it to 0, so this order keeps the
     * reported count.
     */
    private suspend fun reloadMedia(showToast: Boolean) {
        if (showToast) showDeleteSuccess(currentState.selectionCount)
        updateUiState { copy(hasSelection = false, isAllSelected = false, selectionCount = 0) }
        if (isDeleting) {
            isDeleting = false
            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        selectedItems = emptyList()
        loadMediaSuspend()
    }

    /**
     * The message names videos for the Videos type and images for every other type.
     */
    fun showDeleteSuccess(count: Int) {
        val message = stringResource.get(
            StringResourceIds.deletion_success_description,
            count,
            stringResource.get(if (isVideoType()) StringResourceIds.lb_videos else StringResourceIds.lb_images)
        )
        updateUiState { copy(toastMessage = message) }
    }

    /**
     * Android 11 and later go through system requests in chunks; older versions delete directly
     * after the write permission check.
     */
    private fun processSelection(items: List<MediaEntity>) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastAndroid11()) {
                // Delete requests are issued in batches of at most 2000 items
                pendingChunks.addAll(items.chunked(2000))
                queueChunkedList()
            } else {
                checkWritePermission { refreshAfterDelete() }
            }
        }
    }

    /**
     * Same delete step as refreshAfterDelete, but the finishing action also navigates back and
     * sets noMediaFound from the list held when that action runs.
     */
    private suspend fun deleteSelected() {
        if (groupedByFolder) {
            melnoLiaCore.deleteMedia(selectedItems)
        } else {
            melnoLiaCore.moveToTrash(selectedItems)
        }
        if (pendingChunks.isEmpty()) {
            showInterstitialAndThen {
                emitAndSendEvent { NavigationCommand.NavigateBack }
                updateUiState { copy(isInProgress = false, noMediaFound = mediaList.isEmpty()) }
            }
        } else {
            queueChunkedList()
        }
    }

    /**
     * Flips the favorite flag of the item at index and saves it through melnoLiaCore. index must
     * point to a MediaEntity in mediaList, or the cast fails.
     */
    private suspend fun setSelectionAt(index: Int, currentValue: Boolean) {
        mutex.withLock {
            val list = currentState.mediaList.toMutableList()
            list[index] = (list[index] as MediaEntity).copy(favourite = !currentValue)
            updateUiState { copy(mediaList = list) }
            // The cast fails if the index is -1, as it is when toggleEntitySelection finds no
            // matching id; the save runs after the UI update and still inside the lock.
            melnoLiaCore.updateFavorite(list[index] as MediaEntity)
        }
    }

    /**
     * Sets the row's flag to the opposite of currentValue in mediaList, flips the cached copy in
     * mediaByFolder, recomputes the totals and refreshes the row's section header.
     */
    private suspend fun toggleSelectionAt(index: Int, currentValue: Boolean) {
        mutex.withLock {
            val item = currentState.mediaList[index]
            val list = currentState.mediaList.toMutableList()
            list[index] = (list[index] as MediaEntity).copy(isSelected = !currentValue)
            if (item is MediaEntity) {
                // This flips the stored flag whatever currentValue is, so the cache and mediaList
                // agree only while they started equal.
                toggleEntityAtPositionStatic(item)
            }
            // Counts every folder, so items selected in a folder not on screen still add to
            // selectionCount.
            val selectedCount = mediaByFolder.values.sumOf { folder -> folder.count { it.isSelected } }
            updateUiState {
                val hasSelection = selectedCount > 0
                val isAllSelected = selectedCount == list.filterIsInstance<MediaEntity>().size
                val selectedSize = formatter.format(
                    list.filter { it is MediaEntity && it.isSelected }.sumOf { (it as MediaEntity).size },
                    showUnit = true
                )
                copy(
                    hasSelection = hasSelection,
                    isAllSelected = isAllSelected,
                    selectionCount = selectedCount,
                    selectedSize = selectedSize,
                    mediaList = updateFolderSelection(list, list[index] as MediaEntity)
                )
            }
        }
    }

    /**
     * Looks up the row by id and then changes its favourite flag through setSelectionAt.
     */
    private suspend fun toggleEntitySelection(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        val index = currentState.mediaList.indexOfFirst { it is MediaEntity && it.id == mediaEntityModel.id }
        setSelectionAt(index, currentValue)
    }

    /**
     * Updates only mediaByFolder. If any item has no parent path, the return leaves the whole
     * function with no folder changed; folders missing from the cache are skipped.
     */
    fun selectItems(selectedItems: List<MediaEntity>, shouldSelect: Boolean) {
        val grouped = selectedItems.groupBy { entity -> File(entity.path).parent ?: return }

        for ((folderPath, itemsInFolder) in grouped) {
            val originalList = mediaByFolder[folderPath]?.toMutableList() ?: continue
            val updatedList = originalList.map { original ->
                if (itemsInFolder.firstOrNull { it.id == original.id } != null) {
                    original.copy(isSelected = shouldSelect)
                } else original
            }.toMutableList()

            mediaByFolder[folderPath] = updatedList
        }
    }

    /**
     * Index 0 is taken to be the All entry. That entry is stamped with System.currentTimeMillis,
     * so the descending sort puts it first unless some folder's dateModified is later than load
     * time.
     */
    fun selectFolderAt(index: Int) {
        val key = currentState.foldersList[index].directoryPath
        val selectedList = if (index == 0) {
            mediaByFolder.values.flatten()
        } else mediaByFolder[key]

        if (!selectedList.isNullOrEmpty()) {
            val filteredMedia = selectedList.filter {
                if (isVideoType()) it.isVideo else it.isImage
            }

            // isAllMediaSelected picks the name-and-date sectioning; otherwise rows are sectioned
            // by size.
            val finalList = if (currentState.isAllMediaSelected) {
                filteredMedia.sortByDate()
            } else {
                filteredMedia.sortBySize()
            }

            updateUiState { copy(isInProgress = false, noMediaFound = finalList.isEmpty(), mediaList = finalList) }
        } else {
            // An empty or missing folder only sets noMediaFound; the mediaList on screen stays as
            // it was.
            updateUiState { copy(isInProgress = false, noMediaFound = true) }
        }
    }

    /**
     * Marks the action as performed, reloads with a toast, then registers action as the start
     * action before the ad state is started or stop() is called. markActionPerformed is reached
     * through StorageViewModel's scope.
     */
    private fun showInterstitialAndThen(action: () -> Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"
            with(StorageViewModel) { storage.markActionPerformed() }
            reloadMedia(true)
            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(action)
            // A true result from onBarcode for the STORAGE module and INTERSTITIAL type starts the
            // load state under the st_del_ad tag.
            if (adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)) {
                startWith(AdState.LoadState(adTag = tag))
            } else {
                stop()
            }
        }
    }

    /**
     * Sends one chunk as a delete or trash IntentSender. The next chunk is sent only when
     * refreshAfterDelete or deleteSelected is called again.
     */
    private fun queueChunkedList() {
        viewModelScope.launch {
            // Taking from an empty queue gives an empty batch, which leads to a final reload with
            // a toast.
            selectedItems = pendingChunks.removeFirstOrNull() ?: emptyList()
            if (selectedItems.isNotEmpty()) {
                val uris = selectedItems.map { entity ->
                    if (shouldUseContentUri()) {
                        if (entity.isVideo) getVideoUri(entity.id) else getImageUri(entity.id)
                    } else Uri.parse(entity.uri)
                }
                emitAndSendEvent {
                    NavigationCommand.LaunchIntentSender(
                        if (groupedByFolder) intentBuilder.buildDeleteRequest(uris)
                        else intentBuilder.buildTrashRequest(uris)
                    )
                }
            } else {
                reloadMedia(true)
            }
        }
    }

    /**
     * Takes only the first emission of allMedia; when it is null, no state changes, including
     * isInProgress.
     */
    private suspend fun loadMediaSuspend() {
        val savedState = melnoLiaCore.allMedia().firstOrNull()
        if (savedState != null) {
            mediaState = savedState
            // Both sources are narrowed to MediaEntity rows, so any headers in them are dropped
            // before regrouping.
            val rawMedia = (if (currentState.isAllMediaSelected) mediaState.mediaByDate else mediaState.mediaBySize)
                .filterIsInstance<MediaEntity>().toMutableList()
            // Only Images and Videos are filtered here; other types keep every entity until the
            // section filter below.
            val filteredMedia = when (mediaType) {
                MediaType.Images -> rawMedia.filter { it.isImage }.toMutableList()
                MediaType.Videos -> rawMedia.filter { it.isVideo }.toMutableList()
                else -> rawMedia
            }

            mediaByFolder = filteredMedia.groupBy { model ->
                File(model.path).parent ?: "Unknown"
            }
                .mapValues { it.value.toMutableList() }
                .toMutableMap()

            // Each folder is shown by its last path segment, with count, byte total, formatted
            // size and newest modification time.
            val folderList = mediaByFolder.map { (path, items) ->
                val name = File(path).name
                val totalSize = items.sumOf { it.size }
                // groupBy never makes an empty group, so the 0L fallback is not reached here.
                val lastModified = items.maxOfOrNull { it.dateModified } ?: 0L
                ListModel(
                    name,
                    items.size,
                    totalSize,
                    formatter.format(totalSize, showUnit = true),
                    path,
                    lastModified
                )
            }.toMutableList()

            // Sums counts and sizes over every folder; its path is the literal All and its date is
            // the current time.
            val allItem = ListModel(
                stringResource.get(StringResourceIds.all),
                mediaByFolder.values.sumOf { it.size },
                mediaByFolder.values.flatten().sumOf { it.size },
                formatter.format(mediaByFolder.values.flatten().sumOf { it.size }, showUnit = true),
                "All",
                System.currentTimeMillis()
            )

            folderList.add(0, allItem)
            // For example, folders dated 100 and 300 and the All entry dated now sort as All, then
            // 300, then 100.
            val sortedFolders = folderList.sortedByDescending { it.dateModified }
            val sections = if (currentState.isAllMediaSelected) {
                mediaByFolder.values.flatten().filter {
                    if (isVideoType()) it.isVideo else it.isImage
                }.sortByDate()
            } else {
                mediaByFolder.values.flatten().filter {
                    if (isVideoType()) it.isVideo else it.isImage
                }.sortBySize()
            }

            // With no sections, the previous mediaList and foldersList stay in state; only the
            // flags change.
            if (sections.isEmpty()) {
                updateUiState { copy(isInProgress = false, noMediaFound = true) }
            } else {
                updateUiState {
                    copy(isInProgress = false, noMediaFound = false, mediaList = sections, foldersList = sortedFolders)
                }
            }
        }
    }

    /**
     * Runs the stop action checkStoragePermission may have registered before sending the user to
     * the permission screen.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * Groups by name, not by date, and orders the groups by the first item's dateModified. For
     * example, IMG dated 5 and 9 plus DOC dated 7 give header DOC, DOC, header IMG, IMG, IMG.
     */
    fun List<MediaEntity>.sortByDate(): List<MediaModel> {
        val finalList = mutableListOf<MediaModel>()
        val grouped = groupBy { it.name }
        val sortedGroups = grouped.values.toList().sortedByDescending { it[0].dateModified }

        for (group in sortedGroups) {
            finalList.add(MediaSelection(group[0].name))
            finalList.addAll(group)
        }
        return finalList
    }

    fun List<MediaEntity>.sortBySize(): List<MediaModel> {
        val finalList = mutableListOf<MediaModel>()
        // Large is over 20 MiB, medium is 5 MiB to 20 MiB inclusive, and small is under 5 MiB;
        // exactly 20 MiB (20971520 bytes) is medium. Each band is sorted largest first, and empty
        // bands get no header.
        val large = filter { it.size > 20 * 1024 * 1024 }.sortedByDescending { it.size }
        val medium = filter { it.size in 5 * 1024 * 1024..20 * 1024 * 1024 }.sortedByDescending { it.size }
        val small = filter { it.size < 5 * 1024 * 1024 }.sortedByDescending { it.size }

        if (large.isNotEmpty()) {
            finalList.add(MediaSelection("LARGE", type = SizeCategory.LARGE))
            finalList.addAll(large)
        }
        if (medium.isNotEmpty()) {
            finalList.add(MediaSelection("MEDIUM", type = SizeCategory.MEDIUM))
            finalList.addAll(medium)
        }

        if (small.isNotEmpty()) {
            finalList.add(MediaSelection("SMALL", type = SizeCategory.SMALL))
            finalList.addAll(small)
        }

        return finalList
    }

    /**
     * Replaces every folder list with new copies; the displayed mediaList keeps its old flags.
     */
    private fun selectAllMedia(shouldSelect: Boolean) {
        for ((key, value) in mediaByFolder) {
            mediaByFolder[key] = value.map { media ->
                media.copy(isSelected = shouldSelect)
            }.toMutableList()
        }
    }

    /**
     * Changes the cached folder list in place; an item with no parent, an unknown folder or an id
     * that isn't found is ignored.
     */
    fun toggleEntityAtPositionStatic(mediaItem: MediaEntity) {
        val folderPath = File(mediaItem.path).parent ?: return
        val targetList = mediaByFolder[folderPath] ?: return
        val index = targetList.indexOfFirst { it.id == mediaItem.id }
        if (index != -1) {
            targetList[index] = targetList[index].copy(isSelected = !targetList[index].isSelected)
        }
    }

    /**
     * Sets the matching header's isAllMediaSelected to whether every row in item's group is
     * selected, treating an empty group as all selected. The list is changed in place and
     * returned.
     */
    private fun updateFolderSelection(
        updatedList: MutableList<Any?>,
        item: MediaEntity
    ): List<Any?> {
        val itemsOfSameGroup = updatedList
            .filterIsInstance<MediaEntity>()
            .filter {
                getSizeCategory(it, currentState.isAllMediaSelected) ==
                    getSizeCategory(item, currentState.isAllMediaSelected)
            }

        val allSelected = itemsOfSameGroup.isEmpty() || itemsOfSameGroup.all { it.isSelected }

        // The header is found by comparing its title with getSizeCategory's result; if no title
        // matches, nothing changes.
        val headerIndex = updatedList.indexOfFirst {
            it is MediaSelection && it.title == getSizeCategory(item, currentState.isAllMediaSelected)
        }
        if (headerIndex >= 0) {
            val header = updatedList[headerIndex] as MediaSelection
            updatedList[headerIndex] = header.copy(isAllMediaSelected = allSelected)
        }

        return updatedList
    }

    /**
     * Finds the row by id; index -1 from a missing id makes the indexing in toggleSelectionAt
     * throw.
     */
    private suspend fun toggleEntityAtPosition(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        val index = currentState.mediaList.indexOfFirst { it is MediaEntity && it.id == mediaEntityModel.id }
        toggleSelectionAt(index, currentValue)
    }

    // What ActionHandler, which applies each MediaListAction from outside the class, reaches.
    fun getMediaState(): MediaState = mediaState
    fun setSelectedItems(items: List<MediaEntity>) { selectedItems = items }
    /**
     * The wrappers from here on give ActionHandler access to private steps; each only forwards its
     * arguments.
     */
    suspend fun toggleSelectionAtStatic(index: Int, currentValue: Boolean) = toggleSelectionAt(index, currentValue)
    suspend fun setSelectionAtStatic(index: Int, currentValue: Boolean) = setSelectionAt(index, currentValue)
    suspend fun toggleEntityAtPositionStatic(mediaEntityModel: MediaEntity, currentValue: Boolean) =
        toggleEntityAtPosition(mediaEntityModel, currentValue)
    suspend fun toggleEntitySelectionStatic(mediaEntityModel: MediaEntity, currentValue: Boolean) =
        toggleEntitySelection(mediaEntityModel, currentValue)
    /**
     * Goes through updateState rather than updateUiState, with the whole state passed to the
     * lambda.
     */
    fun updateUi(update: (AllMediaState) -> AllMediaState) = updateState(update)
    /**
     * Sets whether later deletes remove media outright or move it to trash.
     */
    fun setGroupedByFolder(value: Boolean) { groupedByFolder = value }
    fun isGroupedByFolder() = groupedByFolder
    fun setDeleting(value: Boolean) { isDeleting = value }
    fun isDeleting() = isDeleting
    fun getDialogProvider() = dialogProvider
    fun getStringResource() = stringResource
    fun getEventTracker() = eventLogger
    fun getPremiumManager() = subscriptionRepository
    fun getExperiments() = experiments
    fun getFeatureUsageTracker() = featureUsageChecker
    fun getLockAuthenticator() = lockAuthenticator
    /** Selects or clears (the opposite of isSelected) the folder named folderName and the media under it. */
    fun openFolder(folderName: String, isSelected: Boolean) = selectFolder(folderName, isSelected)
    /** Runs the actions left waiting for the lock's authentication (the move into the locked folder). */
    fun onResume() {
        // Runs the pending stop action first and only then calls release.
        viewModelScope.launch {
            runStopAction()
            release()
        }
    }
    fun showDialogStatic(configuration: DialogConfiguration?) = showDialog(configuration)
    fun selectAllStatic(isAllMediaSelected: Boolean) = selectAll(isAllMediaSelected)
    fun refreshAfterDeleteStatic() = refreshAfterDelete()
    fun startDeleteStatic(isInPreview: Boolean) = startDelete(isInPreview)
    /**
     * onGranted runs only when the permission is already held.
     */
    fun runWithPermission(onGranted: () -> Unit) = checkStoragePermission(onGranted)
    fun showPremiumScreen() = showStoragePermissionRationale()
    /**
     * Gives callers a way to reload without the progress handling onStart adds.
     */
    suspend fun loadMedia() = loadMediaSuspend()
    suspend fun reloadMediaSuspend(showToast: Boolean) = reloadMedia(showToast)

    /** The confirmation closed: its dialog goes, and so does the progress shown for it. */
    fun clearLoadingFlagsStatic() = updateUiState { copy(dialogConfiguration = null, isInProgress = false) }
}
