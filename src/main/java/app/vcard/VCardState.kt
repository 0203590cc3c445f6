/*
 * Immutable screen state holding a loading flag, optional error text, title, code category, detail
 * items and an optional dialog.
 */
package app.vcard

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.scanner.engine.api.QrCodeCategory

data class VCardState(
    val loading: Boolean = false,
    val error: String? = null,
    val title: String = "",
    val type: QrCodeCategory? = null,
    val detailsList: List<Any> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null,
)
