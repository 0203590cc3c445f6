package parts.i29

import android.os.Looper
import app.clone.navigation.CloneRoute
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
 * On a landscape tablet the new phone's receiving step shows its own layout (ReceiverTransferTabletLandscapeContent):
 * the progress with the amount received under its own label, in place of the phone's one line of amount and time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CloneReceivingTabletTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTabletReceivingStepShowsTheAmountReceivedUnderItsLabel() {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.ReceiverTransferring)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        screen.waitForText("Transferred data")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "0 Bytes" in texts)
        assertTrue(texts.toString(), texts.none { " · " in it })
    }
}
