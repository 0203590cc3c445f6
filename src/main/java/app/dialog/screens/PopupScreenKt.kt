/*
 * Shows a compose dialog configuration as a custom dialog and turns each reported action result
 * into a PopupResult for onResult.
 */
package app.dialog.screens

import androidx.compose.runtime.Composable
import com.zalrozo.beam.share.data.model.PopupResult
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog
import com.zalrozo.common.ui.dialog.compose.toDialogConfiguration

@Composable
fun PopupScreen(
    dialog: ComposeDialogConfiguration,
    onResult: (PopupResult) -> Unit
) {
    // Each key and result pair is forwarded unchanged, so the key tells the receiver which action
    // fired.
    customDialog(
        dialog.toDialogConfiguration { key: String, result: Any? ->
            onResult.invoke(PopupResult(key, result))
        }
    )
}
