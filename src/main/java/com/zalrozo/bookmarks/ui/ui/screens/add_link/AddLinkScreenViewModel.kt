/*
 * Drives the screen for adding or editing a bookmark: it holds an AddLinkUiState, turns UI actions
 * from onUiAction into state updates and saves links through the user repository. On creation it
 * starts collecting the category list and, in initialize, picks the starting category. That is the
 * category given in the nav args, the one used last today, or the default one (as a draft if it is
 * not stored yet). Text shared from another app fills in the title and link instead. Saving runs
 * onSaveRequested, saveBookmark, resolveCategory and then insert or update, records the category
 * and opens a confirmation route whose result leads to finishOrShowAd. Repository and network work
 * runs in viewModelScope coroutines on dispatcher.io.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction as AddLinkUiAction
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.scanner2.ScannerHost
import app.analytics3.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.toRoute
import app.state4.StateViewModel
import app.storage2.Clipboard
import com.zalrozo.bookmarks.engine.model.BookmarkCategoryInfo
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import app.destinations.results.BookmarkRoute
import app.destinations.results.ResultNavTypes
import app.dialogs2.DialogDataProvider
import app.core.dispatch.DispatcherProvider
import app.data.model.ApiRequest
import app.data.model.AppSettings
import input.InputField
import app.bookmarks.InputValidation
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.bookmarks.category.CategoryMapper
import app.core.error.DuplicateCategoryException
import app.account.ModuleType
import app.ui.util.NavigationCommand
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import app.storage3.KeyValueStore2
import app.repository3.UserRepository
import app.resources3.StringResourceIds
import showcase.ShowCaseChecker
import strings.StringResource
import app.data.query.UiResult
import app.reminder2.ReminderPolicy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.reflect.typeOf

class AddLinkScreenViewModel(
    savedStateHandle: SavedStateHandle,
    private val dispatcher: DispatcherProvider,
    private val bookmarkRepository: UserRepository,
    private val clipboardManager: Clipboard,
    private val mapper: CategoryMapper,
    private val adRepository: ScannerHost,
    private val dialogDataProvider: DialogDataProvider,
    private val stringResource: StringResource,
    private val eventLogger: AnalyticsTracker,
    private val storage: KeyValueStore2,
    private val showCaseChecker: ShowCaseChecker,
    private val featureUsageChecker: ReminderPolicy
) : StateViewModel<AddLinkUiState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * Read from saved state under the navigation deep-link key and null when absent; initialize
     * compares its action with INTENT_TEXT_SHARED to decide whether to import shared text.
     */
    private val deepLinkIntent: Intent? =
        savedStateHandle[NavController.KEY_DEEP_LINK_INTENT]

    /**
     * The type map supplies the NavType that toRoute needs to rebuild the custom AddLinkNavArgs
     * field of the typed route.
     */
    private val navArgs = savedStateHandle
        .toRoute<BookmarkRoute.AddLink>(
            mapOf(typeOf<AddLinkNavArgs>() to ResultNavTypes.addLinkNavType)
        ).addLinkNavArgs

    /**
     * Copy of the navigation request type, read by openCategoryDialog and finishOrShowAd, while
     * saveBookmark gets its request type as a parameter.
     */
    private var requestType = navArgs.requestType

    /**
     * showScreenIntro starts as whatever the showcase checker reports for the intro id;
     * ScreenIntroCompleted marks that id as shown.
     */
    private val initialUiState = AddLinkUiState(
        showScreenIntro = showCaseChecker.shouldShow(BOOKMARKS_ADD_LINK_INTRO_ID),
        addLinkNavArgs = navArgs
    )

    private fun trackEvent(name: String, param: Map<String, String>?) {
        eventLogger.trackEvent(name, param)
    }

    /**
     * Returns the same instance each time, so the starting state is fixed at construction.
     */
    override val initialState: AddLinkUiState get() = initialUiState

    override fun onDeactivate() {
        super.onDeactivate()
        // Clears the loading flag after the base class step runs.
        updateState { it.copy(loading = false) }
    }

    override fun onPaused() {
        // Calls stop(), the same step finishOrShowAd takes when no interstitial is used.
        stop()
    }

    override fun onReleased() {
        // Turns loading back on; onDeactivate is the hook that clears it again.
        updateState { it.copy(loading = true) }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so navArgs and
     * deepLinkIntent are already set here. Category loading and initialize run in separate
     * coroutines, so the category list and the selected category can arrive in either order.
     */
    init {
        viewModelScope.launch(dispatcher.io) { loadCategories() }
        initialize(navArgs)
    }

    private fun resetDialogState() {
        // Used as the close callback of the warning and error dialogs, so closing removes the
        // dialog from state.
        updateState { it.copy(dialogConfiguration = null) }
    }

    /**
     * Called only after a successful save: schedules the bookmarks reminder and logs
     * bookmark_added or bookmark_updated with the category name as the single parameter.
     */
    fun logBookmarkSaved(requestType: RequestType, categoryName: String) {
        featureUsageChecker.scheduleReminder(ModuleType.BOOKMARKS)
        val eventName = when (requestType) {
            is RequestType.EditLink -> TRACK_BOOKMARK_EDITED
            is RequestType.AddLink -> TRACK_BOOKMARK_ADDED
        }
        trackEvent(
            eventName,
            mapOf(BOOKMARK_SELECTED_CATEGORY to categoryName)
        )
    }

    fun saveBookmark(requestType: RequestType) {
        // Returns silently when no category is selected or a validation error is still pending;
        // onSaveRequested normally handles the second case before calling here.
        val selectedCategory = state.value.selectedCategory ?: return
        if (state.value.inputValidation != null) return

        // Resets any earlier Success or Error before the coroutine sets the new outcome.
        updateState { it.copy(updatedCategory = UiResult.Idle) }
        viewModelScope.launch(dispatcher.io) {
            // A null category means creation or lookup failed: the list is reloaded without
            // changing the selection. resolveCategory has already published an Error unless the
            // failure came from the duplicate lookup.
            val category = resolveCategory(selectedCategory) ?: return@launch setSelectedCategoryAndLoad(null)
            // EditLink reuses the bookmark id from its categoryItem; AddLink creates a new entry.
            // Title and link are read from the state at this moment, not when the save was
            // requested.
            val bookmarkItem = when (requestType) {
                is RequestType.EditLink -> updateBookmark(category, state.value.title, state.value.link, requestType.categoryItem.id)
                is RequestType.AddLink -> insertBookmark(category, state.value.title, state.value.link)
            }
            if (bookmarkItem != null) {
                updateState { it.copy(updatedCategory = UiResult.Success(category)) }
                logBookmarkSaved(requestType, category.name)
                // Stored with the current time so loadLastCategory can offer this category again
                // on the same day.
                saveLastCategoryInfo(category.name)
                // Registers the leave action and opens the confirmation, so leaving the screen
                // waits for the dialog result.
                onCategoryCreated(category)
            } else {
                // The save failed after the category was resolved. If the selection was a draft,
                // it is stored now, so the list is reloaded and the stored category is selected. A
                // retry then takes the CategorySelected path instead of creating the category
                // again.
                setSelectedCategoryAndLoad(category)
            }
        }
    }

    suspend fun insertBookmark(category: Category, title: String, link: String): BookmarkItem? {
        return try {
            // Any error is stored as UiResult.Error and turned into null, which saveBookmark
            // treats as failure.
            bookmarkRepository.sendRequest(ApiRequest(title, link, category.id))
        } catch (e: Throwable) {
            updateState { it.copy(updatedCategory = UiResult.Error(e)) }
            null
        }
    }

    suspend fun updateBookmark(
        category: Category,
        title: String,
        link: String,
        bookmarkItemId: String
    ): BookmarkItem? {
        return try {
            // Same error handling as insertBookmark, but for the existing bookmark id.
            bookmarkRepository.register(bookmarkItemId, title, link, category.id)
        } catch (e: Throwable) {
            updateState { it.copy(updatedCategory = UiResult.Error(e)) }
            null
        }
    }

    // A draft category is created in the repository before it can be used.
    suspend fun resolveCategory(selectedCategory: CategorySelection): Category? {
        return try {
            when (selectedCategory) {
                is CategorySelection.CategorySelected -> selectedCategory.category
                is CategorySelection.DraftCategory -> {
                    // The new-category event is logged before the repository call, so it is sent
                    // even when creation fails.
                    trackEvent(TRACK_BOOKMARK_NEW_CATEGORY_ADDED, mapOf(BOOKMARK_SELECTED_CATEGORY to selectedCategory.name))
                    bookmarkRepository.updateSettings(AppSettings(selectedCategory.name)).let(mapper::toCategory)
                }
            }
        } catch (clash: DuplicateCategoryException) {
            // Stored meanwhile (a new database seeds its predefined categories after opening): that category is used.
            bookmarkRepository.login(clash.categoryName)?.let(mapper::toCategory)
        } catch (e: Throwable) {
            // Only errors other than the duplicate publish an Error; a duplicate whose lookup
            // returns null gives null without one.
            updateState { it.copy(updatedCategory = UiResult.Error(e)) }
            null
        }
    }

    fun saveLastCategoryInfo(categoryName: String) {
        // Written under one key together with the current time; loadLastCategory reads it back and
        // applies the same-day check.
        storage.saveAs(
            KEY_LAST_SAVED_CATEGORY_INFO,
            BookmarkCategoryInfo(categoryName, System.currentTimeMillis()),
            KeyValueStore2.StoreType.Custom(BookmarkCategoryInfo::class.java)
        )
    }

    fun openCategoryDialog(category: Category) {
        // The label comes from the requestType field, not from the request passed to saveBookmark:
        // EditLink gives bookmark_updated_in and AddLink gives bookmark_saved_in.
        emitAndSendEvent {
            NavigationCommand.Navigate(
                BookmarkRoute.Toast2(
                    CustomDialogData(
                        category.name,
                        stringResource.getString(getSavedInLabel(requestType))
                    )
                )
            )
        }
    }

    // Splits shared text into the links it contains, the remaining text and a category name taken from the first link.
    fun extractLinks(inputText: String): Triple<List<String>, String, String>? = try {
        // Accepts the http, https, ftp, gopher, telnet and file schemes, each followed by slashes
        // or backslashes; a match ends at the first character outside the class, such as a space.
        val regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)".toRegex()
        val links = regex.findAll(inputText).map { it.value }.toList()
        val remainingText = regex.replace(inputText, "").trim()
        // With no match, first() throws and the catch turns the whole result into null;
        // handleSharedIntent then uses the whole text as the link.
        val categoryName = deriveCategoryName(links.first())
        Triple(links, remainingText, categoryName)
    } catch (e: Throwable) {
        null
    }

    fun showValidationErrorFor(type: InputValidation) {
        // Maps each validation kind to its message string.
        val stringRes = when (type) {
            InputValidation.EMPTY_TITLE -> StringResourceIds.validation_error_title
            InputValidation.EMPTY_LINK -> StringResourceIds.validation_error_empty_link
            InputValidation.INVALID_LINK -> StringResourceIds.validation_error_invalid_link
            InputValidation.CATEGORY_NOT_SELECTED -> StringResourceIds.validation_error_category
        }
        updateState {
            // Re-enables the action button that onSaveRequested disabled, and shows a warning
            // dialog that clears itself on close.
            it.copy(
                isActionButtonEnabled = true,
                dialogConfiguration = dialogDataProvider.warningDialog(stringResource.getString(stringRes)) {
                    resetDialogState()
                }
            )
        }
    }

    fun getSavedInLabel(requestType: RequestType): Int =
        when (requestType) {
            is RequestType.EditLink -> StringResourceIds.bookmark_updated_in
            is RequestType.AddLink -> StringResourceIds.bookmark_saved_in
        }

    // Loads the page and returns its HTML title, or an empty string on failure.
    fun fetchPageTitle(url: String): String {
        return try {
            // A new client is built on every call, and execute blocks until the response arrives,
            // so the caller runs this on dispatcher.io.
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .build()
            // The Firebase Performance wrapper executes the call and records it; use closes the
            // response when the block ends.
            FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
                if (response.isSuccessful) {
                    val html = response.body?.string()
                    // A non-success status or a missing body gives an empty string, the same as a
                    // failure.
                    if (html != null) Jsoup.parse(html).title() else ""
                } else ""
            }
        } catch (e: Exception) {
            // Failures, including malformed URLs that Request.Builder rejects, are logged with the
            // URL and produce an empty title.
            trackEvent(TRACK_BM_TITLE_FETCH_FAILED, mapOf("url" to url))
            e.printStackTrace()
            ""
        }
    }

    fun setCategoryExpanded(expanded: Boolean) {
        // Stores the negation of its argument, so passing the current flag, as
        // CategoryDropDownDismissed does, flips the list between open and closed.
        updateState { it.copy(categoryListExpanded = !expanded) }
    }

    // Uses the second-level domain of the link, e.g. "Example" for www.example.com.
    fun deriveCategoryName(url: String): String {
        // host is null when the text has no authority part, and that case falls back to the
        // default category name.
        val host = Uri.parse(url).host
        return host?.substringBeforeLast(".")?.substringAfterLast(".")?.replaceFirstChar {
            it.titlecase()
        } ?: stringResource.getString(StringResourceIds.bookmarks_category_default)
    }

    suspend fun resolveDefaultCategory(category: CategorySelection): CategorySelection {
        // A blank or null name skips the repository lookup.
        val lastCategoryName = loadLastCategory()
        val lastCategory = if (lastCategoryName.isNullOrBlank()) null else bookmarkRepository.login(lastCategoryName)
        // Today's last used category wins only if the repository still finds it; otherwise the
        // given fallback is returned unchanged.
        return lastCategory?.let { CategorySelection.CategorySelected(mapper.toCategory(it)) } ?: category
    }

    // Returns the last used category only if it was saved today and is not the default one.
    fun loadLastCategory(): String? {
        val defaultCategoryName = stringResource.getString(StringResourceIds.bookmarks_category_default)
        // When nothing is stored, the default name is returned here, and the check below rejects
        // it, so the method returns null.
        val lastCategoryInfo = storage.loadAsOrDefault(
            KEY_LAST_SAVED_CATEGORY_INFO,
            BookmarkCategoryInfo(defaultCategoryName, System.currentTimeMillis()),
            KeyValueStore2.StoreType.Custom(BookmarkCategoryInfo::class.java)
        ) as BookmarkCategoryInfo
        // The default category is never returned here; the caller's fallback covers that case.
        return if (lastCategoryInfo.categoryName != defaultCategoryName && isSavedToday(lastCategoryInfo.timestamp)) {
            lastCategoryInfo.categoryName
        } else null
    }

    /**
     * Checks run in order and the first failure wins: a blank link, then the Patterns.WEB_URL
     * match, then a missing category. The title is not checked.
     */
    fun validateInput(title: String, link: String, selectedCategory: CategorySelection?): InputValidation? = when {
        link.isBlank() -> InputValidation.EMPTY_LINK
        !isValidUrl(link) -> InputValidation.INVALID_LINK
        selectedCategory == null -> InputValidation.CATEGORY_NOT_SELECTED
        else -> null
    }

    fun handleSharedIntent(intent: Intent, defaultCategory: CategorySelection) {
        // Does nothing when the intent has no EXTRA_TEXT.
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { sharedText ->
            updateState { it.copy(loading = true) }
            // When extraction fails, the whole shared text becomes the link, and the title fetch
            // below is attempted on it.
            val (links, remainingText, categoryName) = extractLinks(sharedText) ?: Triple(listOf(sharedText), "", "")
            val firstLink = links.firstOrNull().orEmpty()
            // The title comes from the text around the links, else from the fetched page title,
            // else from the current title. A fetched title over 60 characters keeps 60 and gains
            // "...", so 75 characters become 63.
            val title = remainingText.ifBlank {
                if (firstLink.isNotEmpty()) fetchPageTitle(firstLink).let { fetchedTitle ->
                    if (fetchedTitle.length > 60) fetchedTitle.take(60) + "..." else fetchedTitle
                } else state.value.title
            }.replaceFirstChar { it.titlecase() }

            viewModelScope.launch(dispatcher.io) {
                // The fallback is the default category built in initialize; a category used today
                // takes its place.
                val resolvedCategory = resolveDefaultCategory(defaultCategory)
                updateState {
                    it.copy(
                        title = title,
                        link = firstLink,
                        selectedCategory = resolvedCategory,
                        inputValidation = validateInput(title, firstLink, resolvedCategory),
                        loading = false
                    )
                }
                trackEvent(TRACK_BM_LINK_FROM_OTHER_APP, emptyMap())
            }
        }
    }

    fun isSavedToday(lastSavedTimestamp: Long): Boolean {
        // Both instants are formatted as yyyyMMdd in the default time zone and compared as
        // strings, so a save at 23:59 no longer counts as today at 00:01.
        val currentDate = Calendar.getInstance().time
        val lastSavedDate = Date(lastSavedTimestamp)
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return dateFormat.format(currentDate) == dateFormat.format(lastSavedDate)
    }

    fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()

    fun finishOrShowAd() {
        // Reports the dismissal for the bookmark module first. The interstitial flow starts with
        // the current tag only for new links and only when onBarcode returns true; edits and every
        // other case call stop() at once.
        val module = AdModule.BOOKMARK
        adRepository.onDismiss(module)
        if (adRepository.onBarcode(module, AdType.INTERSTITIAL) && requestType is RequestType.AddLink) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    // When silently is set, neither the loading nor the error state is shown.
    suspend fun loadCategories(silently: Boolean = false) {
        // Silent reloads keep the current list instead of resetting it to Idle.
        if (!silently) updateState { it.copy(categories = UiResult.Idle) }
        // collect suspends until the repository flow completes. Each emission replaces the list
        // with a fresh Success, and a later failure replaces it with Error unless the reload is
        // silent.
        bookmarkRepository.logout().catch { e ->
            if (!silently) updateState { it.copy(categories = UiResult.Error(e)) }
        }.collect { categories ->
            updateState { it.copy(categories = UiResult.Success(mapper.toCategories(categories))) }
        }
    }

    fun initialize(args: AddLinkNavArgs) {
        // The default category comes from the repository when it is stored; otherwise it is a
        // draft that resolveCategory creates on save.
        viewModelScope.launch(dispatcher.io) {
            val defaultName = stringResource.getString(StringResourceIds.bookmarks_category_default)
            val defaultCategory = bookmarkRepository.login(defaultName)
            val freshCategory = defaultCategory?.let { CategorySelection.CategorySelected(mapper.toCategory(it)) }
                ?: CategorySelection.DraftCategory(defaultName)

            // Only a deep link with the shared-text action imports text; any other deep link falls
            // through to the request type.
            if (deepLinkIntent != null && deepLinkIntent.action == INTENT_TEXT_SHARED) {
                handleSharedIntent(deepLinkIntent, freshCategory)
            } else {
                when (val type = args.requestType) {
                    is RequestType.AddLink -> {
                        // A category passed in the arguments wins; otherwise today's last used
                        // category, else the default one.
                        val selected = type.category?.let { CategorySelection.CategorySelected(it) } ?: resolveDefaultCategory(freshCategory)
                        updateState {
                            it.copy(
                                selectedCategory = selected,
                                inputValidation = validateInput(state.value.title, state.value.link, selected)
                            )
                        }
                    }
                    is RequestType.EditLink -> {
                        // Edit mode loads the stored title and link and validates them against the
                        // bookmark's own category.
                        val info = type.categoryItem
                        updateState {
                            it.copy(
                                title = info.name,
                                link = info.link,
                                selectedCategory = CategorySelection.CategorySelected(type.category),
                                inputValidation = validateInput(info.name, info.link, CategorySelection.CategorySelected(type.category))
                            )
                        }
                    }
                }
            }
        }
    }

    fun onCategoriesResult(requestKey: String) {
        // Collapses the dropdown, then opens the add-category sheet with the names already taken:
        // the loaded categories plus the drafts named in this session.
        updateState { it.copy(categoryListExpanded = false) }
        // The generic type is erased, so the element type is not checked at runtime. When
        // categories are not loaded successfully, only the draft names are passed on.
        @Suppress("UNCHECKED_CAST")
        val existingCategories = (state.value.categories as? UiResult.Success<List<Category>>)?.item?.map { it.name }
            ?: emptyList()
        val createdCategories = state.value.createdCategories.map { it.name }
        updateState {
            it.copy(
                addCategorySheet = AddCategoryNavArgs(
                    requestKey,
                    existingCategories + createdCategories
                )
            )
        }
    }

    fun selectCategory(category: CategorySelection) {
        // Also re-enables the action button and revalidates the current title and link against the
        // new selection.
        updateState {
            it.copy(
                selectedCategory = category,
                categoryListExpanded = false,
                inputValidation = validateInput(it.title, it.link, category),
                isActionButtonEnabled = true
            )
        }
    }

    fun pasteFromClipboard() {
        // Null clipboard text leaves the state unchanged; the link is trimmed before it is stored
        // and validated.
        clipboardManager.getText()?.let { clipboardText ->
            updateState {
                it.copy(
                    link = clipboardText.trim(),
                    inputValidation = validateInput(it.title, clipboardText.trim(), it.selectedCategory)
                )
            }
        }
    }

    fun onInputChanged(input: InputField, text: String) {
        // The other field is taken from the current state, so every edit revalidates both fields
        // together.
        val (title, link) = when (input) {
            InputField.TITLE -> text to state.value.link
            InputField.LINK -> state.value.title to text
        }
        updateState {
            // Validation below checks the trimmed link that the state keeps. The title is kept
            // capitalised.
            val capitalizedTitle = title.replaceFirstChar { it.titlecase() }
            it.copy(
                title = capitalizedTitle,
                link = link.trim(),
                inputValidation = validateInput(title, link.trim(), it.selectedCategory)
            )
        }
    }

    fun onCategoryCreated(category: Category) {
        // Registered with setStopAction before the dialog opens. When run, it marks that a
        // bookmark action happened, then either goes back or replaces this screen with the saved
        // category's items.
        val action: () -> Unit = {
            CategoryListScreenViewModel.run { storage.markBookmarkActionPerformed() }
            emitAndSendEvent {
                if (navArgs.requestType.navigateUp) NavigationCommand.NavigateBack
                else NavigationCommand.NavigateWithPop(BookmarkRoute.CategoryItems(category))
            }
        }
        setStopAction(action)
        openCategoryDialog(category)
    }

    fun onNewCategoryNameChanged(name: String) {
        // Each call selects the draft and appends it to createdCategories, so entering the same
        // name twice lists it twice.
        updateState {
            it.copy(
                selectedCategory = CategorySelection.DraftCategory(name),
                createdCategories = it.createdCategories + CategorySelection.DraftCategory(name),
                inputValidation = validateInput(it.title, it.link, CategorySelection.DraftCategory(name))
            )
        }
    }

    fun setSelectedCategoryAndLoad(category: Category?) {
        // The selection is applied only after loadCategories returns, which happens once the
        // repository flow completes; a null category only reloads the list.
        viewModelScope.launch(dispatcher.io) {
            loadCategories(silently = true)
            category?.let { cat ->
                selectCategory(CategorySelection.CategorySelected(cat))
            }
        }
    }

    fun onSaveRequested(requestType: RequestType) {
        // Disables the action button before anything else; showValidationErrorFor re-enables it,
        // and the save path does not change it here.
        updateState { it.copy(isActionButtonEnabled = false) }
        val inputValidation = state.value.inputValidation
        if (inputValidation != null) {
            showValidationErrorFor(inputValidation)
            return
        }
        saveBookmark(requestType)
    }

    fun onUiAction(uiAction: AddLinkUiAction) {
        when (uiAction) {
            AddLinkUiAction.ToastDialogResult -> {
                // Set before finishOrShowAd, which passes the tag to AdState.LoadState.
                tag = "bm_add_lnk_ad"
                // Turns on loading and clears the confirmation dialog before either the ad path or
                // the stop path runs.
                updateState { it.copy(loading = true, dialogConfiguration = null) }
                finishOrShowAd()
            }

            AddLinkUiAction.ClipLink -> pasteFromClipboard()
            AddLinkUiAction.CategoryDropDownDismissed -> setCategoryExpanded(state.value.categoryListExpanded)
            is AddLinkUiAction.SaveLink -> {
                onSaveRequested(uiAction.requestType)
            }
            is AddLinkUiAction.AddNewCategory -> onCategoriesResult(uiAction.requestKey)
            is AddLinkUiAction.NewCategoryName -> onNewCategoryNameChanged(uiAction.name)
            is AddLinkUiAction.CategorySelected -> selectCategory(uiAction.category)
            is AddLinkUiAction.OnInputChanged -> onInputChanged(uiAction.input, uiAction.text)
            is AddLinkUiAction.ScreenIntroCompleted -> {
                // Marks the intro id as shown in the showcase checker, then hides the intro for
                // this instance.
                showCaseChecker.markShown(BOOKMARKS_ADD_LINK_INTRO_ID)
                updateState { it.copy(showScreenIntro = false) }
            }

            AddLinkUiAction.ShowIntro -> updateState { it.copy(showScreenIntro = true) }
            is AddLinkUiAction.DismissAddCategory -> updateState { it.copy(addCategorySheet = null) }
            is AddLinkUiAction.ShowError -> updateState {
                it.copy(
                    dialogConfiguration = dialogDataProvider.errorDialog {
                        resetDialogState()
                        emitAndSendEvent {
                            NavigationCommand.NavigateBack
                        }
                    },
                )
            }

            is AddLinkUiAction.OnBackPress -> {
                // navigateUp chooses between returning to the previous entry and replacing this
                // screen with the category list, the same rule onCategoryCreated follows.
                if (navArgs.requestType.navigateUp) {
                    emitAndSendEvent {
                        NavigationCommand.NavigateBack
                    }
                } else {
                    emitAndSendEvent {
                        NavigationCommand.NavigateWithPop(BookmarkRoute.Categories)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Showcase id read for the initial intro state and marked when the intro is completed.
         */
        private const val BOOKMARKS_ADD_LINK_INTRO_ID = "bookmarksaddlinkintro"
        private const val TRACK_BOOKMARK_ADDED = "bookmark_added"
        private const val TRACK_BOOKMARK_EDITED = "bookmark_updated"
        private const val TRACK_BOOKMARK_NEW_CATEGORY_ADDED = "bookmark_new_category_added"
        private const val TRACK_BM_TITLE_FETCH_FAILED = "title_fetch_failed_bookmark"
        private const val TRACK_BM_LINK_FROM_OTHER_APP = "bookmark_link_from_other_app"
        private const val BOOKMARK_SELECTED_CATEGORY = "bookmark_selected_category"
        /**
         * Storage key shared by saveLastCategoryInfo and loadLastCategory.
         */
        private const val KEY_LAST_SAVED_CATEGORY_INFO = "last_saved_category_info"
        /**
         * Compared with the deep link intent's action in initialize.
         */
        private const val INTENT_TEXT_SHARED = "com.zalrozo.bookmarks.android.action.TEXT_SHARED"
    }
}
