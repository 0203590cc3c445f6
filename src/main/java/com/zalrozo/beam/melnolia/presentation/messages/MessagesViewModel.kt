/*
 * Runs the screen that lists MMS attachments so the user can select, favourite, trash or delete,
 * move and preview them. Media come from MmsMediaSource through observeMedia, which stores both
 * the folder grouping and the size grouping in mediaGroups and pushes the active one into the
 * state's items. Screen input arrives through onEvent: MediaListEvent values go to a `when` here,
 * and MediaListAction values go to a fresh ActionHandler that calls back into the public members
 * at the end of the class. On Android 11 and later, deletion goes through system requests one
 * batch at a time. pendingBatches holds the batches still waiting, itemsToDelete holds the current
 * one, and each DeleteItems action finishes a batch and asks for the next; the last batch is
 * followed by an interstitial ad attempt. Permission and premium detours store a follow-up with
 * setStopAction, and onResume triggers it through runStopAction once the other screen returns.
 */
package com.zalrozo.beam.melnolia.presentation.messages

import app.ads2.AdType
import app.ads2.AdModule
import app.scanner2.ScannerHost as AdRepository
import app.ads.banner.AdState
import analytics.EventLogger
import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.state4.StateViewModel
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
import app.media.util.getImageContentUri as imageContentUri
import storage.StorageVersionChecker.isScopedStorage
import app.media.util.getVideoContentUri as videoContentUri
import app.ui.util.NavigationCommand as NavigationEvent
import osversion.OsVersionChecker
import strings.StringResource
import app.storage3.KeyValueStore2 as StorageDataSource
import subscription.SubscriptionRepository
import app.permission.api.PermissionManager
import app.media7.MediaState as MediaListUiState
import app.ui.components3.WindowType
import java.util.Locale
import app.account.ModuleType
import android.content.Intent
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.destinations.FileExplorerScreenDestination
import app.destinations.MediaInformationDialogDestination
import app.destinations.MessagesListPreviewDestination
import experiments.ExperimentKey
import fileexplorer.FileExplorerMode as CopyMediaType
import kotlinx.coroutines.flow.first
import app.media7.MediaState
import app.ui.util.NavigationCommand
import app.resources3.StringResourceIds
import app.storage2.MediaKind
import app.media7.ImageModel as GridItem
import javax.inject.Inject
import formatting.BytesFormatter
import app.destinations.SubscriptionScreenDestination
import app.imageutil.groupByFolderSorted
import app.imageutil.groupBySizeCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import mms.MmsMediaSource

