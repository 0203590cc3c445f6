/*
 * Defines the user actions the history screen sends to HistoryViewModel.handleEvent; singletons
 * carry no data, the others carry a search flag, query text or tapped item.
 */
package com.zalrozo.scanner.ui.ui.history

import app.history.HistoryUiItem

sealed interface HistoryEvent {
    data object ScanQrCode : HistoryEvent
    data object OnSeedClick : HistoryEvent
    data object BackPress : HistoryEvent

    class SearchToggled(val expanded: Boolean) : HistoryEvent
    class SearchQueryChanged(val query: String) : HistoryEvent
    data class OnCategoryClick(val item: HistoryUiItem) : HistoryEvent
    data class OnOptionsClick(val item: HistoryUiItem) : HistoryEvent
}
