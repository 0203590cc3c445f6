/*
 * Holds the feedback screen's state as one immutable value. The defaults give an empty form with
 * submit disabled, no loading and no dialog.
 */
package app.feedback3

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class FeedbackUiState(
    val email: String = "",
    val message: String = "",
    val submitButtonEnabled: Boolean = false,
    val attachLogs: Boolean = false,
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null
)
