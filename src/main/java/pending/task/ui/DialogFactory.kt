package pending.task.ui

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Builds the pending tasks screen's dialog that asks before the pending actions are discarded.
 */
interface DialogFactory {
    fun createConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit): DialogConfiguration
}
