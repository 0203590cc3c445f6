package tests.uikit

import android.os.Parcel
import app.dialog3.ButtonStyle
import com.zalrozo.common.ui.dialog.compose.ComposeAction
import com.zalrozo.common.ui.dialog.compose.ComposeDialogCloseAction
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.common.ui.dialog.compose.toDialogConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A dialog described for navigation becomes the shown dialog whose buttons report their key and name. */
@RunWith(RobolectricTestRunner::class)
class ComposeDialogMappingTest {

    private val confirmation = ComposeDialogConfiguration.ConfirmationDialog(
        ComposeAction("Close", "dismiss_key", actionName = "dismiss_action"),
        ComposeAction("Proceed", "proceed_key", actionName = "proceed_action"),
        title = "Pending purchase",
        mainImage = 7,
        composeDialogCloseAction = ComposeDialogCloseAction("dismiss_key", "closed"),
    )

    @Test
    fun buttonsAndCloseIconReportTheirKeyAndName() {
        val results = mutableListOf<Pair<String, Any?>>()
        val dialog = confirmation.toDialogConfiguration { key, result -> results += key to result }
            as DialogConfiguration.ConfirmationDialog

        assertEquals("Pending purchase", dialog.title)
        assertEquals(ButtonStyle.FILLED, dialog.primaryAction.actionStyle)
        assertEquals(ButtonStyle.OUTLINED, dialog.secondaryAction.actionStyle)
        dialog.secondaryAction.onClick()
        dialog.primaryAction.onClick()
        dialog.dismissIcon!!.onClick()
        assertEquals(
            listOf("proceed_key" to "proceed_action", "dismiss_key" to "dismiss_action", "dismiss_key" to "closed"),
            results,
        )

        val error = ComposeDialogConfiguration.ErrorDialog(ComposeAction("OK", "ok_key", "ok"), "Failed", mainImage = 7)
            .toDialogConfiguration { _, _ -> } as DialogConfiguration.ErrorDialog
        assertNull(error.dismissIcon)
        assertEquals("OK", error.primaryAction.text)
    }

    @Test
    fun describedDialogSurvivesAParcel() {
        val parcel = Parcel.obtain()
        confirmation.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(confirmation, ComposeDialogConfiguration.ConfirmationDialog.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
