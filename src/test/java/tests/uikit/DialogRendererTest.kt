package tests.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dialog3.ButtonStyle
import app.resources3.R
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.CustomDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme
import java.time.Duration

/** A dialog configuration is drawn with its title and buttons, and each button runs its own action. */
@RunWith(RobolectricTestRunner::class)
class DialogRendererTest {

    @Test
    fun `confirmation dialog shows both buttons and a tap runs that button's action`() {
        val taps = mutableListOf<String>()
        val config = DialogConfiguration.ConfirmationDialog(
            title = "Delete file?",
            mainImage = R.drawable.ic_cross,
            primaryAction = Action("Delete", ButtonStyle.FILLED) { taps += "delete" },
            secondaryAction = Action("Keep", ButtonStyle.OUTLINED) { taps += "keep" },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme { CustomDialog(config) } }
        val looper = shadowOf(Looper.getMainLooper())
        // The buttons' throttlers let a tap through only once the double-tap timeout has passed since boot.
        looper.idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Delete file?", "Keep", "DELETE")))

        click(root, "DELETE"); looper.idle()
        looper.idleFor(Duration.ofSeconds(1))
        click(root, "Keep"); looper.idle()
        assertEquals(listOf("delete", "keep"), taps)
    }

    private fun click(root: View, label: String) = nodes(root).first { n ->
        SemanticsActions.OnClick in n.config && all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    private fun texts(root: View) = nodes(root).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
