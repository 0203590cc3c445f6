package tests.home

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.zalrozo.beam.dashboard.activities.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The first run's tutorial pages the modules; Skip leaves it for home. */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    @Test
    fun `the tutorial shows its first page, and Skip goes home`() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        settle()
        val shown = nodes(tutorial.window.decorView)
        assertTrue(shown.flatMap { texts(it) }.containsAll(listOf("Phone Clone", "Skip")))

        shown.first { "Skip" in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals("com.zalrozo.beam.dashboard.activities.home.HomeActivity",
            shadowOf(tutorial).nextStartedActivity.component!!.className)
        assertTrue(tutorial.isFinishing)
    }

    private fun settle() = repeat(10) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
