package tests.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.showcase.ShowcaseState
import app.text.compose.IntroShowcase
import app.text.compose.addShowCaseModifier
import app.text.compose.findQuotedRanges
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The intro overlay walks a screen's targets in order, then hands back to the screen. */
@RunWith(RobolectricTestRunner::class)
class IntroShowcaseTest {

    @Test
    fun `each tap shows the next step and the last one dismisses the showcase`() {
        val state = ShowcaseState()
        var dismissed by mutableIntStateOf(0)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            IntroShowcase(showIntroShowcase = dismissed == 0, dismissShowcase = { dismissed++ }, showcaseState = state) {
                Column {
                    Text("Send", Modifier.addShowCaseModifier(showcaseState = state, index = 0, backgroundColor = Color.Black,
                        inactiveColor = Color.White, description = "Tap \"Send\" to start"))
                    Text("Receive", Modifier.addShowCaseModifier(showcaseState = state, index = 1, backgroundColor = Color.Black,
                        inactiveColor = Color.White, description = "Then receive"))
                }
            }
        }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        val root = activity.window.decorView
        assertTrue(texts(root).contains("Tap 'Send' to start"))

        tapOverlay(root); idle()
        assertEquals(1, state.currentTargetIndex)
        assertTrue(texts(root).contains("Then receive"))

        tapOverlay(root); idle()
        assertEquals(1, dismissed)
        assertFalse(texts(root).contains("Then receive"))
    }

    @Test
    fun `quoted parts are found in pairs and an unmatched quote is left alone`() {
        assertEquals(listOf(4 to 7), "say \"hi\" now".findQuotedRanges())
        assertEquals(listOf(0 to 2), "\"a\" \"b".findQuotedRanges())
    }

    private fun tapOverlay(root: View) =
        nodes(root).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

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
