/*
 * Immutable links screen state whose defaults mean not loading, no error, a blank title, no button
 * titles or category, and no dialog configuration.
 */
package app.scanner.flags

import app.scan.ScanResult

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.scanner.engine.api.QrCodeCategory

data class LinksState(
    val loading: Boolean = false,
    val error: String? = null,
    val title: String = "",
    val primaryButtonTitle: String? = null,
    val secondaryButtonTitle: String? = null,
    val type: QrCodeCategory? = null,
    val detailsList: List<ScanResult> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null,
)
