/*
 * Drives the scan-history screen: from construction it collects the repository's scan history,
 * maps it to UI items and keeps both the full list and a search-filtered list in HistoryState. The
 * screen passes user actions to handleEvent, which updates state, opens a delete dialog, seeds the
 * database or emits navigation commands. Navigation commands travel through a channel exposed as
 * uiState, apart from the state held by the base class. Filtering always starts from the
 * unfiltered copy, so query changes and new history emissions stay consistent.
 */
package com.zalrozo.scanner.ui.ui.history

import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zalrozo.scanner.engine.api.QrCodeCategory
import app.scanner.components.DeleteDialogFactory
import app.core.dispatch.DispatcherProvider
import app.history.HistoryMapper
import app.history.HistoryState
import app.history.HistoryUiItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import app.ui.navigation.Route
import app.scan.QrCodeRepository
import app.state4.StateViewModel

class HistoryViewModel(
    private val eventLogger: AnalyticsTracker,
    private val historyItemsProvider: HistoryMapper,
    private val scannerRepository: QrCodeRepository,
    private val dialogProvider: DeleteDialogFactory,
    private val dispatcher: DispatcherProvider
) : StateViewModel<HistoryState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * A default Channel has no buffer, so each send suspends until a collector takes the command,
     * and each command reaches just one collector of uiState.
     */
    private val eventFlow = Channel<NavigationCommand>()
    val uiState = eventFlow.receiveAsFlow()

    init {
        // Collection starts here, so the list fills without the screen calling anything first.
        observeHistory()
    }

    override val initialState: HistoryState
        get() = HistoryState(loading = false)

    private fun resetUiState() {
        updateState { clearUiStateFields(it) }
    }

    /**
     * The lambda runs inside the launched coroutine, and the launch keeps callers from suspending
     * on the rendezvous send.
     */
    private fun emitLazyEvent(
        lazyEvent: () -> NavigationCommand
    ) {
        viewModelScope.launch {
            eventFlow.send(lazyEvent())
        }
    }

    private fun clearUiStateFields(state: HistoryState): HistoryState {
        return state.copy(
            dialogConfiguration = null
        )
    }

    private fun setLoadingState(state: HistoryState): HistoryState {
        return state.copy(
            loading = true
        )
    }

    /**
     * Loading is cleared on success and on failure alike, so the indicator ends whatever the
     * seeding outcome.
     */
    fun refreshSeed(seedValue: Int) {
        updateState { setLoadingState(it) }

        viewModelScope.launch {
            val result =
                scannerRepository.seedDatabase(seedValue)

            result.onSuccess {
                updateUiState {
                    copy(loading = false)
                }
            }
            result.onFailure {
                updateUiState {
                    copy(loading = false)
                }
            }
        }
    }

    /**
     * The query is trimmed and matched case-insensitively against four fields; a query of "  "
     * trims to "", which every string contains, so all items are returned.
     */
    fun filterHistory(items: List<HistoryUiItem>, query: String): List<HistoryUiItem> {
        val q = query.trim()

        return items.filter { item ->
            item.originalItem.rawText.contains(q, ignoreCase = true) ||
                    item.dateText.contains(q, ignoreCase = true) ||
                    item.timeText.contains(q, ignoreCase = true) ||
                    item.categoryTitle.contains(q, ignoreCase = true)
        }
    }

    fun observeHistory() {
        scannerRepository.getScanHistory()
            .onEach { entities ->
                val domain = historyItemsProvider.map(entities)

                // The active search is reapplied to each new emission, while historyItemsCopy
                // keeps the unfiltered list for later searches and for closing search.
                val displayed =
                    if (currentState.searchQuery.isNotEmpty()) {
                        filterHistory(domain, currentState.searchQuery)
                    } else domain

                updateUiState {
                    copy(
                        loading = false,
                        historyItems = displayed,
                        historyItemsCopy = domain
                    )
                }
            }.launchIn(viewModelScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    fun handleEvent(event: HistoryEvent) {
        viewModelScope.launch {
            when (event) {
                HistoryEvent.BackPress -> {
                    emitLazyEvent {
                        NavigationCommand.NavigateBack
                    }
                }

                HistoryEvent.ScanQrCode -> {
                    emitLazyEvent {
                        NavigationCommand.Navigate(
                            Route.ScannerScreen(
                                launchHistory = false
                            )
                        )
                    }
                }

                HistoryEvent.OnSeedClick -> {
                    // Seeds with the fixed value 10 through refreshSeed, which also shows loading.
                    refreshSeed(10)
                }

                is HistoryEvent.OnCategoryClick -> {
                    with(event.item) { handleCategoryClick(originalItem.category, id) }
                }

                is HistoryEvent.OnOptionsClick -> {
                    // Confirming clears the dialog, deletes the scan on the IO dispatcher and logs
                    // the item's category; dismissing only clears the dialog.
                    val dialogConfig = dialogProvider.createDeleteConfiguration(
                        onConfirm = {
                            resetUiState()

                            viewModelScope.launch(dispatcher.io) {
                                scannerRepository.deleteScan(event.item.id)
                            }

                            eventLogger.trackEvent(
                                EVENT_CATEGORY_CLICKED,
                                mapOf(PARAM_TYPE to event.item.originalItem.category.name)
                            )
                        },
                        onDismiss = {
                            resetUiState()
                        }
                    )

                    updateUiState {
                        copy(
                            dialogConfiguration = dialogConfig
                        )
                    }
                }

                is HistoryEvent.SearchToggled -> {
                    // Collapsing search clears the query and restores the full list; expanding
                    // leaves both as they are.
                    updateUiState {
                        copy(
                            searchQuery = if (event.expanded) searchQuery else "",
                            historyItems = if (event.expanded) historyItems else historyItemsCopy
                        )
                    }
                }

                is HistoryEvent.SearchQueryChanged -> {
                    // The raw, untrimmed query is stored, and filtering restarts from the full
                    // copy, so shortening a query widens the results again.
                    updateUiState { copy(searchQuery = event.query) }

                    val source = currentState.historyItemsCopy

                    // This checks the untrimmed query, so "  " still goes through filterHistory,
                    // which trims it and returns every item.
                    val filtered =
                        if (event.query.isNotEmpty()) {
                            filterHistory(source, event.query)
                        } else source

                    updateUiState { copy(historyItems = filtered) }
                }
            }
        }
    }

    /**
     * Logs the tapped category first, then routes VCARD items to the vCard screen and the other
     * listed categories to the simple data screen.
     */
    fun handleCategoryClick(
        category: QrCodeCategory,
        id: Long
    ) {
        eventLogger.trackEvent(
            EVENT_CATEGORY_CLICKED,
            mapOf(PARAM_TYPE to category.name)
        )

        when (category) {
            QrCodeCategory.CALENDAR_EVENT,
            QrCodeCategory.PHONE_NUMBER,
            QrCodeCategory.WIFI,
            QrCodeCategory.EMAIL,
            QrCodeCategory.LOCATION,
            QrCodeCategory.SOCIAL_MEDIA,
            QrCodeCategory.APP_LINK,
            QrCodeCategory.URL,
            QrCodeCategory.TEXT,
            QrCodeCategory.UNKNOWN
                -> emitLazyEvent {
                createCategoryEffect(category, id)
            }

            QrCodeCategory.VCARD
                -> emitLazyEvent {
                createVCardEffect(category, id)
            }
        }
    }

    /**
     * Both routes pass the single tapped id wrapped in a list.
     */
    private fun createVCardEffect(
        category: QrCodeCategory,
        id: Long
    ): NavigationCommand {
        return NavigationCommand.Navigate(
            Route.VCardScreen(
                type = category,
                scanIds = listOf(id)
            )
        )
    }

    private fun createCategoryEffect(
        category: QrCodeCategory,
        id: Long
    ): NavigationCommand {
        return NavigationCommand.Navigate(
            Route.SimpleDataScreen(
                type = category,
                scanIds = listOf(id)
            )
        )
    }

    /**
     * Event name and parameter key that handleCategoryClick and the delete confirmation use for
     * analytics.
     */
    companion object {
        private const val EVENT_CATEGORY_CLICKED = "qrcode_category_clicked"
        private const val PARAM_TYPE = "type"
    }
}
