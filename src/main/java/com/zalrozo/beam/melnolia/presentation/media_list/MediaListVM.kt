/*
 * Drives a media grid screen for one media category taken from the navigation arguments. It loads
 * a snapshot of that category from MelnoLiaCore, tracks per-item selection and favourite flags in
 * the shared screen state, and deletes the selected items. On Android 11 and later, deletion is
 * split into batches of up to 2000 items. Each batch becomes a system intent request, and
 * finishDeletion moves on to the next batch until none are left. Permission checks store a
 * deferred action that onResume re-runs, and a mutex serialises the read-modify-write updates of
 * mediaList made by the toggle methods.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import subscription.SubscriptionRepository
import melnolia.MelnoLiaCore
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.destinations.MediaListScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.SubscriptionScreenDestination
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import app.files.FileMover
import app.files.IntentRequestFactory
import app.files.PendingFileStore
import formatting.BytesFormatter
import app.help.ApplicationType
import app.help.HowToProvider
import app.storage2.ContentImporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.MediaState
import app.media7.MediaListSource
import app.media7.MediaState as MediaListState
import app.media7.ImageModel
import app.media.util.getImageContentUri
import app.media.util.getSizeCategory
import app.media.util.getVideoContentUri
import storage.StorageVersionChecker.isScopedStorage as shouldUseContentUris
import app.game.clutter.NavArgsResolver
import app.ui.util.NavigationCommand
import osversion.OsVersionChecker
import app.permission.api.PermissionManager
import app.reminder2.ReminderPolicy
import app.scanner2.ScannerHost
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import showcase.ShowCaseChecker
import app.text.compose.ShowcaseViewData
import app.storage3.KeyValueStore2
import strings.StringResource
import app.resources3.StringResourceIds
import app.state4.StateViewModel
import app.ui.components3.WindowType

/**
 * The state holder is built on adRepository.overlay, so showAdThenRun and the screen state share
 * one base class. Navigation leaves through emitAndSendEvent as NavigationCommand values.
 */
