package tests.home

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.ReplacementBackend
import com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Home's feedback screen: the message and e-mail typed into the form reach the backend, and the form says so. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settle() = repeat(20) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun `Submit is enabled by a message and a valid e-mail, and sends them`() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        settle()
        val root = activity.window.decorView
        val fields = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals(2, fields.size)
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Works well"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("not-an-address"))
        settle()
        assertTrue(submit(root).config.contains(SemanticsProperties.Disabled))

        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("me@mail.test"))
        settle()
        submit(root).config[SemanticsActions.OnClick].action!!.invoke()
        settle()

        val form = server.received.single().form
        assertEquals("me@mail.test", form["email"])
        assertTrue(form["scenario"]!!.contains("Works well"))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(nodes(dialog).flatMap { texts(it) }.contains("Thank you! Your feedback was sent."))
    }

    private fun submit(root: View) = nodes(root).first { "Submit" in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
}
