/*
 * Shows a ComposeDialogConfiguration as a custom dialog; the callback passed to
 * toDialogConfiguration ignores both its arguments and navigates back with true.
 */
package app.profile.ui

import androidx.compose.runtime.Composable
import app.navigation.result.BackNavigator
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog
import com.zalrozo.common.ui.dialog.compose.toDialogConfiguration

@Composable
fun PopupScreen(
    resultNavigator: BackNavigator,
    dialog: ComposeDialogConfiguration
) {
    customDialog(dialog.toDialogConfiguration { _, _ ->
        resultNavigator.navigateBack(true)
    })
}
