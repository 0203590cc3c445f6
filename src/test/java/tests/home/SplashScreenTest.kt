package tests.home

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import app.dashboard.launch.SplashScreen
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.Orientation
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash as drawn: title and tagline revealed, then the consent with Continue once the launch data is ready. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    private val phone = WindowSize(
        WindowType.Compact, WindowType.Medium, Orientation.Portrait,
        WindowCategory.MOBILE_PORTRAIT, DeviceType.MEDIUM, ExtendedWindowCategory.LM_PORTRAIT,
    )
    private var completed = 0
    private var continued = 0

    private fun show(isReady: Boolean): View {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SplashScreen(isReady, phone, showConsent = true, onClick = {}, onContinue = { continued++ },
                onAnimationCompleted = { completed++ })
        }
        // The reveal's delays run on the coroutine default executor (real time), its animations on frames.
        repeat(40) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return activity.window.decorView
    }

    @Test
    fun `once the animation ends and the data is ready, the consent shows and Continue goes on`() {
        val root = show(isReady = true)
        val shown = nodes(root).flatMap { texts(it) }
        assertTrue(shown.contains("All-in-one data management"))
        assertTrue(shown.contains("By continuing you accept the Terms and Conditions and the Privacy Policy."))
        assertEquals(1, completed)
        nodes(root).first { "Continue" in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, continued)
    }

    @Test
    fun `while the launch data is not ready the consent stays hidden`() {
        val shown = nodes(show(isReady = false)).flatMap { texts(it) }
        assertTrue(shown.contains("All-in-one data management"))
        assertFalse(shown.contains("Continue"))
        assertEquals(1, completed)
    }
}
