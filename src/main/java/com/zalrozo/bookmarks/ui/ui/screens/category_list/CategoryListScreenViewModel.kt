/*
 * Drives the category list screen by keeping a CategoryViewState and turning user events into
 * state changes, dialogs and navigation events. Categories come from a repository stream, are
 * sorted case-insensitively by name, and get a synthetic QR code category appended at the end. A
 * debounced search query taken from state reruns a repository search that fills filteredItems and
 * filteredBookmarkItems. Link deletion and actions gated behind the premium screen are first
 * parked with setStopAction. stop() is called on resume, or directly when no interstitial is
 * shown.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_list

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.scanner2.ScannerHost
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics2.AnalyticsTracker
import app.ads.banner.AdState
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.add_link.RequestType
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemDetailsAction
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType
import app.data.query.UiResult as Data
import app.data.query.Destination
import app.text.compose.ShowcaseViewData
import confirmation.DialogType
import app.dialogs2.DialogDataProvider
import app.core.dispatch.DispatcherProvider
import app.data.model.CategoryAndBookmarkItem
import app.data.model.CategoryBookmarkItemCount
import experiments.ExperimentKey
import experiments.Experiments
import app.search2.ItemSearcher
import app.storage2.Clipboard
import app.storage2.ContentImporter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.bookmarks.category.CategoryMapper
import app.bookmarks.category.SuspendLoader
import app.account.ModuleType
import app.ui.subscription.QueryDebouncer
import app.reminder2.ReminderPolicy
import app.repository3.UserRepository
import resources.StringResource
import app.destinations.results.BookmarkRoute
import app.scan.QrCodeRepository
import showcase.ShowCaseChecker
import app.storage3.KeyValueStore2
import subscription.SubscriptionRepository
import app.resources3.StringResourceIds
import app.model.normalizeUrl
import app.state4.StateViewModel
import category.ui.CategoryUIItemMapper
import category.ui.CategoryViewState
import com.zalrozo.bookmarks.ui.ui.screens.common.updateUiState

/**
 * Besides the screen state, it is also a DefaultLifecycleObserver, so onResume only fires if the
 * screen registers this object with a lifecycle.
 */
