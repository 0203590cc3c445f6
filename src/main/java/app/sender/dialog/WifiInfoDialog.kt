package app.sender.dialog

import androidx.compose.runtime.Composable
import app.ui.components3.WindowCategory
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/** The Wi-Fi sheet of the sender's connection: the dialog, with the two phones' network names under its text. */
@Composable
fun wifiInfoDialog(
    windowCategory: WindowCategory,
    dialogConfiguration: DialogConfiguration,
    senderSsidName: String?,
    receiverSsidName: String?,
) {
    val networks = listOfNotNull(senderSsidName, receiverSsidName).joinToString(" / ")
    val configuration = if (dialogConfiguration is DialogConfiguration.SimpleDialog && networks.isNotEmpty()) {
        dialogConfiguration.copy(description = listOfNotNull(dialogConfiguration.description, networks).joinToString("\n"))
    } else dialogConfiguration
    CustomBottomSheet(windowCategory = windowCategory, dialogConfiguration = configuration)
}
