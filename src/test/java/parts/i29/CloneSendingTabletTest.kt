package parts.i29

import android.os.Looper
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
 * On a portrait tablet the old phone's sending step shows its own layout (SenderTransferLTPScreen): the overall
 * progress with the amount sent under its own label, in place of the phone's one line of amount and time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp-port")
class CloneSendingTabletTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabletSendingStepShowsTheAmountSentUnderItsLabel() {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.SenderTransferring(listOf(CapabilityInfo(Capability.SMS, 1)), "[]", APKTransferMode.APK_MODE_LIST))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        screen.waitForText("Transferred data")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "0 Bytes" in texts)
        assertTrue(texts.toString(), texts.none { " · " in it })
    }
}
