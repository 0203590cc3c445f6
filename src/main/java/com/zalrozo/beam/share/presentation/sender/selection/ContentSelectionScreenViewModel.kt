/*
 * Drives a screen where the user picks content to share, grouped into one tab per content type and
 * narrowed by a category filter and a search query. The session store keeps, for each content
 * type, the full list of items with their selected flags; the Compose state holds only the tab,
 * the filter and the filtered list being shown. Setup runs in order: init clears the session,
 * builds the tabs and filters, checks the storage permission, and then loads every type into the
 * store with all items unselected. Each toggle writes back to the store and then recounts the
 * selected items and their total size across every type. Navigation goes out through a shared flow
 * that replays the last command.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import app.analytics3.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrozo.permission.api.model.PermissionType
import content.Content as ContentItem
import content.ContentSelectionState
import app.core2.ContentCategory
import app.core2.ContentType
import app.core.dispatch.DispatcherProvider
import files.FileUtil
import filter.ContentFilter
import formatting.BytesFormatter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import permissions.PermissionManager
import app.transfer4.ContentProviderRepository
import resources.StringResource
import share.navigation.ShareTransferRoute
import app.content.selection.SessionStore
import showcase.ShowCaseChecker
import storage.StorageVersionChecker
import app.common.util.toContentTypeRes

/**
 * Only gets onStart calls if something adds it as an observer to a lifecycle; it then recounts
 * selections from the store whenever that lifecycle starts.
 */
