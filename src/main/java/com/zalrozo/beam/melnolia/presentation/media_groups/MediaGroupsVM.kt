/*
 * Backs a screen that lists media in groups of duplicate, similar or related items, and lets the
 * user select, favourite and delete them. Two copies of the data are kept: mediaGroups holds the
 * groups, and the state's mediaList holds a flat list of the same entities. Each toggle edits one
 * copy and then rebuilds or patches the other, serialized by a Mutex. On Android 11 and up,
 * deletion goes through a queue of batches, and each batch is first sent as a trash or delete
 * intent request. deleteMedia and deletePendingMedia then update the store and send the next batch
 * until the queue is empty, finishing behind an interstitial ad check.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.ads.banner.AdState
import app.analytics3.AnalyticsTracker
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import core.ClutterFlyCore
import app.components.DialogConfigurations
import app.core.dispatch.DispatcherProvider
import experiments.Experiments
import formatting.BytesFormatter
import groups.MediaGroup
import app.storage2.ContentImporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.setuplock.SetupLockEvent
import app.setuplock.SetupLockViewModel
import app.files.FileMover
import app.files.IntentRequestFactory
import app.files.PendingFileStore as SessionRepository
import storage.StorageVersionChecker as FeatureFlags
import app.media.util.MediaUtils
import app.account.ModuleType
import app.game.clutter.NavArgsResolver as NavArgs
import app.ui.util.NavigationCommand
import app.permission.api.PermissionManager
import app.resources3.StringResourceIds
import app.destinations.MediaGroupScreenDestination as MediaGroupsRoute
import app.destinations.PermissionScreenDestination as PermissionRoute
import app.destinations.SubscriptionScreenDestination as PremiumRoute
import showcase.ShowCaseChecker
import app.text.compose.ShowcaseViewData
import app.help.HowToProvider as ShowcaseViewDataProvider
import jalnero.screen.MediaGroupsState as MediaGroupsUiState
import app.storage3.KeyValueStore2 as StorageManager
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupAction as MediaGroupsEvent
import strings.StringResource
import subscription.SubscriptionRepository
import osversion.OsVersionChecker
import app.reminder2.ReminderPolicy
import app.state4.StateViewModel

/**
 * Takes its state source from adRepository.overlay and is also a DefaultLifecycleObserver, so
 * onResume below can hand deferred work to runStopAction when a lifecycle owner resumes.
 */
