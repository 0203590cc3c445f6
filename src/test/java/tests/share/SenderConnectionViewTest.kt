package tests.share

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.showcase.ShowcaseState
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.clickText
import tests.waitForText
import sender.ui2.SenderConnectionView

/** The sender's connection screen (QR scan or activation code): what it shows and what its controls report. */
@RunWith(RobolectricTestRunner::class)
class SenderConnectionViewTest {

    private val events = mutableListOf<SenderConnectionUiEvents>()

    private fun show(state: SenderConnectionUiState) = activity(state).window.decorView

    private fun activity(state: SenderConnectionUiState) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
            setContent {
                SenderConnectionView(
                    showcaseState = ShowcaseState(),
                    windowCategory = WindowCategory.MOBILE_PORTRAIT,
                    extendedCategory = ExtendedWindowCategory.SM_PORTRAIT,
                    uiState = state,
                    onEvent = { events += it },
                )
            }
        }

    private fun state(code: String, enabled: Boolean) = SenderConnectionUiState(
        title = "Connect the phones", qrScannerDescription = "Scan the receiver's code",
        activationCodeDescription = "", openModuleDescription = "", showScreenIntro = false,
        activationCode = code, isContinueEnabled = enabled,
    )

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsBothWaysToConnectAndSubmitsTheCode() {
        val screen = show(state("123456", enabled = true))
        screen.waitForText("Connect the phones")
        screen.waitForText("Scan the receiver's code")
        screen.waitForText("Enter passcode")

        screen.clickText("Continue")
        assertEquals(listOf(SenderConnectionUiEvents.ActivationCodeSubmitted), events)
    }

    @Test
    fun systemBackLeavesTheScreen() {
        val activity = activity(state("", enabled = false))
        activity.window.decorView.waitForText("Connect the phones")

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(SenderConnectionUiEvents.BackRequested), events)
    }
}
