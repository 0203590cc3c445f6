package parts.i29

import android.os.Looper
import android.view.View
import app.capability.Capability
import app.clone.navigation.CloneRoute
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import parts.p03.openOldPhoneGraph
import parts.screenTexts
import parts.waitForText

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
}
