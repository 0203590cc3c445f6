/*
 * Immutable screen state that starts loading, with an empty query, empty lists and no dialog, so
 * any change means building a new instance through copy().
 */
package app.history

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class HistoryState(
    val loading: Boolean = true,
    val showSeedingButton: Boolean = false,
    val searchQuery: String = "",
    val filterItems: List<Any> = emptyList(),
    val historyItems: List<HistoryUiItem> = emptyList(),
    val historyItemsCopy: List<HistoryUiItem> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null
)
