package tests.clone

import android.os.Looper
import android.view.View
import app.capability.Capability
import app.clone.navigation.CloneRoute
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.contacts.DisconnectReason
import app.di.AppSingletonComponent
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.aomta.data.migration.api.model.APKTransferMode
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import tests.screenTexts
import tests.waitForText
import transfer.TransferEvent

/**
 * On a tablet the old phone's sending step shows its own layouts: in portrait SenderTransferLTPScreen, the overall
 * progress with the amount sent under its own label; in landscape on a large tablet SenderTransferLTLScreen, which
 * shows the time left under its own label too. The phone's layout shows amount and time on one line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-port")
class CloneSendingTabletTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The sending step for the messages, opened from the old phone's graph. */
    private fun openSendingStep(): View {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.SenderTransferring(listOf(CapabilityInfo(Capability.SMS, 1)), "[]", APKTransferMode.APK_MODE_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView
    }

    @Test
    fun theTabletSendingStepShowsTheAmountSentUnderItsLabel() {
        val screen = openSendingStep()
        screen.waitForText("Transferred data")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "0 Bytes" in texts)
        assertTrue(texts.toString(), texts.none { " · " in it })
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun theLandscapeTabletSendingStepShowsTheTimeLeftUnderItsLabel() {
        val screen = openSendingStep()
        screen.waitForText("Time remaining")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "Transferred data" in texts && "0 sec" in texts)
        assertTrue(texts.toString(), texts.none { " · " in it })
    }

    @Test
    fun aDisconnectAfterTheLeaveQuestionWasCancelledIsShown() {
        val (_, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.SenderTransferring(listOf(CapabilityInfo(Capability.SMS, 1)), "[]", APKTransferMode.APK_MODE_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        val vm = ViewModelProvider(nav.currentBackStackEntry!!)[SenderTransferringDataScreenViewModel::class.java]
        vm.dispatchEvent(SendingAction.OnDisconnectClicked)
        shadowOf(Looper.getMainLooper()).idle()
        (vm.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog).secondaryAction!!.onClick() // Cancel
        shadowOf(Looper.getMainLooper()).idle()

        val newPhone = (ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent).dataSenderRepository()
        runBlocking { newPhone.emit(TransferEvent.Disconnect(DisconnectReason.INTERNAL)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Disconnection occurred", vm.state.value.dialogConfiguration?.description)
    }
}
