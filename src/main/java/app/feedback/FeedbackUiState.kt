/*
 * Immutable snapshot of the feedback form: field text, button, checkbox and loading flags, and an
 * optional dialog.
 */
package app.feedback

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

internal data class FeedbackUiState(
    val email: String = "",
    val message: String = "",
    val isSubmitButtonEnabled: Boolean = false,
    val attachLogs: Boolean = false,
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null
)
