package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridState

/** What the history screen asks of its view model. */
sealed interface HistoryAction {
    data object Back : HistoryAction
    data object ClearSearch : HistoryAction
    data object ClearSelection : HistoryAction
    data object DeleteClicked : HistoryAction
    data class ContentSelected(val path: String) : HistoryAction
    /** Item [itemIndex] of the type group keyed [groupKey] (the type's string resource). */
    data class EntryGroupClicked(val itemIndex: Int, val groupKey: Int) : HistoryAction
    /** Item [contentIndex] of type group [categoryGroupIndex] under month [headerIndex]. */
    data class GridCellClicked(val headerIndex: Int, val categoryGroupIndex: Int, val contentIndex: Int) : HistoryAction
    data class SortBySize(val gridState: LazyGridState) : HistoryAction
    data class SortByDate(val gridState: LazyGridState) : HistoryAction
}