class ContentSelectionScreenViewModel(
        savedStateHandle: SavedStateHandle,
        private val permissionManager: PermissionManager,
        private val stringResource: StringResource,
        private val eventLogger: AnalyticsTracker,
        private val contentProviderRepo: ContentProviderRepository,
        private val transferSessionRepository: SessionStore,
        private val dispatcher: DispatcherProvider,
        private val showCaseChecker: ShowCaseChecker,
        private val bytesFormatter: BytesFormatter,
        private val fileUtil: FileUtil,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Intent that the navigation controller saved for a deep link, read once at construction; it
     * is null when no intent is stored under that key. hasContentSharedAction and
     * extractSharedStreams both check its action.
     */
    private val deepLinkIntent: Intent? =
        savedStateHandle["android-support-nav:controller:deepLinkIntent"]

    /**
     * With replay = 1, a collector that subscribes late still gets the last command, and it gets
     * it again on every new subscription until ResetReplayCache clears it.
     */
    private val events = MutableSharedFlow<NavigationCommand>(replay = 1)
    val effects: SharedFlow<NavigationCommand> = events.asSharedFlow()

    /**
     * Only showScreenIntro is set here; every other field keeps the default of
     * ContentSelectionState until init fills it.
     */
    private val mutableUiState = mutableStateOf(
        ContentSelectionState(
            showScreenIntro = showCaseChecker.shouldShow("ContentSelectionIntro")
        )
    )

    /**
     * Rebuilds selectedCount from the selected flags in the store rather than keeping the cached
     * number. Before init has added types, selectedTypes is empty, so the count stays 0.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        selectedCount = 0
        selectedTypes.forEach { type ->
            selectedCount += transferSessionRepository.findEventsFor(type).count {
                it.selected
            }
        }

        // Reapplies the current filter index and search query to the store's list, and also pushes
        // the new totalCount into state.
        filterItems(uiState.selectedFilterIndex)
    }

    /**
     * Launched because emit suspends.
     */
    fun navigateToSend() {
        viewModelScope.launch {
            events.emit(NavigationCommand.Navigate(ShareTransferRoute.ConfirmContentSelection))
        }
    }

    /**
     * Some branches call back into handleEvent, for example OnBackPress sends SearchQuery or
     * SetValue, so those actions run through the same rules as if the UI had sent them.
     */
    fun handleEvent(event: SelectionAction) {
        when (event) {
            is SelectionAction.Continue -> navigateToSend()

            is SelectionAction.SelectIndex -> selectContentType(event.index)

            is SelectionAction.SetPosition -> filterItems(event.index)
            is SelectionAction.ItemSelected -> toggleItem(
                event.index,
                event.item
            )

            is SelectionAction.OnPermissionGranted -> {
                // The permission is checked again; if it is still missing, the action falls back
                // to the back-press handling.
                if (permissionManager.isGranted(STORAGE_PERMISSION)) {
                    loadSelection(selectedTypes)
                }else {
                    handleEvent(SelectionAction.OnBackPress)
                }
            }
            is SelectionAction.OnBackPress -> {
                // Each back press undoes one layer, in this order: query, search view, selection,
                // and only then the screen. Example: with the query "cat" open in search and 3
                // items selected, the first press clears the query, the second closes search, the
                // third clears the selection and the fourth navigates back.
                viewModelScope.launch {
                    when {
                        uiState.searchQuery.isNotEmpty() -> {
                            handleEvent(SelectionAction.SearchQuery(""))
                        }
                        uiState.searchView -> {
                            handleEvent(SelectionAction.SetValue(false))
                        }
                        selectedCount > 0 -> clearSelection()
                        else -> events.emit(NavigationCommand.NavigateBack)
                    }
                }
            }
            // Drop the replayed effect so it isn't delivered again
            is SelectionAction.ResetReplayCache -> events.resetReplayCache()

            is SelectionAction.ToggleSelectAll -> toggleSelectAll(event.select)

            is SelectionAction.ResetSelection -> clearSelection()

            // Records the intro key with showCaseChecker and hides the intro. ShowIntro below
            // shows it again without touching the checker.
            SelectionAction.ScreenIntroCompleted -> {

                showCaseChecker.markShown("ContentSelectionIntro")

                updateState {
                    copy(
                        showScreenIntro = false
                    )
                }
            }
            SelectionAction.ShowIntro -> {

                updateState {
                    copy(
                        showScreenIntro = true
                    )
                }
            }

            is SelectionAction.SetValue -> {
                // Opening or closing search always empties the query.
                updateState {
                    copy(
                        searchView = event.value,
                        searchQuery = ""
                    )
                }

                // On close, the empty query goes through SearchQuery with searchView already
                // false, so it takes the first branch there and rebuilds the list without any
                // query.
                if (!event.value) {
                    pendingSearch = true
                    handleEvent(SelectionAction.SearchQuery(""))
                } else pendingSearch = false
            }
            is SelectionAction.SearchQuery -> {
                // When search is closed, only an empty query gets past this check. Example:
                // searchView false and query " a " trims to "a", which returns with the state
                // unchanged.
                val queryText = event.query.trim()

                if (!uiState.searchView && queryText.isEmpty()) {
                    pendingSearch = false
                } else if (!uiState.searchView) {
                    return
                }

                val contentEvents =
                        transferSessionRepository.findEventsFor(uiState.selectedContentType)

                var filtered = contentEvents

                // Index 0 means no category narrowing. Otherwise an item is kept when its name
                // contains the filter's name, ignoring case; with the filter CAMERA, an item named
                // "camera_01.jpg" is kept.
                if (uiState.selectedFilterIndex != 0) {
                    val selectedFilterItem = uiState.filterItems[uiState.selectedFilterIndex]
                    filtered = filtered.filter {
                        it.dataContent.name.contains(selectedFilterItem.name, ignoreCase = true)
                    }
                }

                // The query matches on the hash or the name. A null hash becomes empty and so
                // matches no non-empty query.
                if (queryText.isNotEmpty()) {
                    filtered = filtered.filter {
                        it.dataContent.hash.orEmpty().contains(queryText, ignoreCase = true) ||
                                it.dataContent.name.contains(queryText, ignoreCase = true)
                    }
                }

                // Unlike filterItems, this leaves selectedFilterIndex and totalCount as they are.
                // Both places use the same matching rules, so a change to one needs the same
                // change in the other.
                updateState {
                    copy(
                        mediaList = filtered,
                        searchQuery = queryText
                    )
                }
            }
            is SelectionAction.FileAdded -> {
                // showFileDetails and showImagePreview stay set until dismissFileDetails clears
                // both.
                updateState{
                    copy(showFileDetails = event.filePath)
                }
            }
            is SelectionAction.FileSelected -> {
                updateState{
                    copy(showImagePreview = event.filePath)
                }
            }
        }
    }

    /**
     * Reads the Compose state, so composables that read uiState are redrawn when it is replaced.
     */
    val uiState: ContentSelectionState
        get() = mutableUiState.value

    fun setUiState(new: ContentSelectionState) {
        mutableUiState.value = new
    }

    /**
     * The builder receives the current state and its result replaces it whole, so any field the
     * builder doesn't copy keeps its value.
     */
    fun updateState(builder: ContentSelectionState.() -> ContentSelectionState) {
        val current = uiState
        setUiState(current.builder())
    }

    fun dismissFileDetails() {
        updateState {
            copy(
                showFileDetails = null,
                showImagePreview = null
            )
        }
    }

    companion object {
        /**
         * Chosen once when the class loads: MANAGE_STORAGE where StorageVersionChecker reports
         * support for it, otherwise READ_STORAGE.
         */
        val STORAGE_PERMISSION = if (StorageVersionChecker.isManageStorageSupported()) {
            PermissionType.MANAGE_STORAGE
        } else {
            PermissionType.READ_STORAGE
        }
    }

    private var pendingSearch: Boolean = false

    // Eligible contents to be shared
    private val selectedTypes = mutableListOf<ContentType>()

    /**
     * The session is cleared before any type is loaded, so no earlier selection survives. The
     * order of selectedTypes sets the order of tabItems, and selectedTabIndex indexes into both.
     */
    init {
        viewModelScope.launch {
            transferSessionRepository.clearSession()

            val targetType: ContentType
            if (!hasContentSharedAction()) {
                // Without the content-shared action, FILES is removed and the first tab is chosen.
                // Example: with the types A, B and FILES, the tabs are A and B with tab 0
                // selected; with the action, the tabs are A, B and FILES with tab 2 selected.
                selectedTypes.addAll(contentProviderRepo.getAllTypes() - ContentType.FILES)
                targetType = selectedTypes[0]
            }
            else {
                selectedTypes.addAll(contentProviderRepo.getAllTypes())

                targetType = selectedTypes[selectedTypes.lastIndex]
            }

            val tabItems = selectedTypes.map { type ->
                stringResource.getString(type.toContentTypeRes())
            }

            // The filter chips start from the categories of the type whose tab is chosen first.
            val categories = contentProviderRepo.categoriesFor(targetType)

            val selectedTabIndex = if (hasContentSharedAction())
                selectedTypes.lastIndex
            else 0
            val filterItems: List<ContentFilter> = categories.toCategories()

            updateState {
                copy(
                    selectedTabIndex = selectedTabIndex,
                    tabItems = tabItems,
                    filterItems = filterItems
                )
            }

            // Loading runs only once the permission is granted. Otherwise the Permission route is
            // shown, and the result comes back as OnPermissionGranted.
            ensureStoragePermission {
                loadSelection(selectedTypes)
            }
        }

        eventLogger.identify("ContentSelection")
    }


    /**
     * The check runs in its own coroutine, so action runs after this call returns. Besides
     * storage, the route asks for location and location settings as its other permissions.
     */
    private fun ensureStoragePermission(action: () -> Unit) {
        viewModelScope.launch {
            if (permissionManager.isGranted(STORAGE_PERMISSION)) {
                action()
            }else {
                events.emit(NavigationCommand.Navigate(
                    ShareTransferRoute.Permission(
                        permissionTypes = listOf(STORAGE_PERMISSION),
                        otherPermissionTypes = listOf(
                            PermissionType.LOCATION,
                            PermissionType.LOCATION_SETTINGS
                        ),
                    )
                ))
            }
        }
    }

    /**
     * Has one branch per ContentCategory with no else, so adding a category needs a matching
     * branch here.
     */
    fun ContentCategory.toCategory(): ContentFilter = when (this) {
        ContentCategory.ALL -> ContentFilter.ALL
        ContentCategory.CAMERA -> ContentFilter.CAMERA
        ContentCategory.SCREENSHOTS -> ContentFilter.SCREENSHOTS
        ContentCategory.DOWNLOAD -> ContentFilter.DOWNLOAD
        ContentCategory.MUSIC -> ContentFilter.MUSIC
        ContentCategory.MOVIES -> ContentFilter.MOVIES
    }

    fun List<ContentCategory>.toCategories(): List<ContentFilter> =
            map { it.toCategory() }

    /**
     * True only when a deep-link intent exists and carries the content-shared action.
     */
    fun hasContentSharedAction(): Boolean =
        deepLinkIntent?.action == "com.zalrozo.share.android.action.CONTENT_SHARED"


    /**
     * Types that are not FILES get the same stream list as well. Each type is loaded in its own
     * async child and awaited together, and each type's stored list is replaced by fresh,
     * unselected items. That is why the count is set to 0 and the size to a formatted 0
     * afterwards.
     */
    fun loadSelection(targetTypes: List<ContentType>) {
        viewModelScope.launch {
            updateState {
                copy(
                    showProgress = true
                )
            }

            var targetIndex = 0
            // An empty list unless the intent carries the content-shared action.
            val extraStreams = deepLinkIntent.extractSharedStreams()

            targetTypes.map { type ->
                async {
                    val dataContents = contentProviderRepo.loadContents(
                        type,
                        extraStreams
                    )

                    transferSessionRepository.putEvents(
                        type,
                        dataContents.map {
                            ContentItem(it, false)
                        }
                    )
                }
            }.awaitAll()

            // When FILES is present, its index is noted. The selected content type follows the
            // current tab.
            if (targetTypes.contains(ContentType.FILES)) {
                eventLogger.logEvent("shared_file_from_different_app")
                targetIndex = targetTypes.indexOf(ContentType.FILES)
            }

            // targetTypes is indexed with the tab index, so it must line up with selectedTypes;
            // both callers pass selectedTypes itself.
            val targetType = targetTypes[uiState.selectedTabIndex]
            selectedCount = 0

            updateState {
                val selectedContentType = targetType
                val showProgress = false

                // The full stored list for the type, with no filter or query applied.
                val mediaList = transferSessionRepository.findEventsFor(targetType)

                copy(
                    selectedContentType = selectedContentType,
                    showProgress = showProgress,
                    totalCount = selectedCount,
                    selectionSize = bytesFormatter.format(0L, showUnit = true),
                    mediaList = mediaList
                )
            }
        }
    }

    /**
     * Number of selected items across all types, not just the current tab. It is recomputed in
     * onStart, toggleItem and toggleSelectAll, and set to 0 in loadSelection and clearSelection.
     */
    private var selectedCount = 0

    /** Clears the shown message and loads the selection again. */
    fun reloadContent() {
        // Both messages are cleared before reloading. loadSelection does not check the permission
        // again.
        updateState { copy(infoMessage = null, dialogMessage = null) }
        loadSelection(selectedTypes)
    }

    fun clearSelection() {
        // This runs on the main thread. The current tab is cleared and redrawn first, then every
        // type is cleared in the store.
        viewModelScope.launch {
            val targetType = selectedTypes[uiState.selectedTabIndex]

            transferSessionRepository.putEvents(
                targetType,
                transferSessionRepository.findEventsFor(targetType).toMutableList().map { item ->
                            item.copy(
                                    selected = false
                            )
                        }
            )

            selectedCount = 0

            // Redraws with a count of 0 before the loop below clears the remaining types; the
            // current tab is cleared a second time there.
            filterItems(uiState.selectedFilterIndex)

            selectedTypes.forEach { type ->
                transferSessionRepository.putEvents(
                    type,
                    transferSessionRepository.findEventsFor(type).toMutableList().map { item ->
                                item.copy(
                                        selected = false
                                )
                            }
                )
            }
        }
    }

    /**
     * Switching tabs resets the filter to index 0, loads that type's categories and shows its full
     * list.
     */
    fun selectContentType(newIndex: Int) {
        val targetContents = selectedTypes[newIndex]
        val categories = contentProviderRepo.categoriesFor(targetContents)

        updateState {
            val selectedTabIndex = newIndex
            val selectedFilterIndex = 0
            val selectedContentType = targetContents
            val filterItems = categories.toCategories()
            val mediaList = transferSessionRepository.findEventsFor(targetContents)

            copy(
                selectedTabIndex = selectedTabIndex,
                selectedFilterIndex = selectedFilterIndex,
                selectedContentType = selectedContentType,
                totalCount = selectedCount,
                filterItems = filterItems,
                mediaList = mediaList
            )
        }

        // Then reapplies the current query to the new tab. Example: with search open and "img"
        // typed, the new tab shows only its items that match "img".
        handleEvent(SelectionAction.SearchQuery(uiState.searchQuery))
    }

    /**
     * Reads the store for the current content type, narrows it by the category at newIndex and
     * then by the query, and stores the new index with the list. newIndex must be valid for
     * filterItems unless it is 0.
     */
    fun filterItems(newIndex: Int) {
        val queryText = uiState.searchQuery.trim()
        val contentEvents =
                transferSessionRepository.findEventsFor(uiState.selectedContentType)

        var filtered = contentEvents
        if (newIndex != 0) {
            val selectedFilterItem = uiState.filterItems[newIndex]
            filtered = filtered.filter { event ->
                event.dataContent.name.contains(
                    selectedFilterItem.name, ignoreCase = true
                )
            }
        }
        if (queryText.isNotEmpty()) {
            filtered = filtered.filter { event ->
                event.dataContent.hash.orEmpty().contains(queryText, ignoreCase = true)
                        || event.dataContent.name.contains(queryText, ignoreCase = true)
            }
        }

        updateState {
            val selectedFilterIndex = newIndex
            val mediaList = filtered
            copy(
                selectedFilterIndex = selectedFilterIndex,
                totalCount = selectedCount,
                mediaList = mediaList
            )
        }
    }

    /**
     * Acts only on the items currently shown, not on every item of the type. Progress is shown
     * while the store is updated and the totals are recounted.
     */
    fun toggleSelectAll(newValue: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(
                    showProgress = true
                )
            }

            val targetType = selectedTypes[uiState.selectedTabIndex]

            val currentMediaList = uiState.mediaList.toMutableList().map {
                it.copy(selected = !newValue)
            }

            val activeType = targetType

            val updatedItems = currentMediaList.toMutableList()
            val activeEvents = transferSessionRepository.findEventsFor(activeType)

            // Stored items are matched by name, so a stored item that shares a name with a shown
            // item is changed too, even if the filter hides it.
            val updatedEvents = activeEvents.map { e ->
                if (updatedItems.any { it.dataContent.name == e.dataContent.name })
                    e.copy(selected = !newValue)
                else e
            }

            transferSessionRepository.putEvents(activeType, updatedEvents)

            selectedCount = 0

            // Sums the sizes of selected items across every type. Example: two selected items of
            // 1000 and 2500 bytes give 3500, which is formatted with its unit.
            var totalSize = 0L
            selectedTypes.forEach { type ->
                val count = transferSessionRepository.findEventsFor(type).count {
                    it.selected
                }
                totalSize += transferSessionRepository.findEventsFor(type).filter {
                    it.selected
                }.sumOf { it.dataContent.size }
                selectedCount += count
            }

            updateState {
                copy(
                    showProgress = false,
                    totalCount = selectedCount,
                    selectionSize = bytesFormatter.format(totalSize, showUnit = true),
                    mediaList = updatedItems
                )
            }
        }
    }

    /**
     * index points into the shown, filtered list, not the store. Unlike toggleSelectAll, this runs
     * at once without a coroutine or progress state.
     */
    fun toggleItem(index: Int, item: ContentItem) {
        val targetContents = selectedTypes[uiState.selectedTabIndex]
        val currentMediaList: List<ContentItem> = uiState.mediaList
        val items = currentMediaList.toMutableList()
        // Flips only the entry at index; an index outside the shown list throws.
        val updatedItem = items[index].run { copy(selected = !items[index].selected) }

        items[index] = updatedItem

        // Items are matched by their content, so each stored entry takes the selected state of
        // its own shown item.
        val activeItems = items.associateBy { it.dataContent }

        val activeType = targetContents

        val updatedEvents = transferSessionRepository.findEventsFor(activeType).map { e ->
            activeItems[e.dataContent]?.let { e.copy(selected = it.selected) } ?: e
        }
        transferSessionRepository.putEvents(activeType, updatedEvents)

        selectedCount = 0
        var totalSize = 0L
        // Recounts across all types, as toggleSelectAll does, so totalCount and selectionSize
        // cover the whole selection and not just this tab.
        selectedTypes.forEach { type ->
            val count = transferSessionRepository.findEventsFor(type).count {
                it.selected
            }
            totalSize += transferSessionRepository.findEventsFor(type).filter {
                it.selected
            }.sumOf { it.dataContent.size }
            selectedCount += count
        }

        updateState {
            val selectionSize = bytesFormatter.format(totalSize, showUnit = true)
            copy(
                totalCount = selectedCount,
                selectionSize = selectionSize,
                mediaList = items
            )
        }
    }

    // Streams handed over together with the content-shared action
    fun Intent?.extractSharedStreams(): List<Uri> =
            if (this != null && action == "com.zalrozo.share.android.action.CONTENT_SHARED") {
                // If the action matches but EXTRA_STREAM is missing, requireNotNull throws and
                // loadSelection stops before it stores anything.
                requireNotNull(getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
            } else {
                // Covers both a null intent and any other action.
                emptyList()
            }


}
