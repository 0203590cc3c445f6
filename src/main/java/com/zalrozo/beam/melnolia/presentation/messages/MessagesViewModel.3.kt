package com.zalrozo.beam.melnolia.presentation.messages

import app.ads2.AdType as AdFormat
import app.ads2.AdModule as AdPlacement
import app.scanner2.ScannerHost as AdRepository
import adevents.AdEvent
import analytics.EventLogger
import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import cleaner.ClutterFlyCore
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import destinations.FeatureDestination
import destinations.MoveDestination
import destinations.PermissionDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import app.reminder2.ReminderPolicy as FeatureUsageChecker
import fileexplorer.FileExplorerMode as Feature
import formatting.Formatter
import intents.IntentProviderHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.resources3.StringResourceIds as Strings
import mediaactions.DeleteIntentBuilder
import mediaactions.MoveProcessor
import app.files.PendingFileStore as SessionRepository
import mediaitems.MediaItem
import app.media.model.MediaSelection
import mediaitems.PageInfo
import mediastore.groupTitle
import mediastore.imageContentUri
import mediastore.isScopedStorage
import mediastore.videoContentUri
import app.ui.util.NavigationCommand as NavigationEvent
import osversion.OsVersionChecker
import strings.StringResource
import app.content.StorageDataSource
import subscription.SubscriptionRepository
import app.permission.api.PermissionManager
import uistate.MediaListUiState
import app.ui.components3.WindowType
import java.util.Locale

