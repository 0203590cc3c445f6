package app.dialog.screens

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Builds the dialog that tells the user a connection failed; onDismiss runs when it is dismissed.
 */
interface ErrorDialogProvider {
    fun errorDialog(onDismiss: () -> Unit): DialogConfiguration
}
