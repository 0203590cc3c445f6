/*
 * Backs the screen that lists the links of one category, starting from a category taken from the
 * navigation route and keeping a single state object that the UI reads. On creation it subscribes
 * to debounced search queries and collects the category's links from the repository, re-filtering
 * them against the current query on every emission. UI actions come in through onAction and become
 * state updates, navigation events, clipboard copies, dialogs or analytics events. Deleting a link
 * goes through a confirmation dialog and then an ad step, and the actual delete runs as the action
 * registered with setStopAction.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.state4.StateViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import com.zalrozo.bookmarks.ui.ui.screens.common.updateUiState
import app.storage2.Clipboard
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.add_link.RequestType
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import app.ui.util.NavigationCommand
import app.dialogs2.DialogDataProvider
import app.core.dispatch.DispatcherProvider
import app.ads.banner.AdState
import app.repository5.Verifier
import app.search2.ItemSearcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.typeOf
import app.model.normalizeUrl
import app.bookmarks.category.CategoryMapper
import app.bookmarks.category.SuspendLoader
import app.destinations.results.BookmarkRoute
import app.destinations.results.ResultNavTypes
import app.storage3.KeyValueStore2
import app.repository3.UserRepository
import res.R
import resources.StringResource
import app.data.query.UiResult
import app.ui.subscription.QueryDebouncer
import showcase.ShowCaseChecker
import app.text.compose.ShowcaseViewData
import app.categoryitems.CategoryItemViewState
import uistate.DialogType

class CategoryItemsScreenViewModel(
    savedStateHandle: SavedStateHandle,
    private val dispatcher: DispatcherProvider,
    private val bookmarksRepository: UserRepository,
    private val categoryItemsMapper: SuspendLoader,
    private val clipboardManager: Clipboard,
    private val dataFilterFactory: ItemSearcher<CategoryItem>,
    private val searchStream: QueryDebouncer,
    private val adRepository: ScannerHost,
    private val dialogDataProvider: DialogDataProvider,
    private val eventLogger: AnalyticsTracker,
    private val storage: KeyValueStore2,
    private val showCaseChecker: ShowCaseChecker,
    private val mapper: CategoryMapper,
    private val faviconService: Verifier,
    stringResource: StringResource
) : StateViewModel<CategoryItemViewState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * The category is decoded from the route, which needs the typeMap entry because Category is a
     * custom argument type. Items start as Idle with an empty filtered list. The four showcase
     * entries carry indexes 0 to 3 in the order more, edit, copy, delete.
     */
    private val startState: CategoryItemViewState = CategoryItemViewState(
        category = savedStateHandle.toRoute<BookmarkRoute.CategoryItems>(
            typeMap = mapOf(typeOf<Category>() to ResultNavTypes.categoryNavType)
        ).category,
        items = UiResult.Idle,
        filteredItems = emptyList(),
        showScreenIntro = showCaseChecker.shouldShow("bookmarkcategoryitemsintro"),
        moreShowcase = ShowcaseViewData(
            stringResource.getString(R.string.more_options_bookmark_how_to_description),
            0
        ),
        editShowcase = ShowcaseViewData(
            stringResource.getString(R.string.edit_bookmark_how_to_description),
            1
        ),
        copyShowcase = ShowcaseViewData(
            stringResource.getString(R.string.copy_bookmark_how_to_description),
            2
        ),
        deleteShowcase = ShowcaseViewData(
            stringResource.getString(R.string.delete_bookmark_how_to_description),
            3
        ),
    )
    /**
     * Holds the latest filtering coroutine so that a newer query can cancel it before it writes
     * stale results.
     */
    private var searchJob: Job? = null

    /**
     * Set when a delete is requested and cleared when the delete starts, and only this class can
     * change it.
     */
    var selectedItem: CategoryItem? = null
        private set

    /**
     * Returns the same startState instance each time, built once when the class is constructed.
     */
    override val initialState: CategoryItemViewState get() = startState

    /**
     * The search subscription is started before the load. A query typed before the items arrive is
     * still applied, because loadCategoryItems filters with currentState.searchQuery.
     */
    init {
        observeSearchQuery()
        viewModelScope.launch {
            loadCategoryItems(currentState.category)
        }
    }

    /**
     * Hides the progress bar before the base class handles deactivation.
     */
    override fun onDeactivate() {
        updateState { it.copy(showProgressBar = false) }
        super.onDeactivate()
    }

    /**
     * Shows the progress bar again, so the flag is true whenever the screen is released.
     */
    override fun onReleased() {
        updateState { it.copy(showProgressBar = true) }
    }


    /**
     * Handles all UI actions for this screen
     */
    fun onAction(uiAction: CategoryItemsEvent) {
        when (uiAction) {

            CategoryItemsEvent.AddLink -> openAddLink()

            // Closing the details sheet needs no state change.
            CategoryItemsEvent.ItemDetailsSheetClosed -> Unit

            is CategoryItemsEvent.ItemDetailsResult -> onItemAction(uiAction.categoryItemDetailsAction)

            is CategoryItemsEvent.OnSearchTextChanged -> updateSearch(uiAction.query)

            is CategoryItemsEvent.OnBackPress -> emitEvent { NavigationCommand.NavigateBack }

            is CategoryItemsEvent.ScreenIntroCompleted -> {
                // Recording the intro as shown means showCaseChecker.shouldShow returns false next
                // time, while ShowIntro can still display it on demand.
                showCaseChecker.markShown("bookmarkcategoryitemsintro")
                updateState { it.copy(showScreenIntro = false) }
            }

            CategoryItemsEvent.ShowIntro -> updateState { it.copy(showScreenIntro = true) }

            is CategoryItemsEvent.DeleteCategory -> showDialog(DialogType.DELETE_CATEGORY)

            is CategoryItemsEvent.ShowError -> updateState {
                it.copy(
                    dialogConfiguration = dialogDataProvider.errorDialog {
                        cancelDelete()
                        emitEvent { NavigationCommand.NavigateBack }
                    }
                )
            }

            is CategoryItemsEvent.OnExpandSearchView -> updateState { it.copy(expandSearchView = uiAction.expand) }
        }
    }

    fun onItemAction(action: CategoryItemDetailsAction) {
        when (action) {
            is CategoryItemDetailsAction.Delete -> onDeleteCategoryItem(action.categoryItem)
            is CategoryItemDetailsAction.Open -> openLink(action.categoryItem)
            is CategoryItemDetailsAction.Edit -> editLink(action.categoryItem)
            is CategoryItemDetailsAction.Copy -> copyLink(action.categoryItem)
        }
        // Logs after the action has been dispatched, once per action whatever its type.
        logItemAction(action)
    }



    // ---------------------------------------------------------
    // NAVIGATION
    // ---------------------------------------------------------

    fun openAddLink() {
        // navigateUp = true is passed to the add-link screen together with the current category.
        emitEvent {
            NavigationCommand.Navigate(
                BookmarkRoute.AddLink(
                    AddLinkNavArgs(
                        RequestType.AddLink(
                            category = currentState.category,
                            navigateUp = true
                        )
                    )
                )
            )
        }
    }

    fun editLink(categoryItem: CategoryItem) {
        // Edit reuses the add-link route with RequestType.EditLink, carrying the category, true
        // for navigate-up and the item being edited.
        emitEvent {
            NavigationCommand.Navigate(
                BookmarkRoute.AddLink(
                    AddLinkNavArgs(
                        RequestType.EditLink(
                            currentState.category,
                            true,
                            categoryItem
                        )
                    )
                )
            )
        }
    }

    fun openLink(categoryItem: CategoryItem) {
        // Surrounding whitespace is trimmed before normalizeUrl, so a stored value such as "
        // example.org " is normalised without its spaces.
        val url = categoryItem.link.trim().normalizeUrl()
        emitEvent { NavigationCommand.NavigateWithUri(Uri.parse(url)) }
    }

    fun copyLink(categoryItem: CategoryItem) {
        // Copies the raw stored link rather than the normalised one, and passes the category name
        // as the second argument.
        clipboardManager.copyToClipboard(categoryItem.link, currentState.category.name)
    }

    // ---------------------------------------------------------
    // SEARCH BAR
    // ---------------------------------------------------------

    fun updateSearch(text: String) {
        updateState { it.copy(searchQuery = text) }
    }

    // ---------------------------------------------------------
    // EVENTS
    // ---------------------------------------------------------

    fun observeSearchQuery() {

        // The debouncer reads from the state flow, so each searchQuery written by updateSearch
        // reaches onSearchQueryUpdated only after debouncing.
        searchStream.debounceQueries(state)
            .onEach(::onSearchQueryUpdated)
            .launchIn(viewModelScope)
    }


    fun onSearchQueryUpdated(query: String) {
        // Filtering is skipped unless items are loaded. With Idle or Error, filteredItems stays as
        // it is until loadCategoryItems applies the query itself.
        val items = (currentState.items as? UiResult.Success<List<CategoryItem>>)?.item ?: return
        // Only the newest query's result is wanted, so any earlier filtering job still running is
        // cancelled first.
        searchJob?.cancel()

        searchJob = viewModelScope.launch(dispatcher.io) {
            val filtered = dataFilterFactory.findMatching(query, items)
            updateState { it.copy(filteredItems = filtered) }
        }
    }

    fun logItemAction(action: CategoryItemDetailsAction) {
        val eventName = when (action) {
            is CategoryItemDetailsAction.Delete -> "bookmark_delete_clicked"
            is CategoryItemDetailsAction.Open -> "bookmark_open_clicked"
            is CategoryItemDetailsAction.Edit -> "bookmark_edit_clicked"
            is CategoryItemDetailsAction.Copy -> "bookmark_copy_clicked"
        }
        // Sends no extra parameters, so the event name alone identifies the action.
        trackEvent(eventName, emptyMap())
    }

    private fun trackEvent(name: String, params: Map<String, Any>) {
        // The call is launched in its own coroutine so that onItemAction returns without waiting
        // on the tracker.
        viewModelScope.launch {
            eventLogger.trackEvent(name, params)
        }
    }


    // ---------------------------------------------------------
    // DATA
    // ---------------------------------------------------------

    suspend fun loadCategoryItems(category: Category) {
        // The whole collection runs on the io dispatcher and stays active for as long as the
        // repository flow keeps emitting.
        withContext(dispatcher.io) {
            // Resets to Idle before collecting, so a reload shows the loading state again.
            updateState { it.copy(items = UiResult.Idle) }
            bookmarksRepository.fetchProfile(category.id)
                .catch { e -> updateState { it.copy(items = UiResult.Error(e)) } }
                .collect { list ->
                    val items = categoryItemsMapper.loadAll(list)
                    // Every emission is mapped and then filtered again with the current query, so
                    // changes in the data keep the visible list in step with the search box.
                    val filteredItems = dataFilterFactory.findMatching(currentState.searchQuery, items)
                    updateState { it.copy(items = UiResult.Success(items), filteredItems = filteredItems) }
                }
        }
    }

    // ---------------------------------------------------------
    // DIALOGS
    // ---------------------------------------------------------

    fun showDialog(dialog: DialogType) {
        // Both dialogs share cancelDelete as their dismiss action, and each confirm path also
        // calls cancelDelete before it acts.
        val configuration = when (dialog) {
            DialogType.DELETE_CATEGORY -> dialogDataProvider.confirmationDialog(
                { confirmDeleteCategory() },
                { cancelDelete() }
            )

            DialogType.DELETE_LINK -> dialogDataProvider.deleteLinkDialog(
                { confirmDeleteLink() },
                { cancelDelete() }
            )
        }

        updateState { it.copy(dialogConfiguration = configuration) }
    }


    private fun confirmDeleteLink() {
        // The dialog is closed before the ad step begins, so it is not shown over the ad.
        cancelDelete()
        deleteLinkWithAd()
    }

    private fun confirmDeleteCategory() {
        cancelDelete()
        deleteCategory(currentState.category)
    }

    private fun cancelDelete() {
        updateState { it.copy(dialogConfiguration = null) }
    }

    // ---------------------------------------------------------
    // DELETE ITEM
    // ---------------------------------------------------------

    // Shows an interstitial first when one may be shown; otherwise the pending delete runs right away.
    fun deleteLinkWithAd() {
        // The tag is set before startWith uses it to build the load state.
        tag = "bm_del_lnk_ad"
        val module = AdModule.BOOKMARK
        // Calls onDismiss for the bookmark ad module before onBarcode is checked for an
        // interstitial.
        adRepository.onDismiss(module)
        if (adRepository.onBarcode(module, AdType.INTERSTITIAL)) {
            startWith(AdState.LoadState(tag))
            return
        }
        // No interstitial applies, so the action registered by onDeleteCategoryItem is run through
        // stop().
        stop()
    }

    private fun deleteCategoryItem(item: CategoryItem) {

        this.selectedItem = null

        // Calls markBookmarkActionPerformed on storage with CategoryListScreenViewModel's
        // companion as the receiver of run.
        CategoryListScreenViewModel.run { storage.markBookmarkActionPerformed() }

        // Idle signals that the delete is in progress until the result below replaces it.
        updateState { it.copy(selectedCategoryItemDelete = UiResult.Idle) }

        viewModelScope.launch(dispatcher.io) {
            // Any exception from verify becomes UiResult.Error, and success is always reported as
            // Success(true).
            val status: UiResult<Boolean> = runCatching {
                bookmarksRepository.verify(item.id)
                UiResult.Success(true)
            }.getOrElse { UiResult.Error(it) }
            updateState { it.copy(selectedCategoryItemDelete = status) }
            // The event is tracked after both success and failure.
            trackEvent("bookmark_deleted", emptyMap())
        }
    }



    /**
     * The delete is stored as the stop action, not run yet. It runs only after the user confirms
     * DELETE_LINK and the ad step completes.
     */
    fun onDeleteCategoryItem(item: CategoryItem) {
        selectedItem = item
        setStopAction { deleteCategoryItem(item) }
        showDialog(DialogType.DELETE_LINK)
    }

    fun deleteCategory(category: Category) {
        // Runs on the default dispatcher of viewModelScope, and submit is assumed to be a suspend
        // call that switches context itself if it needs to.
        viewModelScope.launch {
            // NavigateBack is emitted only if deleteCategory does not throw. Any failure is
            // shown in an error dialog.
            runCatching {
                updateState { it.copy(showProgressBar = true) }
                // The category is converted with mapper.toRecord before it is submitted.
                bookmarksRepository.submit(mapper.toRecord(category))
                emitEvent { NavigationCommand.NavigateBack }
            }.onFailure { _ ->
                updateState { it.copy(dialogConfiguration = dialogDataProvider.errorDialog { cancelDelete() }) }
            }
            // Runs after both success and failure, so the progress bar shown at the start is
            // always cleared.
            updateState { it.copy(showProgressBar = false) }
        }
    }

    companion object
}
