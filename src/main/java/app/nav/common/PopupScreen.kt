/*
 * Shows a custom dialog built from the given configuration; any result it reports, whatever its
 * key or value, makes the navigator go back with true.
 */
package app.nav.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog
import com.zalrozo.common.ui.dialog.compose.toDialogConfiguration
import navigation.BackNavigator

@Composable
fun PopupScreen(
    resultNavigator: BackNavigator,
    dialog: ComposeDialogConfiguration,
) {
    // Keyed on resultNavigator, so the same callback is reused across recompositions until the
    // navigator changes.
    val onResult = remember(resultNavigator) {
        { _: String, _: Any? ->
            resultNavigator.navigateBack(true)
        }
    }

    val dialogConfiguration = dialog.toDialogConfiguration(onResult)

    customDialog(dialogConfiguration)
}
