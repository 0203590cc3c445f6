package parts.p01

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
}