class MessagesViewModel(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    private val intentBuilder: DeleteIntentBuilder,
    private val stringResource: StringResource,
    private val eventLogger: EventLogger,
    private val adRepository: AdRepository,
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: StorageDataSource,
    private val formatter: Formatter,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: FeatureUsageChecker,
    private val intentProviderHelper: IntentProviderHelper,
    private val dialogProvider: DialogConfigurations,
    private val sessionRepo: SessionRepository,
    private val moveProcessor: MoveProcessor,
) : BaseViewModel<MediaListUiState>(adConfig = adRepository.adConfig()), DefaultLifecycleObserver {

    private var windowType: WindowType? = null
    private var isInPreview = false

    // Items of the batch that is currently being deleted
    private var itemsToDelete: List<MediaEntity> = emptyList()
    private var pageInfo = PageInfo()
    private val initialUiState: MediaListUiState

    init {
        // The initial state is built once and returned by initialState on every call.
        val isAtLeastAndroid11 = osVersionChecker.isAtLeastAndroid11()
        val mediaType = MediaType.AllMedia()
        val title = stringResource.getString(Strings.messages)
        initialUiState = MediaListUiState(
            title = title,
            isAtLeastAndroid11 = isAtLeastAndroid11,
            mediaType = mediaType,
            showHeader = false,
        )
    }

    private var moveToTrash = true

    // Deletion batches still waiting for the system request
    private val pendingBatches: MutableList<List<MediaEntity>> = ArrayList()
    private val selectionMutex = Mutex()

    init {
        viewModelScope.launch {
            collectMedia()
        }
    }

    private suspend fun toggleFavorite(media: MediaEntity, currentValue: Boolean) {
        val index = currentState().items.indexOfFirst {
            it is MediaEntity && it.id == media.id
        }
        toggleFavoriteAt(index, currentValue)
    }

    private suspend fun toggleFavoriteAt(index: Int, currentValue: Boolean) {
        // The mutex serialises this read-modify-write of items, so two quick taps cannot each copy
        // the same list and overwrite one another.
        selectionMutex.withLock {
            val list = currentState().items.toMutableList()
            // The index must point at a MediaEntity. A lookup miss gives -1, which makes
            // list[index] throw.
            list[index] = (list[index] as MediaEntity).copy(isFavorite = !currentValue)
            updateUiState { copy(items = list) }
            // The UI shows the new favorite value before the core call completes.
            melnoLiaCore.toggleFavorite(list[index] as MediaEntity)
        }
    }

    private fun onFolderSelected(title: String, isSelected: Boolean) {
        viewModelScope.launch(dispatcher.io()) {
            // Media items following a matching folder header take over its new selection
            var inFolder = false
            val list = currentState().items.map { item ->
                when (item) {
                    is MediaSelection -> {
                        // Each header resets inFolder, so only items up to the next header follow
                        // it. Locale.ROOT keeps the case folding independent of the device
                        // language.
                        inFolder = item.title.lowercase(Locale.ROOT) == title.lowercase(Locale.ROOT)
                        // isSelected is the header's state before the tap, so the new state is its
                        // negation.
                        if (inFolder) item.copy(isSelected = !isSelected) else item
                    }

                    is MediaEntity -> if (inFolder) item.copy(isSelected = !isSelected) else item
                    else -> item
                }
            }
            // Only media items count. Folder headers are excluded from the count, the total and
            // the size.
            val count = list.filterIsInstance<MediaEntity>().filter { it.isSelected }.size
            updateUiState {
                val selectedSize = formatter.formatSize(
                    list.filter { it is MediaEntity && it.isSelected }.sumOf { (it as MediaEntity).size },
                    shortForm = true,
                )
                copy(
                    hasSelection = count > 0,
                    isAllSelected = count == list.filterIsInstance<MediaEntity>().size,
                    selectedCount = count,
                    selectedSize = selectedSize,
                    items = list,
                )
            }
        }
    }

    private suspend fun toggleSelectionAt(index: Int, currentValue: Boolean) {
        selectionMutex.withLock {
            val list = currentState().items.toMutableList()
            // currentValue is the state before the tap, so the item gets its negation.
            list[index] = (list[index] as MediaEntity).copy(isSelected = !currentValue)
            var newCount = currentState().selectedCount
            // The count is adjusted by one instead of recounted. This relies on currentValue
            // matching the item's actual state.
            if (currentValue) newCount-- else newCount++
            updateUiState {
                copy(
                    hasSelection = newCount > 0,
                    isAllSelected = newCount == list.filterIsInstance<MediaEntity>().size,
                    selectedCount = newCount,
                    selectedSize = formatter.formatSize(
                        list.filter { it is MediaEntity && it.isSelected }.sumOf { (it as MediaEntity).size },
                        shortForm = true,
                    ),
                    items = syncFolderSelection(list, list[index] as MediaEntity),
                )
            }
        }
    }

    private suspend fun toggleSelection(media: MediaEntity, currentValue: Boolean) {
        val index = currentState().items.indexOfFirst {
            it is MediaEntity && it.id == media.id
        }
        toggleSelectionAt(index, currentValue)
    }

    private fun onSelectAll(isAllMediaSelected: Boolean) {
        viewModelScope.launch(dispatcher.io()) {
            val list = currentState().items.map { item ->
                when (item) {
                    is MediaEntity -> item.copy(isSelected = !isAllMediaSelected)
                    is MediaSelection -> item.copy(isSelected = !isAllMediaSelected)
                    else -> item
                }
            }
            val selected = list.filterIsInstance<MediaEntity>().filter { it.isSelected }
            updateUiState {
                copy(
                    hasSelection = selected.isNotEmpty(),
                    isAllSelected = !isAllMediaSelected,
                    selectedCount = selected.size,
                    selectedSize = formatter.formatSize(selected.sumOf { it.size }, shortForm = true),
                    items = list,
                )
            }
        }
    }

    // Marks the folder header of the item's group as selected when all of its items are selected
    private fun syncFolderSelection(updatedList: MutableList<MediaItem>, item: MediaEntity): List<MediaItem> {
        // Items are grouped by their title under the current grouping, the same title the header
        // carries.
        val group = updatedList.filterIsInstance<MediaEntity>().filter {
            groupTitle(it, currentState().grouping) == groupTitle(item, currentState().grouping)
        }
        val allSelected = group.all { it.isSelected }
        val index = updatedList.indexOfFirst {
            it is MediaSelection && it.title == groupTitle(item, currentState().grouping)
        }
        // Without a matching header the list is returned unchanged.
        if (index >= 0) {
            updatedList[index] = (updatedList[index] as MediaSelection).copy(isSelected = allSelected)
        }
        return updatedList
    }

    private fun requestMovePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            // Android 11 and later need MANAGE_STORAGE. Older versions check READ_STORAGE and ask
            // for read and write together.
            if (osVersionChecker.isAtLeastAndroid11()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    onGranted()
                } else {
                    // The result handler is registered before navigating, so it is in place when
                    // the permission screen returns. On a grant it opens the move feature route
                    // instead of calling onGranted.
                    setOnPermissionResult {
                        if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                            navigate { NavigationEvent.Navigate(FeatureDestination.route(Feature.MOVE_MEDIA)) }
                        }
                    }
                    navigate {
                        NavigationEvent.Navigate(
                            PermissionDestination.route(arrayOf(PermissionType.MANAGE_STORAGE))
                        )
                    }
                }
            } else if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                onGranted()
            } else {
                setOnPermissionResult {
                    if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                        navigate { NavigationEvent.Navigate(FeatureDestination.route(Feature.MOVE_MEDIA)) }
                    }
                }
                navigate {
                    NavigationEvent.Navigate(
                        PermissionDestination.route(
                            arrayOf(PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE)
                        )
                    )
                }
            }
        }
    }

    private fun requestWritePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                onGranted()
            } else {
                navigate {
                    NavigationEvent.Navigate(PermissionDestination.route(arrayOf(PermissionType.WRITE_STORAGE)))
                }
            }
        }
    }

    private fun deleteSelected(isInPreview: Boolean) {
        this.isInPreview = isInPreview
        eventLogger.trackEvent("MMS_MEDIA", mapOf("deletion_count" to itemsToDelete.size))
        // On Android 11 and later requestNextBatch replaces itemsToDelete with each batch. Before
        // that, the whole selection is deleted at once after the write permission check.
        val selected = currentState().items.filterIsInstance<MediaEntity>().filter { it.isSelected }
        itemsToDelete = selected
        startDeletion(selected)
    }

    private fun deleteItems() {
        viewModelScope.launch(dispatcher.io()) {
            updateUiState { copy(isLoading = true) }
            // The flag is cleared before deleteAndClose so that resetSelection, run from
            // showAdThen, does not navigate back. deleteAndClose navigates back itself once the ad
            // is closed.
            if (isInPreview) {
                isInPreview = false
                deleteAndClose()
                return@launch
            }
            if (moveToTrash) {
                // With moveToTrash the paths are trashed. Otherwise the entities are deleted.
                melnoLiaCore.trash(itemsToDelete.map { it.path }, true)
            } else {
                melnoLiaCore.delete(itemsToDelete)
            }
            // The ad and the selection reset happen only after the last batch. Until then the next
            // system request is launched instead.
            if (pendingBatches.isEmpty()) {
                showAdThen {
                    updateUiState { copy(isLoading = false) }
                }
            } else {
                requestNextBatch()
            }
        }
    }

    private fun dismissDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    private fun collectMedia() {
        viewModelScope.launch {
            // Each emission replaces the item list wholesale, including its selection flags.
            melnoLiaCore.observeMedia().collect { items ->
                updateUiState { copy(items = items) }
            }
        }
    }

    private fun requestNextBatch() {
        viewModelScope.launch {
            // The current batch is taken off the queue before its request is launched. An empty
            // queue leaves an empty batch, which ends the deletion by resetting the selection.
            itemsToDelete = pendingBatches.removeFirstOrNull() ?: emptyList()
            if (itemsToDelete.isNotEmpty()) {
                val uris = itemsToDelete.map { entity ->
                    if (isScopedStorage()) {
                        if (entity.isVideo) videoContentUri(entity.id) else imageContentUri(entity.id)
                    } else {
                        Uri.parse(entity.uriString)
                    }
                }
                navigate {
                    NavigationEvent.LaunchIntentSender(
                        if (moveToTrash) intentBuilder.trashRequest(uris) else intentBuilder.deleteRequest(uris)
                    )
                }
            } else {
                resetSelection(true)
            }
        }
    }

    /**
     * The close action is registered before any ad is shown, so it runs whether the ad is shown,
     * cannot be shown (dispatchAdClosed) or fails (onAdFailed).
     */
    private fun showAdThen(action: () -> Unit) {
        viewModelScope.launch {
            setAdTrigger("st_del_ad")
            StorageViewModel.notifyStorageChanged(storage)
            // The selection is reset and the deletion message shown before the ad. The close
            // action only finishes loading or navigates.
            resetSelection(true)
            adRepository.registerAction(AdPlacement.STORAGE)
            setOnAdClosed(action)
            // The action is registered with the placement before canShow is asked.
            if (adRepository.canShow(AdPlacement.STORAGE, AdFormat.INTERSTITIAL)) {
                showAd(AdEvent.ShowInterstitial(screenName()))
            } else {
                dispatchAdClosed()
            }
        }
    }

    private fun openMoveDestination() {
        viewModelScope.launch {
            navigate { NavigationEvent.Navigate(MoveDestination.route(true, false)) }
        }
    }

    private fun startDeletion(items: List<MediaEntity>) {
        viewModelScope.launch {
            // Android 11 and later go through system trash or delete requests. Older versions
            // delete directly once WRITE_STORAGE is granted.
            if (osVersionChecker.isAtLeastAndroid11()) {
                // The system delete request is sent in batches of 2000 items
                pendingBatches.addAll(items.chunked(2000))
                // Only the first batch is requested here. The rest stay queued until deleteItems
                // or deleteAndClose finishes the current one and calls requestNextBatch again.
                requestNextBatch()
            } else {
                requestWritePermission { deleteItems() }
            }
        }
    }

    private fun resetSelection(showToast: Boolean) {
        if (showToast) {
            // The count must be read before the selection counters below are zeroed.
            showDeletionMessage(currentState().selectedCount)
        }
        updateUiState {
            copy(
                isLoading = true,
                hasSelection = false,
                isAllSelected = false,
                selectedCount = 0,
            )
        }
        if (isInPreview) {
            isInPreview = false
            navigate { NavigationEvent.NavigateBack }
        }
        itemsToDelete = emptyList()
        // This is built from state after the update above, so the items keep everything except
        // their selection flags.
        val list = currentState().items.map { item ->
            when (item) {
                is MediaEntity -> item.copy(isSelected = false)
                is MediaSelection -> item.copy(isSelected = false)
                else -> item
            }
        }
        updateUiState { copy(isLoading = false, items = list) }
    }

    private fun showDeletionMessage(count: Int) {
        // The quantity string picks its plural form from count.
        val message = stringResource.getQuantityString(
            Strings.deletion_success_description,
            count,
            stringResource.getString(Strings.lb_images),
        )
        updateUiState { copy(message = message) }
    }

    private suspend fun deleteAndClose() {
        if (moveToTrash) {
            melnoLiaCore.trash(itemsToDelete.map { it.path }, true)
        } else {
            melnoLiaCore.delete(itemsToDelete)
        }
        // Same batch rule as in deleteItems: back navigation waits until no batches remain.
        if (pendingBatches.isEmpty()) {
            showAdThen {
                navigate { NavigationEvent.NavigateBack }
                updateUiState { copy(isLoading = false, isEmpty = items.isEmpty()) }
            }
        } else {
            requestNextBatch()
        }
    }

    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState { copy(isLoading = false, dialogConfiguration = configuration) }
    }

    override fun onAdFailed() {
        dispatchAdClosed()
    }

    override fun onAdShown() {
        updateUiState { copy(isLoading = true) }
    }

    fun clearMessage() {
        updateUiState { copy(message = null) }
    }

    override fun initialState(): MediaListUiState {
        return initialUiState
    }

    fun setWindowType(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
        }
    }

    fun onEvent(event: MediaListEvent) {
        // Every event runs in viewModelScope. The single-item toggles suspend on the selection
        // mutex.
        viewModelScope.launch {
            when (event) {
                is MediaListEvent.MediaSelected -> toggleSelection(event.media, event.isSelected)
                is MediaListEvent.FavoriteClicked -> toggleFavorite(event.media, event.isFavorite)
                is MediaListEvent.FolderSelected -> onFolderSelected(event.title, event.isSelected)
                is MediaListEvent.SelectAll -> onSelectAll(event.isAllSelected)
                is MediaListEvent.Delete -> deleteSelected(event.isInPreview)
                is MediaListEvent.Move -> requestMovePermission { openMoveDestination() }
                is MediaListEvent.ShowDialog -> showDialog(event.configuration)
                is MediaListEvent.DismissDialog -> dismissDialog()
                else -> Unit
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            onScreenResumed()
        }
    }
}
