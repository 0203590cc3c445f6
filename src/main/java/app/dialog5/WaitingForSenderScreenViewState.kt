/*
 * Holds the waiting screen's loading flag and the dialog to show; a null dialog means none is
 * shown.
 */
package app.dialog5

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class WaitingForSenderScreenViewState(
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null
)
