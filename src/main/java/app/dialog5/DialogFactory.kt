/*
 * Declares the builders that turn dismiss and confirm callbacks into dialog configurations for
 * ending a transfer, asking for permissions and reporting an error.
 */
package app.dialog5

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

interface DialogFactory {
    fun createTerminateDialog(dismiss: () -> Unit, confirm: () -> Unit): DialogConfiguration.ConfirmationDialog
    fun createPermissionDialog(
        capabilityNames: List<String>,
        confirm: () -> Unit,
        dismiss: () -> Unit
    ): DialogConfiguration
    fun createErrorDialog(dismiss: () -> Unit): DialogConfiguration.WarningDialog
}