class CategoryListScreenViewModel(
    private val dispatcher: DispatcherProvider,
    private val bookmarkRepository: UserRepository,
    private val scannerRepository: QrCodeRepository,
    private val mapper: CategoryMapper,
    private val categoryUIMapper: CategoryUIItemMapper,
    private val categoryItemMapper: SuspendLoader,
    private val dataFilterFactory: ItemSearcher<CategoryItem>,
    private val searchStream: QueryDebouncer,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
    private val adRepository: ScannerHost,
    private val dialogDataProvider: DialogDataProvider,
    private val eventLogger: AnalyticsTracker,
    private val showCaseChecker: ShowCaseChecker,
    private val clipboardManager: Clipboard,
    private val storage: KeyValueStore2,
    private val stringResource: StringResource,
    private val intentProviderHelper: ContentImporter,
) : StateViewModel<CategoryViewState, NavigationEvent>(),
    DefaultLifecycleObserver {

    /**
     * Holds the running search coroutine, so a newer query can cancel the older one before stale
     * results overwrite the filtered lists.
     */
    private var searchJob: Job? = null
    /**
     * Category picked for single deletion through DeleteSelectedCategory. confirmDeleteCategory
     * reads it, and it is cleared only after the deleteCategory submit returns without throwing.
     */
    private var selectedItem: Category? = null

    /**
     * Categories start as Data.Idle and both filtered lists start empty. showScreenIntro is read
     * once here, from the same key that ScreenIntroCompleted marks as shown.
     */
    override val initialState: CategoryViewState =
        CategoryViewState(
            categories = Data.Idle,
            filteredItems = emptyList(),
            filteredBookmarkItems = emptyList(),
            showScreenIntro = showCaseChecker.shouldShow("bookmarkcategorylistitemsintro"),
            moreShowcase = ShowcaseViewData(
                stringResource.getString(StringResourceIds.more_options_bookmark_how_to_description),
                0,
            ),
            editShowcase = ShowcaseViewData(
                stringResource.getString(StringResourceIds.edit_bookmark_how_to_description),
                1,
            ),
            copyShowcase = ShowcaseViewData(
                stringResource.getString(StringResourceIds.copy_bookmark_how_to_description),
                2,
            ),
            deleteShowcase = ShowcaseViewData(
                stringResource.getString(StringResourceIds.delete_bookmark_how_to_description),
                3,
            )
        )

    /**
     * The query collector is attached before the first load, and collectUserFlow then reloads
     * silently on each user emission. The final store resets the flag that
     * markBookmarkActionPerformed sets to true.
     */
    init {
        collectSearchQueries()
        loadCategories()
        collectUserFlow()
        storage.store("action_performed_bookmarks", false)
    }

    /**
     * Calls stop() in a coroutine each time the observed lifecycle resumes. This is the only path
     * to stop() besides showDeleteLinkAd.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch { stop() }
    }

    /**
     * Maps each detail action to one analytics event name. The when expression has no else branch,
     * so it compiles only while every action type has a branch.
     */
    private fun trackCategoryItemAction(action: CategoryItemDetailsAction) {
        val event = when (action) {
            is CategoryItemDetailsAction.Delete -> "bookmark_delete_clicked"
            is CategoryItemDetailsAction.Open -> "bookmark_open_clicked"
            is CategoryItemDetailsAction.Edit -> "bookmark_edit_clicked"
            is CategoryItemDetailsAction.Copy -> "bookmark_copy_clicked"
        }
        trackEvent(event, emptyMap())
    }

    /**
     * Tracking runs in its own coroutine, so callers never wait on the logger, and pending calls
     * end when viewModelScope is cancelled.
     */
    private fun trackEvent(name: String, params: Map<String, Any>) {
        viewModelScope.launch { eventLogger.trackEvent(name, params) }
    }

    /**
     * dialogConfiguration holds at most one dialog, so a second call replaces the first.
     * dismissDialog clears it back to null.
     */
    private fun showDialog(dialog: DialogType) {
        val configuration = when (dialog) {
            // Dismissing the delete-link dialog also hands setStopAction an empty block, in place
            // of the deletion block that deleteCategoryItem passed just before opening this
            // dialog.
            DialogType.DELETE_LINK -> dialogDataProvider.deleteLinkDialog(
                confirm = { confirmDeleteLink() },
                dismiss = { setStopAction { }; dismissDialog() },
            )

            // Category deletion parks nothing. Confirm acts on selectedItem directly and does
            // nothing when none was picked, as after DeleteSelectedCategories.
            DialogType.DELETE_CATEGORY -> dialogDataProvider.confirmationDialog(
                confirm = { confirmDeleteCategory() },
                dismiss = { dismissDialog() },
            )
        }
        updateUiState { copy(dialogConfiguration = configuration) }
    }

    /**
     * Closes the dialog and sets withThreshold, then moves to the ad step, which either starts an
     * ad load or calls stop() at once.
     */
    private fun confirmDeleteLink() {
        dismissDialog()
        updateUiState { copy(withThreshold = true) }
        showDeleteLinkAd()
    }

    private fun confirmDeleteCategory() {
        dismissDialog()
        selectedItem?.let { deleteCategory(it) }
    }

    private fun dismissDialog() {
        updateUiState { copy(dialogConfiguration = null) }
    }

    /**
     * Any exception from submit or from starting the reload is swallowed by runCatching. If submit
     * throws, selectedItem stays set. loadCategories only launches a coroutine, so loading drops
     * back to false before the reloaded list arrives.
     */
    private fun deleteCategory(category: Category) {
        viewModelScope.launch {
            runCatching {
                updateUiState { copy(loading = true) }
                bookmarkRepository.submit(mapper.toRecord(category))
                selectedItem = null
                loadCategories()
            }
            updateUiState { copy(loading = false) }
        }
    }

    /**
     * tag labels the AdState.LoadState passed to startWith. When onBarcode returns false for an
     * interstitial, the flow goes straight to stop() without an ad.
     */
    private fun showDeleteLinkAd() {
        tag = "bm_del_lnk_ad"
        adRepository.onDismiss(AdModule.BOOKMARK)
        if (adRepository.onBarcode(AdModule.BOOKMARK, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    /**
     * With silently=false, categories is reset to Idle first and stream errors become Data.Error.
     * With silently=true, as collectUserFlow uses it, the current list stays and errors are
     * ignored. Each emission of the repository flow rebuilds the whole list on the io dispatcher.
     */
    fun loadCategories(silently: Boolean = false) {
        if (!silently) {
            updateUiState { copy(categories = Data.Idle) }
        }
        viewModelScope.launch(dispatcher.io) {
            bookmarkRepository.logout()
                .catch { e ->
                    if (!silently) {
                        updateUiState { copy(categories = Data.Error(e)) }
                    }
                }
                .collect { categories ->
                    // The scanner's custom QR codes are listed as an extra category
                    val customQrCodeCount = scannerRepository.observeQrCodeCount().first()
                    // Rebuilt on each emission with the current time for both timestamps. Its
                    // fixed id is what onCategoryClicked, onShowCategoryItems and onEvent check to
                    // route to the history intent instead of a CategoryItems screen.
                    val qrCodeCategory = Category(
                        "custom_qr_code_id",
                        stringResource.getString(StringResourceIds.qr_code),
                        customQrCodeCount,
                        CategoryType.CUSTOM,
                        false,
                        false,
                        false,
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                    )
                    // Sorting happens before mapping and the QR code entry is appended afterwards,
                    // so it always sits last, outside name order. For example, counts named "work"
                    // and "Apps" become Apps, work, then the QR code entry.
                    val mutableList = mapper.toCategories(categories.sortCountsByName())
                        .toMutableList()
                    mutableList.add(qrCodeCategory)
                    // While a query is active, categories is updated and the search reruns for the
                    // filtered lists.
                    if (currentState.searchQuery.isNotEmpty()) {
                        updateUiState { copy(categories = Data.Success(mutableList)) }
                        // The rerun search then fills filteredItems from the repository's own
                        // search results, not from mutableList.
                        onSearchQueryUpdated(currentState.searchQuery)
                    } else {
                        // With no query, the filtered list is the full list, including the QR code
                        // entry.
                        updateUiState {
                            copy(
                                categories = Data.Success(
                                    mutableList
                                ), filteredItems = mutableList
                            )
                        }
                    }
                }
        }
    }

    /**
     * Used for the category stream. sortedWith is stable, so names equal apart from case keep
     * their incoming order.
     */
    fun List<CategoryBookmarkItemCount>.sortCountsByName() =
        sortedWith(CategoryComparator())

    /**
     * Same ordering for search results, which arrive as CategoryWithBookmarkCount rather than
     * CategoryBookmarkItemCount.
     */
    fun List<CategoryAndBookmarkItem.CategoryWithBookmarkCount>.sortCategoryItemCounts() =
        sortedWith(CategoryItemComparator())

    /**
     * Builds a VIEW intent on a custom URI scheme with an origin extra. It is used for the QR code
     * entry in place of in-app navigation.
     */
    fun createHistoryIntent(): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("smarttransfer://module/history")
        ).apply {
            putExtra("origin", "category_list")
        }
    }

    /**
     * The first query to arrive after selectCategory is consumed here. That call sets
     * searchForceClosed while clearing searchQuery, so the next query only resets the flag instead
     * of replacing the category's filteredBookmarkItems.
     */
    private fun onSearchQueryUpdated(searchQuery: String) {
        if (currentState.searchForceClosed) {
            updateUiState { copy(searchForceClosed = false) }
            return
        }
        // Cancelling before relaunching means only the latest query's results reach state.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(dispatcher.io) {
            // The result carries both categories and bookmarks. Categories are sorted and mapped
            // through the mapper, and bookmarks go through categoryItemMapper.
            val searchResults = bookmarkRepository.deleteByKey(searchQuery)
            val categories =
                searchResults.categories.sortCategoryItemCounts().map { mapper.toCategoryFromSelection(it) }
            val categoryItems = categoryItemMapper.loadAll(searchResults.bookmarks)

            // A blank query such as "  " trims to empty and also leaves split-screen view.
            if (currentState.splitScreenView && searchQuery.trim().isEmpty()) {
                updateUiState { copy(splitScreenView = false) }
            }
            updateUiState { copy(filteredItems = categories, filteredBookmarkItems = categoryItems) }
        }
    }

    /**
     * debounceQueries derives the query stream from state, and collection lasts as long as
     * viewModelScope.
     */
    private fun collectSearchQueries() {
        searchStream.debounceQueries(state)
            .onEach(::onSearchQueryUpdated)
            .launchIn(viewModelScope)
    }

    /**
     * Every emission of getUserFlow triggers a silent reload, and each reload launches its own
     * collector of the category stream.
     */
    fun collectUserFlow() {
        viewModelScope.launch(dispatcher.io) {
            bookmarkRepository.getUserFlow()
                .collect { loadCategories(silently = true) }
        }
    }

    /**
     * Callers park their real action with setStopAction before calling this.
     */
    private fun navigateToSubscription() {
        viewModelScope.launch {
            emitEvent {
                NavigationEvent.NavigateEvent(
                    Destination(
                        direction = BookmarkRoute.Subscription(
                            skipButton = true,
                            backButton = false,
                        ),
                        popup = false,
                    )
                )
            }
        }
    }

    /**
     * Parks the deletion with setStopAction, then opens the confirm dialog. The parked block calls
     * verify with failures swallowed, re-selects the current category to refresh
     * filteredBookmarkItems, and logs bookmark_deleted. Confirm leads through the ad step, and
     * dismiss swaps in an empty block.
     */
    fun deleteCategoryItem(categoryItemId: String) {
        setStopAction {
            viewModelScope.launch(dispatcher.io) {
                runCatching { bookmarkRepository.verify(categoryItemId) }
                currentState.selectedCategory?.let { category ->
                    selectCategory(
                        category,
                        currentState.splitScreenView
                    )
                }
                trackEvent("bookmark_deleted", emptyMap())
            }
        }
        showDialog(DialogType.DELETE_LINK)
    }

    /**
     * The cast throws unless categories is Success, and runCatching turns that into a silent
     * no-op. Nothing is copied when no loaded category matches the item's categoryId.
     */
    private fun copyCategoryItemLink(categoryItem: CategoryItem) {
        runCatching {
            val categories =
                (currentState.categories as Data.Success<List<Category>>).item
            val category = categories.find { cat -> cat.id == categoryItem.categoryId }
            category?.name?.let {
                clipboardManager.copyToClipboard(categoryItem.link, it)
            }
        }
    }

    /**
     * Uses the same guard as copy. With no loaded list or no owning category, no event is emitted.
     * Otherwise it opens the add-link screen in edit mode for the item and its category.
     */
    private fun editCategoryItem(categoryItem: CategoryItem) {
        runCatching {
            val categories =
                (currentState.categories as Data.Success<List<Category>>).item
            val category = categories.find { cat -> cat.id == categoryItem.categoryId }
            category?.let {
                emitAndSendEvent {
                    NavigationEvent.NavigateEvent(
                        Destination(
                            BookmarkRoute.AddLink(
                                AddLinkNavArgs(
                                    RequestType.EditLink(
                                        category = it,
                                        navigateUp = true,
                                        categoryItem = categoryItem
                                    )
                                )
                            ),
                            false
                        )
                    )
                }
            }
        }
    }

    private fun openLink(categoryItem: CategoryItem) {
        // Surrounding spaces are trimmed before normalizeUrl, so " example.org " is normalized as
        // "example.org".
        val link = categoryItem.link.trim().normalizeUrl()
        emitAndSendEvent { NavigationEvent.OpenUriEvent(link) }
    }

    /**
     * Tracking runs after dispatch for every action. A delete is therefore tracked when clicked,
     * even if its dialog is later dismissed.
     */
    private fun onEventDispatch(action: CategoryItemDetailsAction) {
        when (action) {
            is CategoryItemDetailsAction.Delete -> deleteCategoryItem(action.categoryItem.id)
            is CategoryItemDetailsAction.Open -> openLink(action.categoryItem)
            is CategoryItemDetailsAction.Edit -> editCategoryItem(action.categoryItem)
            is CategoryItemDetailsAction.Copy -> copyCategoryItemLink(action.categoryItem)
        }
        trackCategoryItemAction(action)
    }

    /**
     * Only stores the query and the layout flag. The collector from collectSearchQueries reads the
     * query from state.
     */
    fun applySearchText(text: String, isTabletLandscape: Boolean) {
        updateUiState {
            copy(
                searchQuery = text,
                isTabletLandscape = isTabletLandscape
            )
        }
    }

    /**
     * Returns silently when the list is not loaded or the id is unknown. Premium users, and
     * everyone when the experiment is off, navigate at once after scheduleReminder. Otherwise the
     * same navigation is parked with setStopAction, the subscription screen opens, and no reminder
     * is scheduled.
     */
    fun onCategoryClicked(categoryId: String) {
        val categories = (state.value.categories as? Data.Success<List<Category>>)?.item ?: return
        val category = categories.find { it.id == categoryId } ?: return
        // Non-premium users may have to pass the premium screen first
        if (subscriptionRepository.isPremium() ||
            !experiments.isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.BOOKMARKS)
        ) {
            featureUsageChecker.scheduleReminder(ModuleType.BOOKMARKS)
            // The QR code entry opens the history activity instead of a CategoryItems route.
            if (category.id == "custom_qr_code_id") {
                emitEvent { NavigationEvent.StartActivityEvent(createHistoryIntent()) }
                return
            }
            emitEvent {
                NavigationEvent.NavigateEvent(
                    Destination(
                        direction = BookmarkRoute.CategoryItems(category),
                        popup = false
                    )
                )
            }
            return
        }
        setStopAction {
            if (category.id == "custom_qr_code_id") {
                emitEvent { NavigationEvent.StartActivityEvent(createHistoryIntent()) }
            } else {
                emitEvent {
                    NavigationEvent.NavigateEvent(
                        Destination(
                            direction = BookmarkRoute.CategoryItems(category),
                            popup = false
                        )
                    )
                }
            }
        }
        navigateToSubscription()
    }

    fun onShowCategoryItems(category: Category, isSplitScreenView: Boolean) {
        // The QR code entry skips this method's gate and re-enters through onCategoryClicked,
        // which applies its own gate.
        if (category.id == "custom_qr_code_id") {
            onEvent(CategoryListEvent.CategoryDetails(category.id))
            return
        }
        if (!subscriptionRepository.isPremium() &&
            experiments.isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction, ModuleType.BOOKMARKS)
        ) {
            setStopAction {
                selectCategory(category, isSplitScreenView)
            }
            navigateToSubscription()
            return
        }
        selectCategory(category, isSplitScreenView)
    }

    /**
     * Takes only the first emission of the category's items, so the list does not follow later
     * changes until the next call. Setting searchForceClosed together with the empty query makes
     * onSearchQueryUpdated skip the next query instead of overwriting these items.
     */
    fun selectCategory(category: Category, isSplitScreenView: Boolean) {
        viewModelScope.launch(dispatcher.io) {
            val categoryItems = bookmarkRepository
                .fetchProfile(category.id).first()
            val mappedItems = categoryItemMapper.loadAll(categoryItems)
            updateUiState {
                copy(
                    filteredBookmarkItems = mappedItems,
                    searchQuery = "",
                    closeSearchBox = true,
                    searchForceClosed = true,
                    selectedCategory = category,
                    splitScreenView = isSplitScreenView
                )
            }
            // Sent only after state is updated, so the event arrives with the selection already in
            // place.
            emitAndSendEvent { NavigationEvent.NoOpEvent(category) }
        }
    }

    /**
     * Single entry point for screen events. Most branches delegate, and a few edit state inline.
     */
    fun onEvent(uiAction: CategoryListEvent) {
        when (uiAction) {
            is CategoryListEvent.DeleteSelectedCategories -> showDialog(DialogType.DELETE_CATEGORY)
            is CategoryListEvent.DeleteSelectedCategory -> {
                // selectedItem must be set before the dialog opens, because confirmDeleteCategory
                // reads it.
                selectedItem = uiAction.category; showDialog(
                    DialogType.DELETE_CATEGORY,
                )
            }

            is CategoryListEvent.Idle -> navigateToAddLink()
            is CategoryListEvent.HideSplitView -> updateUiState {
                // Leaving split view also drops the selected category, so a later
                // navigateToAddLink passes null.
                copy(
                    selectedCategory = null,
                    splitScreenView = false,
                )
            }

            is CategoryListEvent.SelectCategory -> {
                // Toggles isSelected on the matching entry of a copied list. indexOf uses
                // Category's equals, and with no match (-1) state stays untouched.
                val categories = (currentState.categories as? Data.Success<List<Category>>)?.item?.toMutableList()
                    ?: return
                val index = categories.indexOf(uiAction.item)
                if (index >= 0) {
                    val category = categories[index]
                    categories[index] = category.copy(isSelected = !category.isSelected)
                    updateUiState { copy(categories = Data.Success(categories)) }
                }
            }

            is CategoryListEvent.CategoryDetails -> onCategoryClicked(uiAction.id)

            is CategoryListEvent.OnShowCategoryItemsClick -> onShowCategoryItems(
                uiAction.category,
                uiAction.splitScreen,
            )

            is CategoryListEvent.ItemDetailsResult -> onEventDispatch(uiAction.categoryItemDetailsAction)
            is CategoryListEvent.OnBackPress -> {
                // withThreshold is reset before the finish event is sent.
                updateUiState { copy(withThreshold = false) }
                emitAndSendEvent { NavigationEvent.FinishActivityEvent }
            }

            is CategoryListEvent.OnSearchTextChanged -> applySearchText(uiAction.query, uiAction.isTabletLandscape)
            is CategoryListEvent.ScreenIntroCompleted -> {
                // Persisted first, so the initial state check of the same key sees it, then the
                // intro is hidden for this instance.
                showCaseChecker.markShown("bookmarkcategorylistitemsintro")
                updateUiState { copy(showScreenIntro = false) }
            }

            is CategoryListEvent.ResultFromCategoryItemsScreen -> {
                // Reopens the returned category in split view through the gated
                // OnShowCategoryItemsClick path. If an id came back, it then starts the delete
                // flow for that item.
                val categories = currentState.categories as? Data.Success<List<Category>>
                val category = categories?.item?.firstOrNull { it.id == uiAction.selectedCategory }
                category?.let {
                    onEvent(
                        CategoryListEvent.OnShowCategoryItemsClick(
                            it,
                            true,
                        )
                    )
                }
                uiAction.bookmarkItemIdForDeletion?.let { deleteCategoryItem(it) }
            }

            is CategoryListEvent.OnExpandSearchView -> updateUiState {
                copy(expandSearchView = uiAction.show)
            }

            CategoryListEvent.ShowIntro -> updateUiState { copy(showScreenIntro = true) }
            is CategoryListEvent.ShowError -> updateUiState {
                copy(
                    dialogConfiguration = dialogDataProvider.errorDialog {
                        onShowcaseDismissed()
                    }
                )
            }
        }
    }

    private fun onShowcaseDismissed() {
        dismissDialog()
        emitAndSendEvent { NavigationEvent.FinishActivityEvent }
    }

    /**
     * Passes the current selection and split flag at emit time, so the add-link screen pre-targets
     * the open category when there is one.
     */
    fun navigateToAddLink() {
        emitEvent {
            NavigationEvent
                .NavigateEvent(
                    Destination(
                        direction = BookmarkRoute.AddLink(
                            AddLinkNavArgs(
                                RequestType.AddLink(
                                    currentState.selectedCategory,
                                    currentState.splitScreenView
                                )
                            )
                        ),
                        popup = false
                    )
                )
        }
    }

    companion object {
        // Records that the user has performed an action in the bookmarks module
        fun KeyValueStore2.markBookmarkActionPerformed() {
            // Writes true to the same key that init resets to false.
            store("action_performed_bookmarks", true)
        }
    }
}
