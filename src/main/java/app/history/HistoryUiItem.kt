/*
 * One display row built by HistoryUiMapper.map, pairing ready-made strings, icon and tint with the
 * source entry.
 */
package app.history

import androidx.compose.ui.graphics.Color
import app.scan.ScannerHistoryItem

data class HistoryUiItem(
    val id: Long,
    val categoryTitle: String,
    val categorySubTitle: String,
    val dateText: String,
    val timeText: String,
    val icon: Int,
    val iconTint: Color,
    val originalItem: ScannerHistoryItem
)
