package tests.uikit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.ComposeText
import app.compose.text.ResizeableComposeText
import app.compose.text.ResizeableText
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Text that shrinks its font until it fits its height, and ComposeText drawing a text model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResizeableTextTest {

    @Test
    fun `a style without a font size shrinks from the fontSize argument until the text fits`() {
        val layout = show { ResizeableComposeText(modifier = Modifier.height(10.dp), text = "Hello", style = TextStyle(), fontSize = 40.sp) }.single().second
        assertFalse("still overflows at ${layout.layoutInput.style.fontSize}", layout.didOverflowHeight)
    }

    @Test
    fun `ResizeableText without a color draws in its style's color`() {
        val shown = show {
            ResizeableText(style = MaterialTheme.typography.headlineLarge.copy(color = Color.Blue), text = "Plain")
            ResizeableText(style = MaterialTheme.typography.headlineLarge.copy(color = Color.Blue), text = AnnotatedString("Annotated"))
        }
        shown.forEach { (_, layout) -> assertEquals("${layout.layoutInput.text}", Color.Blue, layout.layoutInput.style.color) }
    }

    @Test
    fun `a highlighted part that the text lacks highlights nothing`() {
        val text = show { ComposeText(TextModel(text = "Pay now", textToSpan = "later", spanStyle = SpanStyle(color = Color.Red))) }.single().second.layoutInput.text
        assertTrue("${text.spanStyles}", text.spanStyles.none { it.item.color == Color.Red })
    }

    @Test
    fun `a text model's lineHeight reaches the plain and the highlighted text`() {
        val shown = show {
            ComposeText(TextModel(TextColorSpec.Plain("Plain"), lineHeight = 40.sp))
            ComposeText(TextModel(text = "Pay now", textToSpan = "now", spanStyle = SpanStyle(color = Color.Red), lineHeight = 40.sp))
        }
        shown.forEach { (_, layout) -> assertEquals("${layout.layoutInput.text}", 40.sp, layout.layoutInput.style.lineHeight) }
    }

    @Test
    fun `a plain string text keeps its minLines`() {
        val (node, layout) = show { ComposeText(text = "Hi", style = TextStyle(fontSize = 20.sp), minLines = 3) }.single()
        assertTrue("${node.size.height} px for one line of ${layout.multiParagraph.height}", node.size.height > 2 * layout.multiParagraph.height)
    }

    /** Shows [content] in an activity, lets it settle, and gives each text node with the layout it shows. */
    private fun show(content: @Composable () -> Unit): List<Pair<SemanticsNode, TextLayoutResult>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .mapNotNull { node -> node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.let { node to mutableListOf<TextLayoutResult>().also { l -> it.action!!.invoke(l) }.single() } }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
