package tests.clone

import android.os.Looper
import android.view.View
import app.clone.navigation.CloneRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.screenTexts
import tests.waitForText

/**
 * On a landscape tablet the new phone's receiving step shows its own layouts in place of the phone's one line of
 * amount and time: a small tablet ReceiverTransferTabletLandscapeContent, the progress with the amount under its own
 * label; a large one ReceiverTransferLTLScreen, the amount received and the time elapsed under their labels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CloneReceivingTabletTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The receiving step, opened from the clone's transfer graph. */
    private fun openReceivingStep(): View {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.ReceiverTransferring)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    fun theTabletReceivingStepShowsTheAmountReceivedUnderItsLabel() {
        val screen = openReceivingStep()
        screen.waitForText("Transferred data")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "0 Bytes" in texts)
        assertTrue(texts.toString(), texts.none { " · " in it })
    }

    @Test
    fun theLargeTabletReceivingStepShowsTheAmountReceivedAndTheTimeElapsed() {
        val screen = openReceivingStep()
        screen.waitForText("Received data")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), "Time elapsed" in texts && "0 Bytes" in texts)
        assertTrue(texts.toString(), "Transferred data" !in texts && texts.none { " · " in it })
    }
}
