package app.history

import app.scan.ScannerHistoryItem

/** Turns stored history entries into the rows the history list shows. */
interface HistoryMapper {
    fun map(items: List<ScannerHistoryItem>): List<HistoryUiItem>
}
