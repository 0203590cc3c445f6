package app.dialog3

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.CustomDialog as customDialog
import app.ui.components3.WindowCategory

/**
 * Shows [dialogConfiguration] inside a dialog. A progress dialog can't be dismissed by a back press
 * or by a click outside of it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomAlertDialog(
  dialogConfiguration: DialogConfiguration,
  windowCategory: WindowCategory? = WindowCategory.MOBILE_PORTRAIT
) {
  // Only a ProgressDialog configuration blocks closing by back press or outside tap; every other
  // configuration closes either way.
  val isProgressDialog = dialogConfiguration is DialogConfiguration.ProgressDialog

  // With a null dismiss, a dismiss request does nothing, and the dialog stays until the caller
  // stops composing it.
  BasicAlertDialog(
    onDismissRequest = { dialogConfiguration.dismissRequest?.invoke() },
    properties = DialogProperties(
      dismissOnBackPress = !isProgressDialog,
      dismissOnClickOutside = !isProgressDialog
    )
  ) { customDialog(dialogConfiguration, windowCategory ?: WindowCategory.MOBILE_PORTRAIT) }
}
