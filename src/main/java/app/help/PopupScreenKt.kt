/*
 * Shows a custom dialog built from a navigation argument and returns a Boolean result to the
 * previous destination.
 */
package app.help

import androidx.compose.runtime.Composable
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog
import com.zalrozo.common.ui.dialog.compose.toDialogConfiguration
import com.ramcosta.composedestinations.result.ResultBackNavigator as b_2

@Composable fun PopupScreen(resultNavigator: b_2<Boolean>, dialog: ComposeDialogConfiguration) {
    // Only whether the result is non-null goes back; the result value itself is dropped.
    customDialog(dialog.toDialogConfiguration { _, result -> resultNavigator.navigateBack(result != null) })
}