class MediaListVM(
    savedStateHandle: SavedStateHandle,
    private val melnoLiaCore: MelnoLiaCore,
    private val permissionManager: PermissionManager,
    private val intentBuilder: IntentRequestFactory,
    val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val dispatcher: DispatcherProvider,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2,
    val formatter: BytesFormatter,
    val subscriptionRepository: SubscriptionRepository,
    val experiments: Experiments,
    val featureUsageChecker: ReminderPolicy,
    val showCaseChecker: ShowCaseChecker,
    private val showcaseViewDataProvider: HowToProvider,
    val intentProviderHelper: ContentImporter,
    val dialogProvider: DialogConfigurations,
    val sessionRepo: PendingFileStore,
    val moveProcessor: FileMover,
    private val allMediaItemsProvider: MediaListSource,
    val lockAuthenticator: SetupLockViewModel,
) : StateViewModel<MediaListState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {

    /**
     * This must be declared before uiState, because buildInitialState reads mediaType while the
     * properties are being initialised in order.
     */
    val mediaType: MediaType = NavArgsResolver.resolveNavArgs(
        MediaListScreenDestination.NavArgs::class.java,
        savedStateHandle
    ).mediaType
    /**
     * This is a snapshot of the items to delete. onDeleteClicked sets it to every selected entity,
     * publishItems narrows it to the current batch, and refreshContent clears it.
     * removeSelectedFromStorage acts on whatever it holds at that moment.
     */
    private var selectedItems: List<MediaEntity> = emptyList()
    /**
     * This holds the last MediaState read by loadMediaData. It keeps both the by-date and the
     * by-size orderings, so the list for either sort mode can be taken from it.
     */
    var progressState: MediaState = MediaState()
    /**
     * This is built once at construction, and initialState always returns this same instance.
     */
    val uiState: MediaListState = buildInitialState()
    /**
     * This picks the deletion path. When true, items are trashed by path and a trash request is
     * built. When false, entities are removed and a delete request is built.
     */
    var useAllEntities: Boolean = true
    /**
     * This is a FIFO queue of deletion chunks. Each call to publishItems takes the head chunk off
     * the queue.
     */
    private val pendingBatches: MutableList<List<MediaEntity>> = mutableListOf()
    /**
     * This guards setSelectedAtIndex and toggleItemAt. Each of them copies mediaList, edits one
     * slot and writes it back, so two overlapping calls could otherwise lose one edit.
     */
    private val mutex = Mutex()
    /**
     * This is set by onDeleteClicked. When it is true, refreshContent and syncSelection also
     * navigate back.
     */
    var isInPreview: Boolean = false

    /**
     * This is the last window type seen. onWindowTypeChanged reloads the title only when the value
     * differs from it.
     */
    private var windowType: WindowType? = null
    /** The core the handlers change the media table through. */
    val mediaRepo: MelnoLiaCore get() = melnoLiaCore

    /**
     * The first load passes true, so the progress flag is cleared once the data arrives. For
     * AllMedia, the extra grid data is attached only after that load, with null entries dropped.
     */
    init {
        viewModelScope.launch {
            loadMediaData(true)

            if (mediaType is MediaType.AllMedia) {
                updateState { it.copy(allMediaUiData = allMediaItemsProvider.items.filterNotNull()) }
            }
        }

        // This starts collecting lock events for the lifetime of viewModelScope.
        observeEvents()
    }

    /**
     * showScreenIntro is false when the type has no intro key. Otherwise it takes the answer from
     * showCaseChecker.
     */
    private fun buildInitialState(): MediaListState {
        return MediaListState(
            isLockFolderAvailable = lockAuthenticator.isBiometricAvailable(),
            tabsList = initialTabs(),
            mediaType = mediaType,
            showScreenIntro = getIntroKey(mediaType)?.let(showCaseChecker::shouldShow) ?: false,
            isAtLeastAndroid11 = osVersionChecker.isAtLeastAndroid11,
            threeDotShowcaseData = getToolbarSubtitle()
        )
    }

    /**
     * This maps the media type to its how-to list. Any type not listed here gets an empty list.
     */
    private fun initialTabs(): List<ShowcaseViewData> {
        return when (mediaType) {
            is MediaType.AllMedia -> showcaseViewDataProvider.getDefaultHowTo()
            is MediaType.Whatsapp -> showcaseViewDataProvider.getHowToForApp(ApplicationType.WHATSAPP)
            is MediaType.Facebook -> showcaseViewDataProvider.getHowToForApp(ApplicationType.FACEBOOK)
            is MediaType.Telegram -> showcaseViewDataProvider.getHowToForApp(ApplicationType.TELEGRAM)
            is MediaType.Signal -> showcaseViewDataProvider.getHowToForApp(ApplicationType.SIGNAL)
            is MediaType.Line -> showcaseViewDataProvider.getHowToForApp(ApplicationType.LINE)
            is MediaType.WeChat -> showcaseViewDataProvider.getHowToForApp(ApplicationType.WE_CHAT)
            is MediaType.BlurImages -> showcaseViewDataProvider.getBlurHowTo()
            is MediaType.ScreenShots -> showcaseViewDataProvider.getScreenshotsHowTo()
            is MediaType.Notes -> showcaseViewDataProvider.getNoteHowTo()
            is MediaType.Favourite -> showcaseViewDataProvider.getSimpleHowTo()
            is MediaType.Safe -> showcaseViewDataProvider.getBasicHowTo()
            else -> emptyList()
        }
    }

    /**
     * Every branch uses index 0. The six chat-app types share getSubtitle, which covers those same
     * six types, so they always get a string there.
     */
    private fun getToolbarSubtitle(): ShowcaseViewData? {
        return when (mediaType) {
            is MediaType.AllMedia,
            is MediaType.Favourite,
            is MediaType.Safe -> {
                val media = stringResource.getString(StringResourceIds.lb_media)
                ShowcaseViewData(
                    stringResource.getString(StringResourceIds.tap_three_dots_to_sort_how_to_description, media),
                    0
                )
            }
            is MediaType.Whatsapp,
            is MediaType.Facebook,
            is MediaType.Telegram,
            is MediaType.Signal,
            is MediaType.Line,
            is MediaType.WeChat -> {
                ShowcaseViewData(getSubtitle() ?: return null, 0)
            }
            is MediaType.BlurImages -> {
                val blur = stringResource.getString(StringResourceIds.lb_blur)
                ShowcaseViewData(
                    stringResource.getString(StringResourceIds.tap_three_dots_to_sort_images_how_to_description, blur),
                    0
                )
            }

            is MediaType.ScreenShots -> {
                val screenshots = stringResource.getString(StringResourceIds.lb_screenshots)
                ShowcaseViewData(
                    stringResource.getString(StringResourceIds.tap_three_dots_to_sort_how_to_description, screenshots),
                    0
                )
            }

            is MediaType.Notes -> {
                val notes = stringResource.getString(StringResourceIds.lb_notes)
                ShowcaseViewData(
                    stringResource.getString(StringResourceIds.tap_three_dots_to_sort_how_to_description, notes),
                    0
                )
            }

            else -> null
        }
    }

    /**
     * This returns null for any type that is not a chat app. Otherwise it formats the shared
     * app-media sort description with that app's name.
     */
    fun getSubtitle(): String? {
        val appName = when (mediaType) {
            is MediaType.Whatsapp -> stringResource.getString(StringResourceIds.whatsapp)
            is MediaType.Facebook -> stringResource.getString(StringResourceIds.lb_facebook)
            is MediaType.Telegram -> stringResource.getString(StringResourceIds.lb_telegram)
            is MediaType.Signal -> stringResource.getString(StringResourceIds.lb_signal)
            is MediaType.Line -> stringResource.getString(StringResourceIds.lb_line)
            is MediaType.WeChat -> stringResource.getString(StringResourceIds.lb_wechat)
            else -> return null
        }

        return stringResource.getString(
            id = StringResourceIds.tap_three_dots_to_sort_app_media_how_to_description,
            appName
        )
    }

    /**
     * Only the toast message is cleared here. The progress flag is left as it is.
     */
    fun startLoading() {
        updateState { it.copy(toastMessage = null) }
    }

    /**
     * Each action runs in its own coroutine through a fresh MediaListActionHandler, so several
     * actions can overlap.
     */
    fun onEvent(event: MediaListAction) {
        viewModelScope.launch {
            MediaListActionHandler(event, this@MediaListVM)()
        }
    }

    /**
     * This is called after deletions. showToast reports how many items were removed, and
     * handleGetMediaProgress decides whether the reload clears the progress flag.
     */
    internal suspend fun refreshContent(
        showToast: Boolean,
        handleGetMediaProgress: Boolean = false,
    ) {
        if (showToast) {
            // The count must be read before the reset below sets selectionCount to 0. Otherwise
            // the toast would always report zero.
            val selectionCount = currentState.selectionCount
            showDeletionSuccess(selectionCount)
        }

        // Reset selection state
        updateState {
            it.copy(
                selectionCount = 0,
                isSelectionModeEnabled = false,
                isAllMediaSelected = false
            )
        }

        if (isInPreview) {
            isInPreview = false
            emitAndSendEvent {
                NavigationCommand.NavigateBack
            }
        }

        selectedItems = emptyList()
        // This reloads from storage, so the grid reflects the removed items.
        loadMediaData(handleGetMediaProgress)
    }

    /**
     * Unsupported media types return early and leave the state unchanged. An empty list shows the
     * warning dialog when the intro is enabled, and sets noMediaFound otherwise.
     */
    private suspend fun loadMediaData(handleProgress: Boolean) {
        val mediaFlow = when (mediaType) {
            is MediaType.AllMedia -> melnoLiaCore.allMedia()
            is MediaType.BlurImages -> melnoLiaCore.blurMedia()
            is MediaType.ScreenShots -> melnoLiaCore.screenshotsMedia()
            is MediaType.Notes -> melnoLiaCore.notesMedia()
            is MediaType.Whatsapp -> melnoLiaCore.whatsappMedia()
            is MediaType.Facebook -> melnoLiaCore.facebookMedia()
            is MediaType.Telegram -> melnoLiaCore.telegramMedia()
            is MediaType.Signal -> melnoLiaCore.signalMedia()
            is MediaType.Line -> melnoLiaCore.lineMedia()
            is MediaType.WeChat -> melnoLiaCore.wechatMedia()
            is MediaType.Favourite -> melnoLiaCore.favouriteMedia()
            is MediaType.Safe -> melnoLiaCore.safeMedia()
            else -> return
        }

        // Only one emission is taken. Later changes in the flow are not observed, so each refresh
        // needs a new call. An empty flow leaves the state as it was.
        val mediaState = mediaFlow.firstOrNull() ?: return

        progressState = mediaState
        updateState {
            it.copy(
                mediaList = if (currentState.isSortByDateSelected) {
                    progressState.mediaByDate
                } else {
                    progressState.mediaBySize
                }
            )
        }

        if (handleProgress) {
            hideLoadingState()
        }

        when {
            currentState.mediaList.isEmpty() && currentState.showScreenIntro -> {
                // The dialog callback onEmptyStorage closes the dialog and leaves the screen.
                showDialogState(dialogProvider.createWarningDialog { onEmptyStorage() })
            }

            currentState.mediaList.isEmpty() && !currentState.showScreenIntro -> {
                updateState { it.copy(noMediaFound = true) }

            }
        }
    }

    /**
     * This runs only as the callback of the empty-list warning dialog.
     */
    private fun onEmptyStorage() {
        clearSelectionUi()
        emitAndSendEvent {
            NavigationCommand.NavigateBack
        }
    }

    private fun hideLoadingState() = updateState { it.copy(isInProgress = false) }

    /**
     * Only dialogConfiguration is cleared. The selection fields are left as they are.
     */
    fun clearSelectionUi() = updateState { it.copy(dialogConfiguration = null) }

    private fun showDeletionSuccess(count: Int) {
        // DuplicateVideos uses the videos label and every other type uses images. For example, a
        // count of 3 on Notes is formatted with 3 and the images label.
        val labelId = if (mediaType is MediaType.DuplicateVideos) {
            StringResourceIds.lb_videos
        } else StringResourceIds.lb_images

        val message = stringResource.getString(
            id = StringResourceIds.deletion_success_description,
            count, stringResource.getString(labelId)
        )
        updateState { it.copy(toastMessage = message) }
    }

    /**
     * The progress flag is cleared together with setting the dialog, so a spinner never stays up
     * under the dialog.
     */
    fun showDialogState(configuration: DialogConfiguration) {
        updateState { it.copy(isInProgress = false, dialogConfiguration = configuration) }
    }

    private suspend fun removeSelectedFromStorage() {
        // The trash path works from file paths and passes true to trashMedia. The other path hands
        // the whole entities to removeEntities.
        if (useAllEntities) {
            val files = selectedItems.map { it.path }
            melnoLiaCore.trashMedia(files, true)
        } else {
            melnoLiaCore.removeEntities(selectedItems)
        }
    }

    /**
     * This is the preview-mode variant of the deletion step. When no batches are left, it
     * navigates back and recomputes noMediaFound through the ad flow. Otherwise it sends the next
     * batch.
     */
    private suspend fun syncSelection() {
        removeSelectedFromStorage()

        when {
            pendingBatches.isEmpty() -> {
                showAdThenRun {
                    emitAndSendEvent {
                        NavigationCommand.NavigateBack
                    }
                    updateState { it.copy(isInProgress = false, noMediaFound = it.mediaList.isEmpty()) }
                }
            }

            else -> {
                publishItems()
            }
        }
    }

    /**
     * This runs on the io dispatcher and first sets the progress flag. It removes the current
     * selectedItems, then either finishes through the ad flow or publishes the next pending batch.
     */
    fun finishDeletion() {
        viewModelScope.launch(context = dispatcher.io) {
            updateState { it.copy(isInProgress = true) }
            when {
                isInPreview -> {
                    // The flag is cleared before syncSelection, so the refreshContent inside
                    // showAdThenRun does not navigate back a second time.
                    isInPreview = false
                    syncSelection()
                }

                else -> {
                    removeSelectedFromStorage()
                    when {
                        pendingBatches.isEmpty() -> showAdThenRun {
                            updateState {
                                it.copy(isInProgress = false)
                            }
                        }

                        else -> publishItems()
                    }
                }
            }
        }
    }

    /**
     * The content is refreshed and the toast is shown before the ad step. The action is handed to
     * setStartAction rather than run here. Whether an interstitial load starts or stop is called
     * depends on adRepository.onBarcode.
     */
    private fun showAdThenRun(action: () -> Unit) {
        viewModelScope.launch {
            tag = "st_del_ad"

            // This records the completed action in storage through the StorageViewModel extension
            // scope.
            with(StorageViewModel) { storage.markActionPerformed() }

            refreshContent(true)

            adRepository.onDismiss(AdModule.STORAGE)
            setStartAction(action)

            if (adRepository.onBarcode(AdModule.STORAGE, AdType.INTERSTITIAL)) {
                startWith(AdState.LoadState(adTag = tag))
            } else {
                stop()
            }
        }
    }

    /**
     * Shared state calculation for selection changes.
     */
    private fun withSelectionState(
        newSelectionCount: Int,
        updatedList: MutableList<ImageModel>,
        currentItemIndex: Int,
        oldState: MediaListState
    ): MediaListState {
        // The cast requires currentItemIndex to point at a MediaEntity and not at a folder header.
        val currentItem = updatedList[currentItemIndex] as MediaEntity
        // Folder headers are excluded from this count. For example, with 5 entities and 2 headers,
        // a count of 5 sets isAllMediaSelected.
        val total = updatedList.filterIsInstance<MediaEntity>()

        return oldState.copy(
            selectionCount = newSelectionCount,
            isSelectionModeEnabled = newSelectionCount > 0,
            isAllMediaSelected = newSelectionCount == total.size,
            selectedSize = formatSelectedSize(updatedList),
            mediaList = updateFolderState(updatedList, currentItem)
        )
    }

    /**
     * This sums the sizes of the selected entities only. For example, selected sizes of 1500 and
     * 2500 bytes pass 4000 to the formatter.
     */
    private fun formatSelectedSize(items: List<ImageModel>): String {
        val totalSize = items
            .filterIsInstance<MediaEntity>()
            .filter { it.isSelected }
            .sumOf { it.size }

        return formatter.format(bytes = totalSize, showUnit = true)
    }

    /**
     * Only the header of the toggled item's category is recomputed, and other headers are left as
     * they are. The header is matched by exact title. The list is changed in place and then
     * returned.
     */
    private fun updateFolderState(
        updatedList: MutableList<ImageModel>,
        currentItem: MediaEntity
    ): MutableList<ImageModel> {
        val sortByDate = currentState.isSortByDateSelected
        // The category depends on the sort mode, so the same item can belong to a different header
        // under date sorting than under size sorting.
        val selectedCategory = getSizeCategory(currentItem, sortByDate)
        val allInCategorySelected = updatedList
            .filterIsInstance<MediaEntity>()
            .filter { getSizeCategory(it, sortByDate) == selectedCategory }
            .all { it.isSelected }

        val folderIndex = updatedList.indexOfFirst {
            it is MediaSelection && it.title == selectedCategory
        }

        if (folderIndex >= 0) {
            val folder = updatedList[folderIndex] as MediaSelection
            updatedList[folderIndex] = folder.copy(isAllMediaSelected = allInCategorySelected)
        }
        return updatedList
    }

    /**
     * Finds the item by ID, flips its stored flag and saves it.
     */
    suspend fun toggleSelectionAt(
        mediaEntityModel: MediaEntity,
        currentValue: Boolean
    ) {
        // The position is looked up by id in the current list, so a stale index from the caller is
        // never used.
        val index = currentState.mediaList.indexOfFirst {
            it is MediaEntity && it.id == mediaEntityModel.id
        }
        // currentValue is passed through unchanged, and setSelectedAtIndex inverts it.
        setSelectedAtIndex(index, currentValue)
    }

    /**
     * This writes the inverse of currentValue into favourite, not into isSelected. The state is
     * updated first and then the change is persisted through updateFavorite, all under the mutex.
     */
    suspend fun setSelectedAtIndex(
        index: Int,
        currentValue: Boolean,
    ) {
        mutex.withLock {
            val updatedList = currentState.mediaList.toMutableList()
            val item = updatedList[index] as MediaEntity
            updatedList[index] = item.copy(favourite = !currentValue)

            updateState { it.copy(mediaList = updatedList) }
            melnoLiaCore.updateFavorite((updatedList[index] as MediaEntity))
        }
    }

    /**
     * The new count is derived from currentValue instead of being recounted. For example, a count
     * of 4 with currentValue true becomes 3, and with false it becomes 5.
     */
    suspend fun toggleItemAt(
        index: Int,
        currentValue: Boolean,
    ) {
        mutex.withLock {
            val updatedList = currentState.mediaList.toMutableList()
            val item = updatedList[index] as MediaEntity
            updatedList[index] = item.copy(isSelected = !currentValue)

            val currentCount = currentState.selectionCount
            val newCount = if (currentValue) currentCount - 1 else currentCount + 1

            updateState { oldState ->
                withSelectionState(newCount, updatedList, index, oldState)
            }
        }
    }

    /**
     * Toggles selection of an individual item by ID.
     */
    suspend fun toggleItem(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        // The lookup goes by id. A missing id gives -1, and that value is passed on as it is.
        val index = currentState.mediaList.indexOfFirst {
            it is MediaEntity && it.id == mediaEntityModel.id
        }
        toggleItemAt(index, currentValue)
    }

    /**
     * This delegates the whole-list update to SelectionUpdater on the io dispatcher.
     */
    fun selectAll(isAllMediaSelected: Boolean) {
        viewModelScope.launch(context = dispatcher.io) {
            SelectionUpdater(isAllMediaSelected, this@MediaListVM)()
        }
    }

    /**
     * isSelected is reset at every header and carries over to the entities that follow it. For
     * example, with [A, e1, e2, B, e3], title "a" and selected false, A's flag and e1 and e2
     * become true while e3 is untouched. Titles are compared case-insensitively. Entities before
     * the first header are never changed.
     */
    fun setFolderSelectedState(title: String, selected: Boolean) {
        viewModelScope.launch(context = dispatcher.io) {
            var isSelected = false

            val newList = currentState.mediaList.map { item ->
                when (item) {
                    is MediaSelection -> {
                        isSelected = item.title.lowercase() == title.lowercase()
                        if (isSelected) item.copy(isAllMediaSelected = !selected) else item
                    }

                    is MediaEntity -> if (isSelected) item.copy(isSelected = !selected) else item

                    else -> item
                }
            }
            // The count is rebuilt from scratch here, unlike in toggleItemAt.
            val selectionCount = newList.filterIsInstance<MediaEntity>().count { it.isSelected }

            updateState {
                it.copy(
                    selectionCount = selectionCount,
                    isAllMediaSelected = selectionCount == newList
                        .filterIsInstance<MediaEntity>().size,
                    isSelectionModeEnabled = selectionCount > 0,
                    mediaList = newList,
                    selectedSize = formatSelectedSize(newList)
                )
            }
        }
    }

    /**
     * This takes the selection snapshot, logs a per-type analytics event with its size plus a
     * generic media_delete event, and then queues the deletion.
     */
    fun onDeleteClicked(isInPreview: Boolean) {
        this.isInPreview = isInPreview

        selectedItems = currentState.mediaList
            .filterIsInstance<MediaEntity>()
            .filter { it.isSelected }

        when (mediaType) {
            is MediaType.AllMedia -> {
                eventLogger.trackEvent(
                    "all_media_delete_clicked",
                    mapOf("deletion_count" to selectedItems.size)
                )
            }
            is MediaType.Whatsapp -> {
                eventLogger.trackEvent(
                    "whatsapp_media_delete_clicked",
                    mapOf("deletion_count" to selectedItems.size)
                )
            }
            is MediaType.ScreenShots -> {
                eventLogger.trackEvent(
                    "screenshots_delete_clicked",
                    mapOf("deletion_count" to selectedItems.size)
                )
            }

            is MediaType.Notes -> {
                eventLogger.trackEvent(
                    "notes_delete_clicked",
                    mapOf("deletion_count" to selectedItems.size)
                )
            }
            is MediaType.BlurImages -> {
                eventLogger.trackEvent(
                    "blur_images_delete_clicked",
                    mapOf("deletion_count" to selectedItems.size)
                )
            }
            else -> {}
        }

        eventLogger.logEvent("media_delete")

        queuePendingBatches(selectedItems)
    }

    /**
     * On Android 11 and later, the list is chunked and the first chunk is published. For example,
     * 4500 items become chunks of 2000, 2000 and 500. Earlier versions skip the intent requests
     * and call finishDeletion once the write permission is granted.
     */
    internal fun queuePendingBatches(list: List<MediaEntity>) {
        viewModelScope.launch {
            when {
                osVersionChecker.isAtLeastAndroid11 -> {
                    pendingBatches += list.chunked(2000)
                    publishItems()
                }

                else -> {
                    ensureWriteStoragePermission {
                        finishDeletion()
                    }
                }
            }
        }
    }

    /**
     * This takes one batch off the queue. An empty queue, or one that has run out, ends in
     * refreshContent(true), which shows the toast and reloads.
     */
    private fun publishItems() {
        viewModelScope.launch {
            val batch = pendingBatches.removeFirstOrNull()
            selectedItems = batch.orEmpty()
            when {
                selectedItems.isNotEmpty() -> {
                    val uris: List<Uri> = selectedItems.map { entity ->
                        when {
                            // Under scoped storage, the URIs are rebuilt from the entity id as a
                            // video or image content URI. Otherwise the stored uri string is
                            // parsed.
                            shouldUseContentUris() -> {
                                when (entity.isVideo) {
                                    true -> getVideoContentUri(entity.id)
                                    else -> getImageContentUri(entity.id)
                                }
                            }
                            else -> Uri.parse(entity.uri)
                        }
                    }

                    emitAndSendEvent {
                        NavigationCommand.LaunchIntentSender(
                            when (useAllEntities) {
                                true -> intentBuilder.buildTrashRequest(uris)
                                else -> intentBuilder.buildDeleteRequest(uris)
                            }
                        )
                    }
                }

                else -> {
                    refreshContent(true)
                }
            }
        }
    }

    /**
     * Android 11 and later checks MANAGE_STORAGE. Earlier versions check READ_STORAGE but request
     * both READ_STORAGE and WRITE_STORAGE. When the permission is missing, the action is stored
     * and runs on resume only if the permission was granted by then.
     */
    fun ensureManageStoragePermission(action: () -> Unit) {
        viewModelScope.launch {
            when {
                osVersionChecker.isAtLeastAndroid11 -> {
                    when {
                        permissionManager.isGranted(PermissionType.MANAGE_STORAGE) -> action()
                        else -> {
                            setStopAction {
                                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                                    action()
                                }
                            }
                            emitAndSendEvent {
                                NavigationCommand.Navigate(
                                    PermissionScreenDestination.createRoute(arrayOf(PermissionType.MANAGE_STORAGE))
                                )
                            }
                        }
                    }
                }

                else -> when {
                    permissionManager.isGranted(PermissionType.READ_STORAGE) -> action()
                    else -> {
                        setStopAction {
                            if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                                action()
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
        }
    }

    /**
     * This is called from queuePendingBatches on the pre-Android 11 path.
     */
    private fun ensureWriteStoragePermission(action: () -> Unit) {
        viewModelScope.launch {
            when {
                // Without the permission, the action is kept in stopAction and re-run on resume
                // only if the permission was granted by then.
                permissionManager.isGranted(PermissionType.WRITE_STORAGE) -> action()
                else -> {
                    setStopAction {
                        if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                            action()
                        }
                    }
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            PermissionScreenDestination.createRoute(arrayOf(PermissionType.WRITE_STORAGE))
                        )
                    }
                }
            }
        }
    }

    fun navigateToSubscriptionScreen() {
        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(SubscriptionScreenDestination.toRoute(true, false))
            }
        }
    }

    /**
     * Authentication errors and failures are ignored. A success re-enters onEvent, and an
     * unsupported device turns off isLockFolderAvailable.
     */
    fun observeEvents() {
        lockAuthenticator.events.onEach { event ->
            when (event) {
                is SetupLockEvent.OnAuthenticationError,
                SetupLockEvent.OnAuthenticationFailed -> Unit

                SetupLockEvent.OnAuthenticationSucceeded -> onEvent(MediaListAction.OnAuthSuccess)

                is SetupLockEvent.OnLaunchEnrollmentIntent -> {
                    emitAndSendEvent {
                        NavigationCommand.LaunchIntent(event.intent)
                    }
                }

                is SetupLockEvent.ShowSetupLockConfirmation -> showDialogState(event.configuration)
                SetupLockEvent.DismissSetupLockConfirmation -> clearSelectionUi()
                SetupLockEvent.OnDeviceNotSupported -> updateState { it.copy(isLockFolderAvailable = false) }
            }
        }.launchIn(viewModelScope)
    }

    companion object {
        /**
         * These keys are what showCaseChecker is asked about. A type without a key never shows the
         * intro.
         */
        fun getIntroKey(mediaType: MediaType): String? {
            return when (mediaType) {
                is MediaType.AllMedia -> "storage_all_media_intro"
                is MediaType.Whatsapp -> "storage_whatsapp_intro"
                is MediaType.Facebook -> "storage_facebook_intro"
                is MediaType.Telegram -> "storage_telegram_intro"
                is MediaType.Signal -> "storage_signal_intro"
                is MediaType.Line -> "storage_line_intro"
                is MediaType.WeChat -> "storage_wechat_intro"
                is MediaType.BlurImages -> "storage_blur_intro"
                is MediaType.ScreenShots -> "storage_screen_shots_intro"
                is MediaType.Notes -> "storage_notes_intro"
                is MediaType.Favourite -> "favourite_intro"
                is MediaType.Safe -> "safe_folder_intro"
                else -> null
            }
        }
    }

    /**
     * Pausing calls stop, and releasing sets the progress flag.
     */
    override fun onPaused() = stop()
    override fun onReleased() = updateState { it.copy(isInProgress = true) }

    /**
     * This returns the instance built once at construction.
     */
    override val initialState: MediaListState get() = uiState

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // This runs the action stored by the permission checks, so a grant made on the permission
        // screen resumes the pending step.
        viewModelScope.launch { runStopAction() }
    }

    /**
     * Repeated calls with the same window type do nothing. The analysing flag is the negation of
     * the first scanningState value. Types with no title leave the state, and that flag,
     * unchanged.
     */
    fun onWindowTypeChanged(windowType: WindowType) {
        if (this.windowType != windowType) {
            this.windowType = windowType
            viewModelScope.launch {
                val isImageAnalyzing = !melnoLiaCore.scanningState().first()
                val title = when (mediaType) {
                    is MediaType.AllMedia -> StringResourceIds.lb_all_media
                    is MediaType.Whatsapp -> StringResourceIds.whatsapp
                    is MediaType.Facebook -> StringResourceIds.lb_facebook
                    is MediaType.Telegram -> StringResourceIds.lb_telegram
                    is MediaType.Signal -> StringResourceIds.lb_signal
                    is MediaType.Line -> StringResourceIds.lb_line
                    is MediaType.WeChat -> StringResourceIds.lb_wechat
                    is MediaType.BlurImages -> StringResourceIds.lb_blur
                    is MediaType.ScreenShots -> StringResourceIds.lb_screenshots
                    is MediaType.Notes -> StringResourceIds.lb_notes
                    is MediaType.Safe -> StringResourceIds.lb_safe
                    is MediaType.Favourite -> StringResourceIds.lb_favourite
                    else -> null
                }
                title?.let {
                    updateState {
                        it.copy(
                            title = stringResource.getString(title),
                            isImageAnalyzingInProgress = isImageAnalyzing
                        )
                    }
                }
            }
        }
    }
}
