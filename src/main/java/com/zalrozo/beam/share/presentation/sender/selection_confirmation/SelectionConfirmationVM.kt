/*
 * Drives a screen that lists the items picked for sending and lets the user drop some before going
 * on. At construction it reads the session store's pending items per content type and keeps only
 * the selected ones, each with its position in the store's list. It turns these into one headed
 * grid per type. Deselecting writes the change back to the store at that position and rebuilds the
 * grids, and the screen goes back once nothing is left. Confirming saves the selected data per
 * type, may show an interstitial ad, then goes to network selection.
 */
package com.zalrozo.beam.share.presentation.sender.selection_confirmation

import androidx.lifecycle.viewModelScope
import app.account.ModuleType
import app.ads.banner.AdState
import app.ads2.AdModule
import app.ads2.AdType
import app.analytics3.AnalyticsTracker
import app.common.util.toContentTypeRes
import app.content.selection.SessionStore
import app.core.dispatch.DispatcherProvider
import app.core2.ContentType
import app.font.interBold
import grid.header.GridWithHeader
import app.grid.HeaderStyle
import app.scanner2.ScannerHost
import app.selection.confirmation.LoadingOffUpdate
import app.selection.confirmation.LoadingOnUpdate
import app.selection.confirmation.SelectionConfirmationUiState
import app.state4.StateViewModel
import app.ui.util.NavigationCommand
import content.Content as ContentItem
import experiments.ExperimentKey
import experiments.Experiments
import kotlinx.coroutines.launch
import share.navigation.ShareTransferRoute
import androidx.compose.runtime.mutableStateListOf as stateListOf

class SelectionConfirmationVM(
    eventLogger: AnalyticsTracker,
    private val transferSessionRepository: SessionStore,
    private val adRepository: ScannerHost,
    private val dispatcher: DispatcherProvider,
    private val experiments: Experiments,
) : StateViewModel<SelectionConfirmationUiState, NavigationCommand>(stateSource = adRepository.overlay) {

    // Selected items per content type, paired with their index in the repository's full list
    private val pendingSelections = mutableMapOf<ContentType, List<Pair<Int, ContentItem>>>()

    /**
     * This same list instance is handed to initialState, so rebuildDisplayedItems changes what the
     * UI shows by mutating it in place rather than by emitting a new state.
     */
    private val displayedItems = stateListOf<GridWithHeader<ContentItem>>()

    override val initialState = SelectionConfirmationUiState(
        data = displayedItems,
    )

    init {
        viewModelScope.launch {
            val snapshot = transferSessionRepository.getPendingEvents()
            // Only types with at least one selected item get an entry, so no stored list is empty.
            // For example, [a selected, b, c selected] becomes [(0, a), (2, c)].
            snapshot
                .filterValues { list -> list.any { it.selected } }
                .forEach { (type, list) ->
                    pendingSelections[type] = list
                        .mapIndexedNotNull { index, item -> if (item.selected) index to item else null }
                }
            rebuildDisplayedItems()
        }
        eventLogger.identify("SelectionConfirmation")
    }

    override fun onReleased() {
        this.updateUiState { copy(loading = true) }
    }

    fun hideLoadingState() {
        this.updateUiState { copy(showFileDetails = null) }
    }

    private fun closeEffect(): NavigationCommand = NavigationCommand.NavigateBack

    private fun dismissEffect(): NavigationCommand = NavigationCommand.NavigateBack

    private fun confirmAndRun(action: () -> Unit) {
        // The action is registered before either branch runs, so it is already set whichever of
        // startWith or stop follows.
        adRepository.onDismiss(AdModule.SHARE)

        setStartAction(action)

        // The ad path needs both checks to pass, and if onBarcode returns false the experiment is
        // not queried.
        if (adRepository.onBarcode(AdModule.SHARE, AdType.INTERSTITIAL)
            && experiments.isEnabled(
                ExperimentKey.ShowAdOnSelectionConfirmation,
                ModuleType.SHARE
            )
        ) {
            startWith(AdState.LoadState(tag))
        } else {
            stop()
        }
    }

    private fun confirmSelection() {
        viewModelScope.launch(dispatcher.io) {
            // The finally block turns loading off even if reading or saving throws. In that case
            // the exception also skips the ad and navigation steps below.
            try {
                this@SelectionConfirmationVM.updateState(LoadingOnUpdate)
                val snapshot = transferSessionRepository.getPendingEvents()
                val dataByType =
                    snapshot.mapValues { (_, list) -> list.filter { it.selected }.map { it.dataContent } }
                        .filterValues { it.isNotEmpty() }
                transferSessionRepository.saveEvents(dataByType)
            } finally {
                this@SelectionConfirmationVM.updateState(LoadingOffUpdate)
            }

            tag = "sr_slct_confrm_ad" // Selection confirmation
            confirmAndRun {
                this@SelectionConfirmationVM.updateUiState { copy(loading = false) }
                emitAndSendEvent {
                    NavigationCommand.Navigate(
                        ShareTransferRoute.ChooseNetwork(isSender = true),
                    )
                }
            }
        }
    }

    private fun rebuildDisplayedItems() {
        // An empty map means nothing is left selected, so the screen closes and displayedItems is
        // left as it was.
        if (pendingSelections.isEmpty()) {
            emitAndSendEvent { closeEffect() }
            return
        }
        displayedItems.clear()
        displayedItems.addAll(buildGroups(pendingSelections.mapKeys { (type, _) -> type.toContentTypeRes() }))
    }

    fun onEvent(event: SelectionConfirmationEvent) {
        when (event) {
            SelectionConfirmationEvent.BackEvent -> emitAndSendEvent { dismissEffect() }
            SelectionConfirmationEvent.ConfirmEvent -> confirmSelection()

            is SelectionConfirmationEvent.PreviewFileEvent -> {
                this.updateUiState { copy(showFileDetails = event.filePath) }
            }

            is SelectionConfirmationEvent.DeselectItemEvent -> {
                val type = event.data.contentType
                // event.index is the position within the type's displayed group, which follows the
                // pending list's order. For example, pending [(0,a),(3,b),(5,c)] with index 1
                // gives original index 3, and remaining becomes [(0,a),(5,c)]. An out-of-range
                // index throws.
                val originalIndex = pendingSelections[type].orEmpty()[event.index].first
                val allEvents = transferSessionRepository.findEventsFor(type).toMutableList()
                allEvents[originalIndex] = allEvents[originalIndex].copy(selected = false)
                val remaining = pendingSelections[type].orEmpty().toMutableList()
                remaining.removeAt(event.index)
                // Dropping an emptied type keeps every stored list non-empty, which
                // rebuildDisplayedItems relies on to close the screen.
                if (remaining.isEmpty()) {
                    pendingSelections.remove(type)
                } else {
                    pendingSelections[type] = remaining
                }
                transferSessionRepository.putEvents(type, allEvents)
                rebuildDisplayedItems()
            }
        }
    }

    companion object {
        private fun buildGroups(
            map: Map<Int, List<Pair<Int, ContentItem>>>
        ): List<GridWithHeader<ContentItem>> {
            // Each map entry becomes one group, in the map's iteration order. The group is headed
            // by the content type's label resource and holds the items without their indices.
            return map.map { (typLable, items) ->
                GridWithHeader(
                    header = HeaderStyle(
                        id = typLable,
                        fontFamily = interBold,
                    ),
                    data = items.map { it.second },
                )
            }
        }
    }
}
