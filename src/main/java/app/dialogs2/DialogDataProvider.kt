package app.dialogs2

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.ConfirmationDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration.SimpleDialog

/** Builds the configurations of the bookmark screens' dialogs; the callbacks run on the buttons. */
interface DialogDataProvider {

    /** Asks to confirm deleting the selected categories with their links. */
    fun confirmationDialog(confirm: () -> Unit, dismiss: () -> Unit): ConfirmationDialog

    /** Asks to confirm deleting one link. */
    fun deleteLinkDialog(confirm: () -> Unit, dismiss: () -> Unit): ConfirmationDialog

    /** Tells that something went wrong. */
    fun errorDialog(dismiss: () -> Unit): SimpleDialog

    /** Shows [description] as a warning. */
    fun warningDialog(description: String, dismiss: () -> Unit): SimpleDialog
}
