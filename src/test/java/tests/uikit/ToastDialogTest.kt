package tests.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dialogs2.ToastDialog
import app.navigation.result.ResultBackNavigator
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme
import java.time.Duration

/** The shared toast dialog (the bookmarks' confirmation) shows its texts, then closes by itself with the result true. */
@RunWith(RobolectricTestRunner::class)
class ToastDialogTest {

    @Test
    fun `toast dialog shows its texts and reports true once its delay has passed`() {
        val results = mutableListOf<Boolean>()
        val navigator = object : ResultBackNavigator<Boolean> {
            override fun navigateBackWithResult(result: Boolean) { results += result }
            override fun setResult(result: Boolean) {}
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme { ToastDialog(navigator, CustomDialogData("Link saved", "Added to Reading")) } }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(500))
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Link saved", "Added to Reading")))

        // The effect's delay runs on the coroutines' own timer, in real time.
        Thread.sleep(1500)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(true), results)
        looper.idle()
    }

    private fun texts(root: View): List<String> = views(root).filterIsInstance<ViewRootForTest>().flatMap { r ->
        all(r.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