/**
 * Takes two input types, MediaListEvent and MediaListAction. MediaListUiState and MediaState alias
 * the same state class, so both sets of field names live on one state object. The base class gets
 * adRepository.overlay as its stateSource.
 */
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
) : StateViewModel<MediaListUiState, NavigationEvent>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    private var windowType: WindowType? = null
    /**
     * True while a delete was started from the preview screen. deleteItems reads it to choose
     * deleteAndClose, and resetSelection reads it to navigate back. Each of the two resets it to
     * false once it has acted on it. setPreviewing sets it from ViewItem and OnClosePreviewClick.
     */
    private var isInPreview = false

    // Items of the batch that is currently being deleted
    private var itemsToDelete: List<MediaEntity> = emptyList()
    private var pageInfo = PageInfo()
    /**
     * Built once in the first init block and returned by the initialState override, so the base
     * class starts from the messages title, the Android 11 flag and the all-media type.
     */
    private val initialUiState: MediaListUiState

    init {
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

    /**
     * Chooses trash over permanent delete for every batch: the system request in requestNextBatch
     * and the core call in deleteItems and deleteAndClose. OnDeleteClick sets it through
     * setAllMedia before the dialog text is picked, and isAllMedia reads it back.
     */
    private var moveToTrash = true

    // Deletion batches still waiting for the system request
    private val pendingBatches: MutableList<List<MediaEntity>> = ArrayList()
    /**
     * Serialises the read-modify-write of the item list in toggleFavoriteAt, toggleSelectionAt,
     * onFolderSelected and onSelectAll. Each of them reads currentState().items inside the lock,
     * so a second tap waits and builds on the first tap's result. Mutex is not reentrant, so none
     * of these may call another while it holds the lock.
     */
    private val selectionMutex = Mutex()

    init {
        // Starts media collection as soon as the view model exists. collectMedia launches its own
        // coroutine, so this outer launch completes at once.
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

    /**
     * index points into currentState().items and must refer to a MediaEntity, because the cast
     * below fails on headers and on other item kinds. currentValue is the flag before the tap, so
     * false becomes true. The state is published before melnoLiaCore.toggleFavorite runs, so the
     * star changes on screen before the stored value is written.
     */
    private suspend fun toggleFavoriteAt(index: Int, currentValue: Boolean) {
        selectionMutex.withLock {
            val list = currentState().items.toMutableList()
            list[index] = (list[index] as MediaEntity).copy(isFavorite = !currentValue)
            updateUiState { copy(items = list) }
            melnoLiaCore.toggleFavorite(list[index] as MediaEntity)
        }
    }

    /**
     * isSelected is the header's value before the tap; the header and its media get the opposite
     * value. The work runs on the io dispatcher under selectionMutex, so callers return before the
     * list changes.
     */
    private fun onFolderSelected(title: String, isSelected: Boolean) {
        viewModelScope.launch(dispatcher.io()) { selectionMutex.withLock {
            // Media items following a matching folder header take over its new selection
            var inFolder = false
            // Walks the items in order, and each header decides the flag for the media after it,
            // up to the next header. Example: [header "Chat", a, b, header "Work", c] with title
            // "chat" and isSelected false. The Chat header, a and b become selected; the Work
            // header sets inFolder back to false, so c keeps its value. Media before the first
            // header are never touched.
            val list = currentState().items.map { item ->
                when (item) {
                    is MediaSelection -> {
                        // Compared in lower case with Locale.ROOT, so the match does not depend on
                        // the device language.
                        inFolder = item.title.lowercase(Locale.ROOT) == title.lowercase(Locale.ROOT)
                        if (inFolder) item.copy(isSelected = !isSelected) else item
                    }

                    is MediaEntity -> if (inFolder) item.copy(isSelected = !isSelected) else item
                    else -> item
                }
            }
            // The count is recounted over the whole new list rather than adjusted, because a
            // folder can hold any mix of selected and unselected media before the tap.
            val count = list.filterIsInstance<MediaEntity>().filter { it.isSelected }.size
            updateUiState {
                val selectedSize = formatter.formatSize(
                    list.filter { it is MediaEntity && it.isSelected }.sumOf { (it as MediaEntity).size },
                    shortForm = true,
                )
                // isAllSelected compares against every media item in the list, so one unselected
                // item in another folder keeps it false. Example: 5 media with 3 selected after
                // the tap gives hasSelection true, isAllSelected false and selectedCount 3.
                copy(
                    hasSelection = count > 0,
                    isAllSelected = count == list.filterIsInstance<MediaEntity>().size,
                    selectedCount = count,
                    selectedSize = selectedSize,
                    items = list,
                )
            }
        } }
    }

    /**
     * Unlike onFolderSelected, this moves the previous selectedCount by one instead of recounting.
     * selectedCount 3 with currentValue true gives 2; with currentValue false it gives 4.
     */
    private suspend fun toggleSelectionAt(index: Int, currentValue: Boolean) {
        selectionMutex.withLock {
            val list = currentState().items.toMutableList()
            list[index] = (list[index] as MediaEntity).copy(isSelected = !currentValue)
            // Read inside the lock, so two quick taps go 3 → 4 → 5 instead of both starting from
            // 3.
            var newCount = currentState().selectedCount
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

    /**
     * Finds the entity by id because each edit replaces entries with copies. Preview taps and
     * MediaListEvent.MediaSelected come through here, since they carry the entity rather than its
     * index.
     */
    private suspend fun toggleSelection(media: MediaEntity, currentValue: Boolean) {
        val index = currentState().items.indexOfFirst {
            it is MediaEntity && it.id == media.id
        }
        toggleSelectionAt(index, currentValue)
    }

    /**
     * isAllMediaSelected is the state before the tap. Every media item and header is set to its
     * negation, so true clears everything and false selects everything. Other item kinds are left
     * as they are.
     */
    private fun onSelectAll(isAllMediaSelected: Boolean) {
        viewModelScope.launch(dispatcher.io()) { selectionMutex.withLock {
            val list = currentState().items.map { item ->
                when (item) {
                    is MediaEntity -> item.copy(isSelected = !isAllMediaSelected)
                    is MediaSelection -> item.copy(isSelected = !isAllMediaSelected)
                    else -> item
                }
            }
            // This list feeds the count, the size and hasSelection. After a clear it is empty,
            // which gives count 0 and the formatted size of zero bytes.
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
        } }
    }

    // Marks the folder header of the item's group as selected when all of its items are selected
    private fun syncFolderSelection(updatedList: MutableList<MediaItem>, item: MediaEntity): List<MediaItem> {
        // The group is built with the state's current grouping, so which items count as the tapped
        // item's group depends on currentState().grouping at the moment of the tap. Example: three
        // media in a group with two selected gives the header false; selecting the third gives
        // true. Here the header is matched by exact title, while onFolderSelected compares titles
        // case-insensitively.
        val group = updatedList.filterIsInstance<MediaEntity>().filter {
            groupTitle(it, currentState().grouping) == groupTitle(item, currentState().grouping)
        }
        val allSelected = group.all { it.isSelected }
        val index = updatedList.indexOfFirst {
            it is MediaSelection && it.title == groupTitle(item, currentState().grouping)
        }
        // A group with no header in the list leaves the list unchanged.
        if (index >= 0) {
            updatedList[index] = (updatedList[index] as MediaSelection).copy(isSelected = allSelected)
        }
        return updatedList
    }

    /**
     * Android 11 and later needs MANAGE_STORAGE. Older versions check READ_STORAGE but ask for
     * READ and WRITE together. If the permission is already held, onGranted runs at once in this
     * coroutine. Otherwise it runs only if the re-check after the permission screen finds the
     * permission granted, and a denial leaves it unrun.
     */
    private fun requestMovePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastAndroid11()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    onGranted()
                } else {
                    // The result handler is registered before navigating, so it is in place when
                    // the permission screen returns. On a grant it calls onGranted.
                    setOnPermissionResult {
                        if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                            onGranted()
                        }
                    }
                    emitAndSendEvent {
                        NavigationEvent.Navigate(
                            PermissionDestination.route(arrayOf(PermissionType.MANAGE_STORAGE))
                        )
                    }
                }
            } else if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                onGranted()
            } else {
                // Same order as the Android 11 branch: the re-check handler is stored first, then
                // the permission screen is opened.
                setOnPermissionResult {
                    if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                        onGranted()
                    }
                }
                emitAndSendEvent {
                    NavigationEvent.Navigate(
                        PermissionDestination.route(
                            arrayOf(PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE)
                        )
                    )
                }
            }
        }
    }

    /**
     * Used only by startDeletion below Android 11. There no system delete request is sent, and
     * deleteItems runs directly once WRITE_STORAGE is held.
     */
    private fun requestWritePermission(onGranted: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                onGranted()
            } else {
                setOnPermissionResult {
                    if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                        onGranted()
                    }
                }
                emitAndSendEvent {
                    NavigationEvent.Navigate(PermissionDestination.route(arrayOf(PermissionType.WRITE_STORAGE)))
                }
            }
        }
    }

    /**
     * Takes a snapshot of the selection before any request goes out. On Android 11 and later,
     * requestNextBatch soon replaces itemsToDelete with the first batch, so the full snapshot only
     * feeds the logged count there. Below Android 11 the whole snapshot is what deleteItems
     * removes.
     */
    private fun deleteSelected(isInPreview: Boolean) {
        this.isInPreview = isInPreview
        val selected = currentState().items.filterIsInstance<MediaEntity>().filter { it.isSelected }
        itemsToDelete = selected
        eventLogger.trackEvent("MMS_MEDIA", mapOf("deletion_count" to itemsToDelete.size))
        startDeletion(selected)
    }

    /**
     * Carries out the core deletion for itemsToDelete after the system request (Android 11+) or
     * the write permission (older) has been granted. It is reached through confirmAndDeleteFor
     * from the DeleteItems action, or from requestWritePermission.
     */
    private fun deleteItems() {
        viewModelScope.launch(dispatcher.io()) {
            updateUiState { copy(isLoading = true) }
            // Checked and cleared first. With several batches, only the first one goes through
            // deleteAndClose, because later DeleteItems calls find the flag already false and take
            // the list-keeping branch.
            if (isInPreview) {
                isInPreview = false
                deleteAndClose()
                return@launch
            }
            if (moveToTrash) {
                // Trash takes the items' paths with the flag true; permanent delete takes the
                // entities themselves.
                melnoLiaCore.trash(itemsToDelete.map { it.path }, true)
            } else {
                melnoLiaCore.delete(itemsToDelete)
            }
            // pendingBatches holds the batches after the one just handled. Example: 4500 items
            // leave two batches after the first, so requestNextBatch runs. The ad step runs only
            // after the 500-item batch, and its action clears isLoading.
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
            // Each emission replaces items outright. The collection lives as long as
            // viewModelScope.
            melnoLiaCore.observeMedia().collect { items ->
                updateUiState { copy(items = items) }
            }
        }
    }

    /**
     * Moves the next batch from pendingBatches into itemsToDelete and asks the system to trash or
     * delete it through an intent sender; a granted result comes back as a DeleteItems action. An
     * empty queue resets the selection and shows the success message.
     */
    private fun requestNextBatch() {
        viewModelScope.launch {
            itemsToDelete = pendingBatches.removeFirstOrNull() ?: emptyList()
            if (itemsToDelete.isNotEmpty()) {
                // With scoped storage the URI is built from the media id, in the video or the
                // image collection according to isVideo. Otherwise the stored uriString is parsed
                // as it is.
                val uris = itemsToDelete.map { entity ->
                    if (isScopedStorage()) {
                        if (entity.isVideo) videoContentUri(entity.id) else imageContentUri(entity.id)
                    } else {
                        Uri.parse(entity.uriString)
                    }
                }
                emitAndSendEvent {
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
     * The selection is reset, with the success message, before the ad is asked for, so the list is
     * already cleared behind the ad. The action is stored with setStartAction before onBarcode is
     * called. When onBarcode returns true, an ad load state carrying tag is started; otherwise
     * stop() is called.
     */
    private fun showAdThen(action: () -> Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"
            // with(StorageViewModel) brings that object's scope in, so markActionPerformed
            // resolves there as a member extension on storage.
            with(StorageViewModel) { storage.markActionPerformed() }
            resetSelection(true)
            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(action)
            // The action is registered with the module before the ad is asked for.
            if (adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)) {
                startWith(AdState.LoadState(adTag = tag))
            } else {
                stop()
            }
        }
    }

    private fun openMoveDestination() {
        viewModelScope.launch {
            emitAndSendEvent { NavigationEvent.Navigate(MoveDestination.route(true, false)) }
        }
    }

    /**
     * Example: 4500 selected items become batches of 2000, 2000 and 500. The first batch is
     * requested at once, and each later one after the previous DeleteItems. Below Android 11 there
     * is no batching.
     */
    private fun startDeletion(items: List<MediaEntity>) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastAndroid11()) {
                // The system delete request is sent in batches of 2000 items
                pendingBatches.addAll(items.chunked(2000))
                requestNextBatch()
            } else {
                requestWritePermission { deleteItems() }
            }
        }
    }

    /**
     * The message is built first because it reads selectedCount, which the update below sets to 0.
     * In preview mode the flag is cleared and the screen navigates back. isLoading is true while
     * the list is rebuilt and false again when the cleared list is published.
     */
    private fun resetSelection(showToast: Boolean) {
        if (showToast) {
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
            emitAndSendEvent { NavigationEvent.NavigateBack }
        }
        itemsToDelete = emptyList()
        // Read after the first update, which changed only flags, so the same items get deselected.
        val list = currentState().items.map { item ->
            when (item) {
                is MediaEntity -> item.copy(isSelected = false)
                is MediaSelection -> item.copy(isSelected = false)
                else -> item
            }
        }
        updateUiState { copy(isLoading = false, items = list) }
    }

    /**
     * Puts the count into the success text together with the images label. clearMessage, also
     * reached through onToastShown, removes it again.
     */
    private fun showDeletionMessage(count: Int) {
        val message = stringResource.getString(
            Strings.deletion_success_description,
            count,
            stringResource.getString(Strings.lb_images),
        )
        updateUiState { copy(message = message) }
    }

    /**
     * Preview form of deleteItems: the same core call and batch check, but the ad action navigates
     * back and sets isEmpty from the remaining items. resetSelection inside showAdThen does not
     * navigate back on this path, because deleteItems cleared isInPreview before calling here. The
     * back step therefore comes only from this action.
     */
    private suspend fun deleteAndClose() {
        if (moveToTrash) {
            melnoLiaCore.trash(itemsToDelete.map { it.path }, true)
        } else {
            melnoLiaCore.delete(itemsToDelete)
        }
        if (pendingBatches.isEmpty()) {
            showAdThen {
                emitAndSendEvent { NavigationEvent.NavigateBack }
                updateUiState { copy(isLoading = false, isEmpty = items.isEmpty()) }
            }
        } else {
            requestNextBatch()
        }
    }

    /**
     * Shows the dialog and clears isLoading in the same update. dismissDialog sets
     * dialogConfiguration to null to mean no dialog.
     */
    private fun showDialog(configuration: DialogConfiguration) {
        updateUiState { copy(isLoading = false, dialogConfiguration = configuration) }
    }

    fun onAdFailed() {
        dispatchAdClosed()
    }

    fun onAdShown() {
        updateUiState { copy(isLoading = true) }
    }

    fun clearMessage() {
        updateUiState { copy(message = null) }
    }

    override val initialState: MediaListUiState
        get() = initialUiState

    fun setWindowType(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
        }
    }

    /**
     * Handles MediaListEvent input; event kinds not listed are ignored. onFolderSelected,
     * onSelectAll and the deletion steps launch their own coroutines, so this coroutine ends
     * before their work does.
     */
    fun onEvent(event: MediaListEvent) {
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

    /**
     * Works only while this view model is registered as a lifecycle observer. Without that,
     * follow-ups stored through setStopAction are not triggered from here.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            onScreenResumed()
        }
    }

    @Inject
    lateinit var bytesFormatter: BytesFormatter


    /**
     * Called only after every media item and header has been set selected, which is why
     * isSelectionMode and isAllSelected are set to true without checking. Example: two selected
     * media of sizes 300 and 700 give count 2 and a size formatted from 1000.
     */
    private fun MediaState.withSelection(items: List<GridItem>): MediaState {
        val selectedCount = items.count { (it as? MediaEntity)?.isSelected == true }
        val selectedSize = items.filter { (it as? MediaEntity)?.isSelected == true }
            .sumOf { (it as MediaEntity).size }
        return copy(
            mediaData = items,
            selectedMediaCount = selectedCount,
            isSelectionMode = true,
            isAllSelected = true,
            selectedMediaSize = bytesFormatter.format(value = selectedSize, isShort = true),
        )
    }


    /**
     * Clears every flag, the count, selection mode and select-all. The size text becomes an empty
     * string rather than a formatted zero.
     */
    private fun MediaState.deselectAll(): MediaState {
        val data = mediaData.map {
            when (it) {
                is MediaEntity -> it.copy(isSelected = false)
                is MediaSelection -> it.copy(isSelected = false)
                else -> it
            }
        }
        return copy(
            mediaData = data,
            selectedMediaCount = 0,
            selectedMediaSize = "",
            isSelectionMode = false,
            isAllSelected = false,
        )
    }

    /**
     * isAllSelected is the value before the tap: true deselects everything, false selects
     * everything. This overload writes mediaData and the selectedMedia fields and does not take
     * selectionMutex, unlike onSelectAll.
     */
    fun toggleSelection(isAllSelected: Boolean) {
       launch {
           if(isAllSelected){
               updateUiState { deselectAll() }
           } else {
               val data = currentState.mediaData.map {
                   when (it) {
                       is MediaEntity -> it.copy(isSelected = true)
                       is MediaSelection -> it.copy(isSelected = true)
                       else -> it
                   }
               }
               updateUiState { withSelection(data) }
           }
       }


    }


    /**
     * Each action gets a new ActionHandler in its own coroutine, so two actions can interleave at
     * their suspension points.
     */
    fun handleScreenEvent(event: MediaListAction) {
        viewModelScope.launch {
            ActionHandler(event, this@MessagesViewModel).handle()
        }
    }

    /**
     * Holds only the action and the view model. As a nested class it can reach the view model's
     * private members, such as showDialog, dialogProvider and sessionRepo.
     */
    internal class ActionHandler(
        private val action: MediaListAction,
        private val viewModel: MessagesViewModel
    ) {
        suspend fun handle() {
            when (action) {
                is MediaListAction.OnItemLongClick -> {
                    // A long press only starts a selection. When selection mode is already on it
                    // does nothing, and ordinary taps come as OnItemSelected.
                    if (!viewModel.currentState.selectionModeEnabled) {
                        viewModel.applySelectionWithCountAsync(
                            action.index,
                            action.currentValue
                        )
                    }
                }

                is MediaListAction.OnItemSelected -> {
                    viewModel.applySelectionWithCountAsync(
                        action.index,
                        action.currentValue
                    )
                }

                is MediaListAction.OnItemFavourite -> {
                    // applySelectionAtAsync forwards to toggleFavoriteAt, so this flips the
                    // favourite flag of the item at the index.
                    viewModel.applySelectionAtAsync(
                        action.index,
                        action.currentValue
                    )
                }

                MediaListAction.OnGridClick -> {
                    viewModel.updateState {
                        toggleGridLayout(it)
                    }
                }

                is MediaListAction.OnSortByDateClick -> {
                    // Sets showDialog to true, replaces mediaList with the folder grouping cached
                    // by observeMedia, then scrolls to the top. The scroll suspends until its
                    // animation ends.
                    viewModel.updateState {
                        enableSelectionMode(it)
                    }
                    viewModel.updateState {
                        setMediaList(viewModel, it)
                    }
                    action.state.animateScrollToItem(0)
                }

                is MediaListAction.OnSortBySize -> {
                    // Counterpart of the date sort: showDialog false, mediaList from the size
                    // grouping, then a scroll to the top.
                    viewModel.updateState {
                        hideDialog(it)
                    }
                    viewModel.updateState {
                        setSelectedCount(viewModel, it)
                    }
                    action.state.animateScrollToItem(0)
                }

                MediaListAction.OnSelectAllClick -> {
                    // Passes the current allMediaSelected, which toggleSelection inverts.
                    viewModel.setAllMediaSelectedFor(viewModel.currentState.allMediaSelected)
                }

                is MediaListAction.OnItemSelectedFromPreview -> {
                    viewModel.setMediaSelectedAsync(
                        action.mediaEntityModel,
                        action.currentValue
                    )
                }

                is MediaListAction.OnItemFavoriteFromPreview -> {
                    viewModel.toggleMediaSelectionAsync(
                        action.mediaEntityModel,
                        action.currentValue
                    )
                }

                is MediaListAction.OnDeleteClick -> {
                    // The trash flag is stored before the dialog text is chosen, because
                    // isAllMedia reads it back. Nothing happens while inProgress is true or when
                    // nothing is selected. Both dialog buttons first dismiss the dialog, and
                    // confirm then goes on to requestStorageAccess.
                    viewModel.setAllMedia(action.moveToTrash)
                    val hasSelected = viewModel.currentState.selectionCount > 0
                    if (!viewModel.currentState.inProgress && hasSelected) {
                        val dialogConfig = viewModel.dialogProvider.createConfirmationDialog(
                            description = viewModel.stringResource.getString(
                                if (viewModel.isAllMedia) {
                                    StringResourceIds.send_this_to_trash_it_can_be_restore_later
                                } else {
                                    StringResourceIds.delete_this_forever_this_Action_cannot_be_undone
                                }
                            ),
                            onConfirm = { requestStorageAccess(viewModel) }
                        ) {
                            onDeleteCancelled(viewModel)
                        }

                        viewModel.showDialog(dialogConfig)
                    }
                }

                MediaListAction.OnBackPress -> {
                    // Back closes the innermost layer first: the preview, then selection mode, and
                    // only then the screen itself.
                    if (viewModel.currentState.shouldShowPreview) {
                        viewModel.updateState {
                            hideSelection(it)
                        }
                    } else if (viewModel.currentState.selectionModeEnabled) {
                        viewModel.updateState {
                            clearSelection(it)
                        }
                    } else {
                        viewModel.emitAndSendEvent { idleEffect() }
                    }
                }

                is MediaListAction.DeleteItems -> {
                    // Arrives once the system request or the permission for the current batch has
                    // been granted.
                    viewModel.confirmAndDeleteFor()
                }

                is MediaListAction.ViewItem -> {
                    // openSource classifies the URI. Images open in the in-app preview at the
                    // tapped media's id, and isInPreview is set so that a delete from there ends
                    // with a back navigation. Any other kind goes to an external intent, with the
                    // loader shown only while the intent is built and sent.
                    val uri = Uri.parse(action.mediaEntityModel.uriString)
                    when (viewModel.intentProviderHelper.openSource(uri)) {
                        MediaKind.IMAGE -> {
                            viewModel.setPreviewing(true)
                            viewModel.emitAndSendEvent { buildShareEffect(action) }
                        }
                        else -> {
                            viewModel.updateState { showProgress(it) }
                            val intent = viewModel.intentProviderHelper.importUri(uri) as Intent
                            viewModel.emitAndSendEvent { intentEffect(intent) }
                            viewModel.updateState { hideLoading(it) }
                        }
                    }
                }

                is MediaListAction.OnClosePreviewClick -> {
                    // Clears the preview flag before leaving, so a later delete from the list does
                    // not take the deleteAndClose path.
                    viewModel.setPreviewing(false)
                    viewModel.updateState {
                        dismissDialog(it)
                    }
                    viewModel.emitAndSendEvent { emptyEffect() }
                }

                is MediaListAction.ShowImageDetails -> {
                    viewModel.emitAndSendEvent { toMediaEffect(action) }
                }

                is MediaListAction.ActivityAction,
                is MediaListAction.OnAuthSuccess -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnFolderClick -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.ShowEasySelectionDialog -> {
                    // No-op in ViewModel.
                }

                MediaListAction.ScreenIntroCompleted -> {
                    viewModel.updateState {
                        hideProgress(it)
                    }
                }

                MediaListAction.ShowIntro -> {
                    viewModel.updateState {
                        showEmptyState(it)
                    }
                }

                is MediaListAction.OnMoveClick -> {
                    viewModel.updateState {
                        showMoreLoading(it)
                    }
                    // The selected entities are handed to sessionRepo before the permission check.
                    // requestStoragePermissionFor launches its own coroutine, so the loader is
                    // hidden right away, not after the permission screen or the file explorer
                    // opens.
                    viewModel.sessionRepo.setSelectedItems(viewModel.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
                    viewModel.requestStoragePermissionFor {
                        requestCopyMedia(viewModel)
                    }
                    viewModel.updateState { hideSelectionLoading(it) }

                }

                is MediaListAction.OnMoveToLockClick -> {
                    viewModel.updateState {
                        showSelectionLoading(it)
                    }
                    viewModel.sessionRepo.setSelectedItems(viewModel.currentState.mediaList.filterIsInstance<MediaEntity>().filter { it.isSelected })
                    // Only the first value of the returned flow is read, and the loader stays on
                    // until it arrives. A true value sends OnMovedSuccess as a separate action
                    // through a new handler.
                    val result = viewModel.moveProcessor.moveMediaFiles()
                    if (result.first()) {
                        viewModel.handleMediaListEvent(MediaListAction.OnMovedSuccess)
                    }
                    viewModel.updateState {
                        hideBusy(it)
                    }
                }

                is MediaListAction.OnMovedToLockSuccess -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnCreateFolderClick -> {
                    // No-op in ViewModel.
                }

                is MediaListAction.OnShareClick -> {
                    // Launched separately, so this handler returns without waiting for the share.
                    viewModel.viewModelScope.launch {
                        shareSelected(viewModel)
                    }
                }

                MediaListAction.OnMovedSuccess -> {
                    viewModel.viewModelScope.launch {
                        handleMovedSuccess(viewModel)
                    }
                }

                is MediaListAction.OnDateSelectAllClick -> {
                    // Forwards the header's title and its current isAllMediaSelected;
                    // onFolderSelected flips that value.
                    viewModel.updateFolderSelectionFor(action.item.title, action.item.isAllMediaSelected)
                }

                MediaListAction.OnImageDetailsDismiss -> {
                    // No-op in ViewModel.
                }
            }
        }

        /**
         * The MediaState helpers here take a state and return a changed copy for updateState. The
         * others build navigation commands or run the steps after the delete dialog.
         */
        private companion object {

            private fun enableSelectionMode(state: MediaState): MediaState {
                return state.copy(showDialog = true)
            }

            private fun hideDialog(state: MediaState): MediaState {
                return state.copy(showDialog = false)
            }

            private fun setMediaList(viewModel: MessagesViewModel, state: MediaState): MediaState {
                return state.copy(mediaList = viewModel.mediaGroups.mediaByDate)
            }

            private fun showEmptyState(state: MediaState): MediaState {
                return state.copy(shouldShowEmpty = true)
            }

            private fun hideProgress(state: MediaState): MediaState {
                return state.copy(shouldShowEmpty = false)
            }

            private fun hideLoading(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = false)
            }

            /**
             * Unselects every media item, clears isAllMediaSelected on headers, and resets the
             * count, the select-all flag, selection mode and the label.
             */
            private fun clearSelection(state: MediaState): MediaState {
                val updatedList = state.mediaList.map { item ->
                    when (item) {
                        is MediaEntity -> {
                            item.copy(
                                isSelected = false,
                            )
                        }

                        is MediaSelection -> {
                            item.copy(
                                isAllMediaSelected = false,
                            )
                        }

                        else -> item
                    }
                }
                return state.copy(
                    selectedCount = 0,
                    selectAllChecked = false,
                    selectionModeEnabled = false,
                    selectionLabel = "",
                    mediaList = updatedList
                )
            }

            fun hideSelection(state: MediaState) = state.copy(shouldShowPreview = false)

            private fun dismissDialog(state: MediaState): MediaState {
                return state.copy(shouldShowPreview = false)
            }

            /**
             * Switches between 2 and 4 columns. Any value other than 2, such as 4 or 3, becomes 2.
             */
            private fun toggleGridLayout(state: MediaState): MediaState {
                val newMultiple = when (state.gridSize) {
                    2 -> 4
                    else -> 2
                }

                return state.copy(
                    gridSize = newMultiple,
                )
            }

            /**
             * idleEffect and emptyEffect both produce NavigateBack; they differ only in which
             * action uses them.
             */
            private fun idleEffect() = NavigationCommand.NavigateBack

            private fun emptyEffect() = NavigationCommand.NavigateBack

            /**
             * The preview route's initialIndex receives the media's id, not its position in the
             * list.
             */
            private fun buildShareEffect(action: MediaListAction.ViewItem) =
                NavigationCommand.Navigate(MessagesListPreviewDestination
                    .createRoute(
                        initialIndex = action.mediaEntityModel.id
                    ))

            private fun showProgress(state: MediaState): MediaState = state.copy(
                shouldShowLoader = true
            )

            private fun toMediaEffect(action: MediaListAction.ShowImageDetails) =
                NavigationCommand.Navigate(
                    MediaInformationDialogDestination.buildRoute(
                        action.mediaEntityModel
                    )
                )

            private fun intentEffect(intent: Intent) = NavigationCommand.LaunchIntent(intent)

            private fun showMoreLoading(state: MediaState): MediaState =
                state.copy(shouldShowLoader = true)

            /**
             * Opens the file explorer in COPY_MEDIA mode. OnMoveClick stores the selection in
             * sessionRepo before this runs.
             */
            private fun requestCopyMedia(viewModel: MessagesViewModel) {
                viewModel.emitAndSendEvent { copyMediaEffect() }
            }

            private fun copyMediaEffect() =
                NavigationCommand.Navigate(FileExplorerScreenDestination.buildRoute(CopyMediaType.COPY_MEDIA))

            private fun hideSelectionLoading(it: MediaState): MediaState {
                return it.copy(shouldShowLoader = false)
            }

            private fun showSelectionLoading(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = true)
            }

            private fun hideBusy(state: MediaState): MediaState {
                return state.copy(shouldShowLoader = false)
            }

            fun setSelectedCount(viewModel: MessagesViewModel, state: MediaState): MediaState {
                return state.copy(mediaList = viewModel.mediaGroups.mediaBySize)
            }

            /**
             * Runs when the deletion is confirmed. A non-premium user in the
             * ShowPremiumScreenBeforeAction experiment for STORAGE first sees the subscription
             * screen. restoreAfterPremium is stored with setStopAction, so the deletion starts
             * when that screen returns, with no check of whether a purchase was made. Otherwise
             * usage is recorded and deleteSelected runs at once with the current preview flag.
             */
            fun requestStorageAccess(viewModel: MessagesViewModel) {
                viewModel.clearSelectionFor()
                // && short-circuits, so the experiment is consulted only for non-premium users.
                val shouldGate = !viewModel.subscriptionRepository.isPremium() &&
                    viewModel.experiments.shouldShowPremiumScreen(
                        ExperimentKey.ShowPremiumScreenBeforeAction,
                        ModuleType.STORAGE
                    )
                if (shouldGate) {
                    viewModel.setStopAction { restoreAfterPremium(viewModel) }
                    viewModel.showDeleteConfirm()
                } else {
                    viewModel.featureUsage.recordUsage(ModuleType.STORAGE)
                    viewModel.enterPreviewModeFor(viewModel.isInPreview)
                }
            }

            fun restoreAfterPremium(viewModel: MessagesViewModel) {
                viewModel.enterPreviewModeFor(viewModel.isInPreview)
            }

            fun onDeleteCancelled(viewModel: MessagesViewModel) {
                viewModel.clearSelectionFor()
            }
        }
    }


    // The names the action handler, the screens and the helpers reach this view model by.

    /** The messages grouped both ways, as the sort buttons show them: by folder and by size. */
    var mediaGroups: app.media.model.MediaState = app.media.model.MediaState()
        private set

    /**
     * Public names over the base class's state, events and command flows, for code outside this
     * class.
     */
    val uiState: StateFlow<MediaState> get() = state
    val uiEffect: SharedFlow<NavigationCommand> get() = events
    val adEvents: Flow<AdState> get() = commandFlow
    val featureUsage: FeatureUsageChecker get() = featureUsageChecker
    /**
     * Reports the trash flag, not a selection state. OnDeleteClick uses it to choose between the
     * trash text and the delete-forever text.
     */
    val isAllMedia: Boolean get() = moveToTrash

    private fun currentState(): MediaState = currentState

    /**
     * Shorthand used by toggleSelection(isAllSelected). It launches on viewModelScope's own
     * dispatcher, unlike the io launches in the selection edits.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    /**
     * Overload on MediaListAction. Calls with a MediaListEvent resolve to the other onEvent by
     * argument type.
     */
    fun onEvent(event: MediaListAction) = handleScreenEvent(event)

    fun onToastShown() = clearMessage()

    fun onWindowSizeChanged(windowType: WindowType) = setWindowType(windowType)

    fun getIntentProviderHelper(): IntentProviderHelper = intentProviderHelper

    /**
     * These forwarders go straight to the private suspend toggles. applySelectionWithCountAsync
     * and setMediaSelectedAsync reach the selection toggles; applySelectionAtAsync and
     * toggleMediaSelectionAsync reach the favourite toggles.
     */
    suspend fun applySelectionWithCountAsync(index: Int, currentValue: Boolean) = toggleSelectionAt(index, currentValue)

    suspend fun applySelectionAtAsync(index: Int, currentValue: Boolean) = toggleFavoriteAt(index, currentValue)

    fun setAllMediaSelectedFor(isAllSelected: Boolean) = toggleSelection(isAllSelected)

    suspend fun setMediaSelectedAsync(media: MediaEntity, currentValue: Boolean) = toggleSelection(media, currentValue)

    suspend fun toggleMediaSelectionAsync(media: MediaEntity, currentValue: Boolean) = toggleFavorite(media, currentValue)

    fun setAllMedia(moveToTrash: Boolean) {
        this.moveToTrash = moveToTrash
    }

    /**
     * Runs deleteItems for whatever itemsToDelete holds at the moment of the call.
     */
    fun confirmAndDeleteFor() = deleteItems()

    fun setPreviewing(isInPreview: Boolean) {
        this.isInPreview = isInPreview
    }

    fun requestStoragePermissionFor(onGranted: () -> Unit) = requestMovePermission(onGranted)

    fun handleMediaListEvent(event: MediaListAction) = handleScreenEvent(event)

    fun updateFolderSelectionFor(title: String, isSelected: Boolean) = onFolderSelected(title, isSelected)

    /** Closes the confirmation dialog; both its confirm and its cancel end here. */
    fun clearSelectionFor() = dismissDialog()

    fun setSelectedItems(items: List<MediaEntity>) = sessionRepo.setSelectedItems(items)

    /** Marks every media and header [isSelected]. */
    fun updateSelection(isSelected: Boolean) = toggleSelection(!isSelected)

    /** The premium screen, shown before a deletion when the experiment gates it. */
    fun showDeleteConfirm() = emitAndSendEvent {
        NavigationEvent.Navigate(SubscriptionScreenDestination.toRoute(true, false))
    }

    /**
     * Starts deletion through deleteSelected with the given preview flag.
     */
    fun enterPreviewModeFor(isInPreview: Boolean) = deleteSelected(isInPreview)

    /**
     * Permission follow-ups go through the same setStopAction call that requestStorageAccess uses
     * for the premium follow-up.
     */
    private fun setOnPermissionResult(action: () -> Unit) = setStopAction(action)

    /** Runs what a permission request left to do, once its screen has returned here. */
    private suspend fun onScreenResumed() = runStopAction()

    private fun dispatchAdClosed() = stop()

    /**
     * Maps the base class's hooks onto the ad callbacks: onDeactivate ends in stop(), and
     * onReleased sets isLoading as onAdShown does.
     */
    override fun onDeactivate() = onAdFailed()

    override fun onReleased() = onAdShown()

    /** The MMS attachments, newest folder first, each folder under its header. */
    private fun ClutterFlyCore.observeMedia(): Flow<List<MediaItem>> = flow {
        // The ClutterFlyCore receiver is not used; the data comes from MmsMediaSource with this
        // view model's context and dispatcher. Both groupings are rebuilt from each full load and
        // kept in mediaGroups, so the sort actions can switch lists without a reload.
        MmsMediaSource(context, dispatcher).loadMedia().collect { media ->
            mediaGroups = app.media.model.MediaState(
                mediaByDate = media.groupByFolderSorted(),
                mediaBySize = media.groupBySizeCategory(),
            )
            // The emitted list follows isSortByDateSelected at the moment of emission; a later
            // sort change is applied by the sort actions from mediaGroups.
            emit(if (currentState.isSortByDateSelected) mediaGroups.mediaByDate else mediaGroups.mediaBySize)
        }
    }
}