class MediaGroupsVM(
    savedStateHandle: SavedStateHandle,
    val stringResource: StringResource,
    private val melnoLiaCore: ClutterFlyCore,
    private val permissionManager: PermissionManager,
    private val intentBuilder: IntentRequestFactory,
    private val dispatcher: DispatcherProvider,
    private val eventLogger: AnalyticsTracker,
    private val adRepository: ScannerHost,
    private val osVersionChecker: OsVersionChecker,
    private val storage: StorageManager,
    private val formatter: BytesFormatter,
    val showCaseChecker: ShowCaseChecker,
    private val showcaseViewDataProvider: ShowcaseViewDataProvider,
    val subscriptionRepository: SubscriptionRepository,
    val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
    val intentProviderHelper: ContentImporter,
    val dialogProvider: DialogConfigurations,
    val sessionRepo: SessionRepository,
    val moveProcessor: FileMover,
    val lockAuthenticator: SetupLockViewModel,
) : StateViewModel<MediaGroupsUiState, NavigationCommand>(stateSource = adRepository.overlay), DefaultLifecycleObserver {
    /**
     * Read once from the navigation arguments in savedStateHandle. Loading, titles, selection
     * rules and analytics names all switch on it, and types other than the four group kinds get no
     * groups, no title and no intro.
     */
    val mediaType: MediaType =
        NavArgs.resolveNavArgs(MediaGroupsRoute.NavArgs::class.java, savedStateHandle).mediaType

    /**
     * Snapshot-state list of groups and the source for selection and deletion. It is refilled with
     * clear and then addAll rather than reassigned, so the instance returned by groups() stays the
     * same.
     */
    var mediaGroups = mutableStateListOf<MediaGroup>()
    var selectedIndex = -1

    /** Media currently being deleted. */
    var pendingDeletion: List<MediaEntity> = emptyList()
    var selectedIds: Set<Long> = emptySet()

    /**
     * Property initializers run in declaration order, so this is built after mediaType, which the
     * showcase lookups read. showScreenIntro is false when the type has no intro key, and
     * initialState returns this same instance.
     */
    private val defaultState: MediaGroupsUiState = run {
        val howTo = mediaType.howToShowcase()
        val showcaseKey = introKey(mediaType)
        val showShowcase = if (showcaseKey != null) showCaseChecker.shouldShow(showcaseKey) else false
        MediaGroupsUiState(
            isAtLeastAndroid11 = osVersionChecker.isAtLeastR(),
            isLockFolderAvailable = lockAuthenticator.isBiometricAvailable(),
            showScreenIntro = showShowcase,
            mediaType = mediaType,
            viewAllShowcaseViewData = howTo
        )
    }

    /**
     * Set by deleteSelected and read by deleteMedia, which resets it to false and deletes
     * pendingDeletion instead of its own argument.
     */
    var isInPreview: Boolean = false
    /**
     * Chooses between trashing and deleting, both in the store calls and in the system request
     * built in deleteNextBatch; true means trash.
     */
    internal var shouldShowPreview: Boolean = true

    /** Remaining batches of media waiting to be deleted. */
    private var pendingActions: MutableList<List<MediaEntity>> = mutableListOf<List<MediaEntity>>()
    /**
     * Guards the read-modify-write of mediaGroups and currentState.items in the toggle methods. A
     * kotlinx Mutex is not reentrant, so code run while it is held must not lock it again, and
     * updateSelectionState does not lock.
     */
    private val mutex = Mutex(false)
    /** The media of the groups, as the screen's list holds them. */
    private val MediaGroupsUiState.items: List<MediaEntity> get() = mediaList.filterIsInstance<MediaEntity>()

    /**
     * Runs after every property above is set. Group loading starts in a coroutine with
     * handleProgress true, so the loading state is cleared once the first emission arrives, and
     * lock events are observed from construction on.
     */
    init {
        viewModelScope.launch { reloadGroupsAsync(true) }
        observeEvents()
    }

    /**
     * On Android 11 and up the list is queued in chunks and only the first chunk is sent now. For
     * example, 4500 items become batches of 2000, 2000 and 500, and each later batch is sent when
     * deleteMedia or deletePendingMedia finds the queue not empty. Below 11 the whole list goes
     * straight to deleteMedia once write permission is held.
     */
    private fun deleteInBatches(media: List<MediaEntity>) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastR()) {
                // Deletion requests are sent in batches of at most 2000 items
                pendingActions.addAll(media.chunked(2000))
                deleteNextBatch()
            } else {
                withWritePermission { deleteMedia(media) }
            }
        }
    }

    /**
     * The count is the first format argument and the localized media label the second. The text
     * stays in toastMessage until clearMessage sets it back to null.
     */
    private fun showDeletionSuccess(count: Int) {
        val message = stringResource.getString(StringResourceIds.deletion_success_description, count, stringResource.getString(StringResourceIds.lb_media))
        updateState { it.copy(toastMessage = message) }
    }

    /**
     * Applies the store change to pendingDeletion, the batch set by deleteNextBatch, rather than
     * to a passed list. When no batches remain, it finishes behind runAfterAd: it navigates back,
     * clears progress and then prunes the groups. Otherwise it sends the next batch request.
     */
    private suspend fun deletePendingMedia() {
        if (shouldShowPreview) {
            melnoLiaCore.trashMedia(pendingDeletion.map { it.path }, true)
        } else {
            melnoLiaCore.deleteMedia(pendingDeletion)
        }
        if (pendingActions.isEmpty()) {
            runAfterAd {
                emitAndSendEvent { NavigationCommand.NavigateBack }
                updateState { it.copy(isInProgress = false, noMediaFound = it.items.isEmpty()) }
                removeDeletedFromGroups()
            }
        } else {
            deleteNextBatch()
        }
    }

    /**
     * Clearing isInProgress here means a shown dialog also ends the loading indicator.
     */
    internal fun showDialog(configuration: DialogConfiguration) {
        updateState { it.copy(isInProgress = false, dialogConfiguration = configuration) }
    }

    /**
     * selectionIndex must be inside currentState.items; there is no bounds check here.
     * currentValue is the state before the toggle.
     */
    internal suspend fun toggleSelectionAt(selectionIndex: Int, currentValue: Boolean) {
        // The flat list is edited first, and the changed entity is copied into its group with
        // syncGroupCopy, so both copies agree. The count is adjusted by one instead of recounted:
        // with currentValue true and selectionCount 4, the result is 3. Writing items back as
        // mediaList keeps only MediaEntity entries, because items filters the list.
        mutex.withLock {
            val items = currentState.items.toMutableList()
            items[selectionIndex] = items[selectionIndex].copy(isSelected = !currentValue)
            syncGroupCopy(items[selectionIndex])
            var selectedCount = currentState.selectionCount
            if (currentValue) {
                selectedCount--
            } else {
                selectedCount++
            }
            updateState { state ->
                // In duplicate groups one item per group is always kept
                val selectableCount =
                    if (state.mediaType !is MediaType.DuplicateImages && state.mediaType !is MediaType.DuplicateVideos) {
                        state.items.size
                    } else {
                        // For example, duplicate groups of 3 and 2 items give 2 + 1 = 3 selectable
                        // items. An empty group adds 0 instead of -1.
                        mediaGroups.sumOf { group -> (group.items.size - 1).coerceAtLeast(0) }
                    }
                state.copy(
                    isSelectionModeEnabled = selectedCount > 0,
                    isAllMediaSelected = selectedCount == selectableCount,
                    selectionCount = selectedCount,
                    selectedSize = formatter.formatSizeCompact(items.filter { it.isSelected }.sumOf { it.size }),
                    mediaList = items
                )
            }
        }
    }

    /**
     * Edits the groups by id, touching every group that holds that id. It then recomputes the
     * whole selection state, which rebuilds mediaList from the groups.
     */
    internal suspend fun toggleSelection(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        mutex.withLock {
            val updatedGroups = mediaGroups.map { group ->
                group.copy(
                    items = group.items.map { entity ->
                        if (entity.id == mediaEntityModel.id) entity.copy(isSelected = !currentValue) else entity
                    }.toMutableList()
                )
            }
            mediaGroups.clear()
            mediaGroups.addAll(updatedGroups)
            updateSelectionState()
        }
    }

    /**
     * allSelected is the current state: true clears every selection, and false selects items under
     * the duplicate-group rule below. A duplicate group of 3 therefore ends with 2 selected, which
     * matches the selectable count used by updateSelectionState.
     */
    internal fun toggleSelectAll(allSelected: Boolean) {
        viewModelScope.launch {
            mutex.withLock {
                val updatedGroups = if (allSelected) {
                    mediaGroups.map { group ->
                        group.copy(items = group.items.map { it.copy(isSelected = false) }.toMutableList())
                    }
                } else {
                    // && binds tighter than ||, so for non-duplicate types the whole expression is
                    // true and every item is selected, whatever its index.
                    mediaGroups.map { group ->
                        group.copy(
                            items = group.items.mapIndexed { index, entity ->
                                // The first item of a duplicate group stays unselected
                                entity.copy(
                                    isSelected = !(mediaType is MediaType.DuplicateImages) &&
                                        !(mediaType is MediaType.DuplicateVideos) || index != 0
                                )
                            }.toMutableList()
                        )
                    }
                }
                mediaGroups.clear()
                mediaGroups.addAll(updatedGroups)
                updateSelectionState()
            }
        }
    }

    /**
     * Runs action at once when the needed permission is held: MANAGE_STORAGE on Android 11 and up,
     * READ_STORAGE below. Otherwise it stores a stop action that checks the permission again and
     * navigates to the permission screen. Below 11 both read and write are requested, and the
     * stored action does nothing if the user returns without granting.
     */
    internal fun withStoragePermission(action: () -> Unit) {
        viewModelScope.launch {
            if (osVersionChecker.isAtLeastR()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    action()
                } else {
                    setStopAction {
                        if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                            action()
                        }
                    }
                    emitAndSendEvent {
                        NavigationCommand.Navigate(
                            PermissionRoute.createRoute(arrayOf(PermissionType.MANAGE_STORAGE))
                        )
                    }
                }
            } else if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                action()
            } else {
                setStopAction {
                    if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                        action()
                    }
                }
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        PermissionRoute.createRoute(
                            arrayOf(PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE)
                        )
                    )
                }
            }
        }
    }

    /**
     * Used for the deletion path below Android 11. No stop action is stored here, so when
     * WRITE_STORAGE is missing this only opens the permission screen for it.
     */
    private fun withWritePermission(action: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(PermissionType.WRITE_STORAGE)) {
                action()
            } else {
                emitAndSendEvent {
                    NavigationCommand.Navigate(PermissionRoute.createRoute(arrayOf(PermissionType.WRITE_STORAGE)))
                }
            }
        }
    }

    internal fun dismissDialog() {
        updateState { it.copy(dialogConfiguration = null) }
    }

    private fun hideLoading() {
        updateState { it.copy(isInProgress = false) }
    }

    /**
     * Pops the next batch into pendingDeletion before building the request, so the later store
     * update in deletePendingMedia covers the same items the request was built for. With scoped
     * storage each id becomes a video or image content URI; otherwise the stored uri string is
     * parsed. When the queue is empty, it goes straight to pruning the groups.
     */
    private fun deleteNextBatch() {
        viewModelScope.launch {
            pendingDeletion = pendingActions.removeFirstOrNull() ?: emptyList()
            if (pendingDeletion.isNotEmpty()) {
                val uris = pendingDeletion.map { entity ->
                    if (FeatureFlags.isScopedStorage()) {
                        if (entity.isVideo) MediaUtils.videoUri(entity.id) else MediaUtils.imageUri(entity.id)
                    } else {
                        Uri.parse(entity.uri)
                    }
                }
                emitAndSendEvent {
                    NavigationCommand.LaunchIntentSender(
                        if (shouldShowPreview) {
                            intentBuilder.buildTrashRequest(uris)
                        } else {
                            intentBuilder.buildDeleteRequest(uris)
                        }
                    )
                }
            } else {
                removeDeletedFromGroups()
            }
        }
    }

    /**
     * tag is set before the ad check so the load state carries it. markActionPerformed is resolved
     * inside StorageViewModel's scope by the with block. The action is stored with setStartAction
     * before deciding, and stop() is reached only when onBarcode returns false for the storage
     * interstitial.
     */
    private fun runAfterAd(action: () -> Unit) {
        tag = "st_del_ad"
        with(StorageViewModel) { storage.markActionPerformed() }
        val module = AdModule.STORAGE
        adRepository.onDismiss(module)
        setStartAction(action)
        if (adRepository.onBarcode(module, AdType.INTERSTITIAL)) {
            // Returning here keeps the action from running twice; it runs once the ad is gone.
            startWith(AdState.LoadState(adTag = tag))
            return
        }
        stop()
    }

    internal fun openPremium() {
        viewModelScope.launch {
            emitAndSendEvent { NavigationCommand.Navigate(PremiumRoute.toRoute(true, false)) }
        }
    }

    /**
     * Called from init, and collection lasts as long as viewModelScope. Successful authentication
     * is forwarded as MediaListAction.OnAuthSuccess through the same path as list actions. Errors
     * and failures are ignored, and an unsupported device hides the lock folder option.
     */
    fun observeEvents() {
        lockAuthenticator.events
            .onEach { event ->
                when (event) {
                    SetupLockEvent.OnAuthenticationSucceeded -> handleListEvent(MediaListAction.OnAuthSuccess)
                    is SetupLockEvent.OnAuthenticationError, SetupLockEvent.OnAuthenticationFailed -> Unit
                    SetupLockEvent.OnDeviceNotSupported -> updateState { it.copy(isLockFolderAvailable = false) }
                    is SetupLockEvent.OnLaunchEnrollmentIntent -> emitAndSendEvent { NavigationCommand.LaunchIntent(event.intent) }
                    SetupLockEvent.DismissSetupLockConfirmation -> dismissDialog()
                    is SetupLockEvent.ShowSetupLockConfirmation -> showDialog(event.configuration)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each action gets its own coroutine and a fresh ActionHandler bound to this view model, which
     * is then invoked as a function.
     */
    fun handleListEvent(event: MediaListAction) {
        viewModelScope.launch {
            ActionHandler(event, this@MediaGroupsVM)()
        }
    }

    /**
     * Recounts from the groups instead of adjusting a counter, and writes the flattened groups
     * back as mediaList. isAllMediaSelected needs at least one selection, so with a selectable
     * count of 0, such as only single-item duplicate groups, it stays false. The toggle methods
     * call this with mutex held; removeDeletedFromGroups calls it without.
     */
    fun updateSelectionState() {
        val allItems = mediaGroups.flatMap { it.items }
        val selected = allItems.filter { it.isSelected }
        val selectedCount = selected.size
        var selectableCount = 0
        for (group in mediaGroups) {
            // In duplicate groups one item per group is always kept
            selectableCount += if (mediaType !is MediaType.DuplicateImages && mediaType !is MediaType.DuplicateVideos) {
                group.items.size
            } else {
                (group.items.size - 1).coerceAtLeast(0)
            }
        }
        updateState {
            it.copy(
                isSelectionModeEnabled = selectedCount > 0,
                isAllMediaSelected = selectedCount > 0 && selectedCount == selectableCount,
                selectionCount = selectedCount,
                selectedSize = formatter.formatSizeCompact(selected.sumOf { entity -> entity.size }),
                mediaList = allItems
            )
        }
    }

    /**
     * Drops the pendingDeletion ids from every group and removes groups left empty: groups [a, b]
     * and [c] with c deleted leave only [a, b]. The toast count is taken before pendingDeletion is
     * cleared, and noMediaFound is set once no group remains.
     */
    fun removeDeletedFromGroups() {
        val deletedIds = pendingDeletion.map { it.id }.toSet()
        val remainingGroups = mediaGroups
            .map { group ->
                group.copy(items = group.items.filter { !deletedIds.contains(it.id) }.toMutableList())
            }
            .filter { it.items.isNotEmpty() }
        mediaGroups.clear()
        mediaGroups.addAll(remainingGroups)
        showDeletionSuccess(pendingDeletion.size)
        pendingDeletion = emptyList()
        updateSelectionState()
        if (mediaGroups.isEmpty()) {
            updateState { it.copy(noMediaFound = true) }
        }
    }

    override fun onPaused() {
        stop()
    }

    /**
     * Marks the screen busy. isInProgress is cleared again by hideLoading, showDialog or the end
     * of a deletion.
     */
    override fun onReleased() {
        updateState { it.copy(isInProgress = true) }
    }

    /**
     * The bounds check turns an id not found by toggleFavouriteInList (index -1) into a no-op.
     * Inside the lock the state list is updated first, then the store and then the group copy.
     */
    suspend fun toggleFavouriteAt(favouriteIndex: Int, currentValue: Boolean) {
        if (favouriteIndex < 0 || favouriteIndex >= currentState.items.size) {
            return
        }
        mutex.withLock {
            val updated = currentState.items[favouriteIndex].copy(favourite = !currentValue)
            val items = currentState.items.toMutableList()
            items[favouriteIndex] = updated
            updateState { it.copy(mediaList = items) }
            melnoLiaCore.updateFavorite(updated)
            syncGroupCopy(updated)
        }
    }

    /**
     * Patches only the first group that contains the id; if no group does, nothing changes. The
     * indexed set keeps the list instance.
     */
    private fun syncGroupCopy(updated: MediaEntity) {
        val groupIndex = mediaGroups.indexOfFirst { group -> group.items.any { it.id == updated.id } }
        if (groupIndex != -1) {
            val group = mediaGroups[groupIndex]
            mediaGroups[groupIndex] = group.copy(
                items = group.items.map { entity -> if (entity.id == updated.id) updated else entity }
                    .toMutableList()
            )
        }
    }

    /**
     * Updates groups and storage only; currentState.items is left as is.
     */
    suspend fun toggleFavourite(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        mutex.withLock {
            val updatedGroups = mediaGroups.map { group ->
                group.copy(
                    items = group.items.map { entity ->
                        if (entity.id == mediaEntityModel.id) entity.copy(favourite = !currentValue) else entity
                    }.toMutableList()
                )
            }
            // The store gets a flipped copy of the caller's entity, not the copy held in the
            // groups, so its other fields come from the caller.
            melnoLiaCore.updateFavorite(mediaEntityModel.copy(favourite = !currentValue))
            mediaGroups.clear()
            mediaGroups.addAll(updatedGroups)
        }
    }

    /**
     * Finds the entity's position in the flat list. It does not lock, because toggleFavouriteAt
     * takes the mutex itself.
     */
    suspend fun toggleFavouriteInList(mediaEntityModel: MediaEntity, currentValue: Boolean) {
        val index = currentState.items.indexOfFirst { it.id == mediaEntityModel.id }
        toggleFavouriteAt(index, currentValue)
    }

    fun clearMessage() {
        updateState { it.copy(toastMessage = null) }
    }

    /**
     * Runs on the IO dispatcher. With isInPreview set, the flag is reset and the queued
     * pendingDeletion is handled by deletePendingMedia, ignoring media. Otherwise media is trashed
     * or deleted according to shouldShowPreview, and then either the finish runs behind the ad
     * check or the next batch is sent.
     */
    fun deleteMedia(media: List<MediaEntity>) {
        viewModelScope.launch(dispatcher.io) {
            updateState { it.copy(isInProgress = true) }
            if (isInPreview) {
                isInPreview = false
                deletePendingMedia()
                return@launch
            }
            if (shouldShowPreview) {
                melnoLiaCore.trashMedia(media.map { it.path }, true)
            } else {
                melnoLiaCore.deleteMedia(media)
            }
            if (pendingActions.isEmpty()) {
                runAfterAd {
                    hideLoading()
                    removeDeletedFromGroups()
                }
            } else {
                deleteNextBatch()
            }
        }
    }

    /**
     * Sets isInPreview and pendingDeletion even when nothing is selected, then returns early.
     * Analytics and the storage reminder fire only for the four group types, while other types
     * still delete. deleteInBatches receives pendingDeletion, which deleteNextBatch later
     * overwrites batch by batch.
     */
    fun deleteSelected(isInPreview: Boolean) {
        this.isInPreview = isInPreview
        val selected = mediaGroups.flatMap { it.items }.filter { it.isSelected }
        pendingDeletion = selected
        if (selected.isEmpty()) {
            return
        }
        val eventName = when (mediaType) {
            is MediaType.SimilarImages -> "similar_images_delete_clicked"
            is MediaType.DuplicateImages -> "duplicate_images_delete_clicked"
            is MediaType.DuplicateVideos -> "duplicate_videos_delete_clicked"
            is MediaType.RelatedImages -> "related_images_delete_clicked"
            else -> null
        }
        if (eventName != null) {
            eventLogger.trackEvent(eventName, mapOf("deletion_count" to pendingDeletion.size))
            eventLogger.logEvent("media_delete")
            featureUsageChecker.scheduleReminder(ModuleType.STORAGE)
        }
        deleteInBatches(pendingDeletion)
    }

    /**
     * The dialog's callback closes the dialog and then navigates back.
     */
    fun showCompletionDialog() {
        showDialog(
            dialogProvider.createWarningDialog {
                dismissDialog()
                emitAndSendEvent { NavigationCommand.NavigateBack }
            }
        )
    }

    /**
     * Returns the state list itself, not a copy, so callers see later changes.
     */
    fun groups(): List<MediaGroup> = mediaGroups

    override val initialState: MediaGroupsUiState get() = defaultState

    /**
     * Types without a group source return before touching state. Only the first emission is used,
     * and a flow that completes without emitting leaves everything as is. An empty result shows
     * the completion dialog when an intro flag is set (the group intro counts only for duplicate
     * images); otherwise it marks noMediaFound.
     */
    suspend fun reloadGroupsAsync(handleProgress: Boolean) {
        val groupsFlow = when (mediaType) {
            is MediaType.DuplicateImages -> melnoLiaCore.duplicateImageGroups()
            is MediaType.DuplicateVideos -> melnoLiaCore.duplicateVideoGroups()
            is MediaType.RelatedImages -> melnoLiaCore.relatedImageGroups()
            is MediaType.SimilarImages -> melnoLiaCore.similarImageGroups()
            else -> null
        } ?: return
        val groups = groupsFlow.firstOrNull()
        if (groups != null) {
            mediaGroups.clear()
            mediaGroups.addAll(groups)
            if (handleProgress) {
                hideLoading()
            }
            if (groups.isEmpty() && mediaType is MediaType.DuplicateImages && currentState.showGroupScreenIntro) {
                showCompletionDialog()
            } else if (groups.isEmpty() && currentState.showScreenIntro) {
                showCompletionDialog()
            } else if (groups.isEmpty()) {
                updateState { it.copy(noMediaFound = true) }
            }
        }
    }

    /**
     * Hands off to runStopAction in a coroutine. The closures stored by withStoragePermission
     * check the permission again themselves.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * Only duplicate and similar images have how-to text. Other types give null, which
     * defaultState stores as viewAllShowcaseViewData.
     */
    fun MediaType.howToShowcase(): ShowcaseViewData? {
        val resId = when (this) {
            is MediaType.DuplicateImages -> StringResourceIds.view_all_duplicate_images_how_to_description
            is MediaType.SimilarImages -> StringResourceIds.view_all_similar_images_how_to_description
            else -> null
        }
        if (resId != null) {
            return ShowcaseViewData(stringResource.getString(resId), 0)
        }
        return null
    }

    /**
     * Re-reads both intro flags from the showcase checker and sets the title; for types with no
     * title nothing is written, so the defaults stay. groupIntroKey drives showGroupScreenIntro
     * and introKey drives showScreenIntro, and reloadGroupsAsync reads both flags when the result
     * is empty.
     */
    fun loadHeader() {
        viewModelScope.launch {
            val showGroupsTip = groupIntroKey(mediaType)?.let(showCaseChecker::shouldShow) ?: false
            val showSelectionTip = introKey(mediaType)?.let(showCaseChecker::shouldShow) ?: false
            val titleRes = when (mediaType) {
                is MediaType.DuplicateImages, is MediaType.DuplicateVideos -> StringResourceIds.lb_duplicates
                is MediaType.RelatedImages -> StringResourceIds.lb_related
                is MediaType.SimilarImages -> StringResourceIds.lb_similar
                else -> null
            }
            if (titleRes != null) {
                updateState {
                    it.copy(
                        title = stringResource.getString(titleRes),
                        showGroupScreenIntro = showGroupsTip,
                        showScreenIntro = showSelectionTip
                    )
                }
            }
        }
    }

    /**
     * Follows the same pattern as handleListEvent for screen events, using a fresh ActionCollector
     * per event.
     */
    fun handleEvent(event: MediaGroupsEvent) {
        viewModelScope.launch {
            ActionCollector(event, this@MediaGroupsVM)()
        }
    }

    companion object {
        /**
         * Keys for the group-screen intro, one per group type. Any other type gives null, which
         * callers read as no intro.
         */
        internal fun groupIntroKey(type: MediaType): String? = when (type) {
            is MediaType.DuplicateImages -> "storage_duplicate_images_group_intro"
            is MediaType.DuplicateVideos -> "storage_duplicate_videos_group_intro"
            is MediaType.RelatedImages -> "storage_related_images_group_intro"
            is MediaType.SimilarImages -> "storage_similar_images_group_intro"
            else -> null
        }

        /**
         * Keys for the selection intro, read by both defaultState and loadHeader; other types give
         * null.
         */
        internal fun introKey(type: MediaType): String? = when (type) {
            is MediaType.DuplicateImages -> "storage_duplicate_images_intro"
            is MediaType.DuplicateVideos -> "storage_duplicate_videos_intro"
            is MediaType.RelatedImages -> "storage_related_images_intro"
            is MediaType.SimilarImages -> "storage_similar_images_intro"
            else -> null
        }
    }
}
