package app.contentselection

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.AnalyticsTracker
import app.common.util.toContentTypeRes
import app.core.dispatch.DispatcherProvider
import app.core2.ContentType
import app.permission.api.PermissionManager
import app.transfer4.ContentProviderRepository
import app.ui.util.NavigationBase
import app.ui.util.NavigationCommand
import com.zalrozo.permission.api.model.PermissionType
import formatting.BytesFormatter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import session.TransferSessionRepository
import showcase.ShowCaseChecker
import storage.StorageVersionChecker
import strings.StringResource

/**
 * Picking files for a transfer: a tab for each offered file type, the current tab's files with their
 * selection (kept in the transfer session, where the next screen reads it) and the action button.
 * What follows is the subclass's: a file's details ([navigateTo]), the permission route
 * ([requestPermissions]) and the step after the action button ([openPermissionSettings]).
 */
@Suppress("UNUSED_PARAMETER")
abstract class ContentSelectionViewModel(
    savedStateHandle: SavedStateHandle,
    private val permissionManager: PermissionManager,
    private val stringResource: StringResource,
    eventLogger: AnalyticsTracker,
    private val contentProviderRepo: ContentProviderRepository,
    private val transferSessionRepository: TransferSessionRepository,
    private val dispatcher: DispatcherProvider,
    private val showCaseChecker: ShowCaseChecker,
    private val bytesFormatter: BytesFormatter,
    actionButtonLabel: String,
    private val availableFileTypes: List<ContentType>,
) : ViewModel(), DefaultLifecycleObserver {

    /** Replayed to a late collector until the screen reports [ContentSelectionAction.OnNavigated]. */
    protected val navigationCommands = MutableSharedFlow<NavigationCommand>(replay = 1)
    val eventsFlow: SharedFlow<NavigationBase> = navigationCommands

    private val mutableState = mutableStateOf(
        ContentSelectionUiState(
            continueButtonText = actionButtonLabel,
            showScreenIntro = showCaseChecker.shouldShow(INTRO_KEY),
            selectedContentType = availableFileTypes.first(),
            tabItems = availableFileTypes.map { stringResource.getString(it.toContentTypeRes()) },
        )
    )
    val state: ContentSelectionUiState get() = mutableState.value

    abstract fun navigateTo(filePath: String)

    abstract fun requestPermissions(required: Array<PermissionType>, other: Array<PermissionType>)

    abstract fun openPermissionSettings()

    init {
        eventLogger.identify("ContentSelection")
        if (permissionManager.isGranted(STORAGE_PERMISSION)) loadContents()
        else requestPermissions(arrayOf(STORAGE_PERMISSION), emptyArray())
    }

    /** Back from another screen, the counts are read again from the session. */
    override fun onStart(owner: LifecycleOwner) = showType(state.selectedTabIndex)

    fun onEvent(event: ContentSelectionAction) {
        when (event) {
            is ContentSelectionAction.SelectTab -> showType(event.index)
            is ContentSelectionAction.SelectFilter -> update { copy(selectedFilterIndex = event.index) }
            is ContentSelectionAction.SetSearchVisible -> {
                update { copy(searchView = event.visible, searchQuery = "") }
                showType(state.selectedTabIndex)
            }
            is ContentSelectionAction.SearchQueryChanged -> {
                update { copy(searchQuery = event.query.trim()) }
                showType(state.selectedTabIndex)
            }
            is ContentSelectionAction.SelectMedia -> select(listOf(event.item), !event.item.selected)
            is ContentSelectionAction.ToggleSelectAll -> select(state.mediaList, !event.select)
            ContentSelectionAction.ResetSelection -> clearSelection()
            ContentSelectionAction.OnBackPress ->
                if (state.totalCount > 0) clearSelection() else viewModelScope.launch { navigationCommands.emit(NavigationCommand.NavigateBack) }
            // Coming back from the permission screen proves nothing: a refusal leaves like a back press.
            ContentSelectionAction.OnPermissionGranted ->
                if (permissionManager.isGranted(STORAGE_PERMISSION)) loadContents()
                else viewModelScope.launch { navigationCommands.emit(NavigationCommand.NavigateBack) }
            ContentSelectionAction.OnNavigated, ContentSelectionAction.ResetReplayCache -> navigationCommands.resetReplayCache()
            ContentSelectionAction.ScreenIntroCompleted -> {
                showCaseChecker.markShown(INTRO_KEY)
                update { copy(showScreenIntro = false) }
            }
            ContentSelectionAction.ShowIntro -> update { copy(showScreenIntro = true) }
            is ContentSelectionAction.FilePicked -> navigateTo(event.filePath)
            ContentSelectionAction.Continue -> openPermissionSettings()
        }
    }

    /** Every offered type is loaded into the session, nothing selected, and the first tab is shown. */
    private fun loadContents() {
        viewModelScope.launch {
            update { copy(showProgress = true) }
            val loaded = availableFileTypes.map { type ->
                async(dispatcher.io) { type to contentProviderRepo.loadContents(type, emptyList()) }
            }.awaitAll()
            transferSessionRepository.replaceSelections(loaded.associate { (type, files) ->
                type to files.map { ContentSelectionUiState.Content(it, false) }
            })
            update { copy(showProgress = false) }
            showType(state.selectedTabIndex)
        }
    }

    /** The files of tab [index] that match the search, and the count and size of everything selected. */
    private fun showType(index: Int) {
        val type = availableFileTypes[index]
        val query = state.searchQuery
        val selected = availableFileTypes.flatMap { transferSessionRepository.selectionsFor(it) }.filter { it.selected }
        update {
            copy(
                selectedTabIndex = index,
                selectedContentType = type,
                mediaList = transferSessionRepository.selectionsFor(type).filter { query.isEmpty() || it.dataContent.name.contains(query, true) },
                totalCount = selected.size,
                selectionSize = bytesFormatter.format(selected.sumOf { it.dataContent.size }, showUnit = true),
            )
        }
    }

    /** Marks [items] of the current tab (matched by path) as [selected]. */
    private fun select(items: List<ContentSelectionUiState.Content>, selected: Boolean) {
        val paths = items.map { it.dataContent.path }.toSet()
        val type = state.selectedContentType
        transferSessionRepository.updateSelections(type, transferSessionRepository.selectionsFor(type)
            .map { if (it.dataContent.path in paths) it.copy(selected = selected) else it })
        showType(state.selectedTabIndex)
    }

    private fun clearSelection() {
        availableFileTypes.forEach { type ->
            transferSessionRepository.updateSelections(type, transferSessionRepository.selectionsFor(type).map { it.copy(selected = false) })
        }
        showType(state.selectedTabIndex)
    }

    private fun update(change: ContentSelectionUiState.() -> ContentSelectionUiState) {
        mutableState.value = mutableState.value.change()
    }

    companion object {
        private const val INTRO_KEY = "ContentSelectionIntro"

        /** All-files access where the platform has it, otherwise the read permission. */
        val STORAGE_PERMISSION = if (StorageVersionChecker.isManageStorageSupported()) PermissionType.MANAGE_STORAGE else PermissionType.READ_STORAGE
    }
}
