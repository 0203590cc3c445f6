package tests.bookmarks

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The screen across every window the app has open (its activity, dialogs, menus and bottom sheets), which the
 * shared helpers of tests/ComposeScreen.kt, bound to one window, don't reach.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object BookmarkWindows {

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes() = windows().flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** What a node shows: its texts, and a text field's content. */
    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Runs the main looper until [text] shows in some window (or, with [gone], no longer shows). */
    fun waitFor(text: String, gone: Boolean = false) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
            if ((text in texts()) != gone) return
            Thread.sleep(20)
        }
        throw AssertionError("'$text' ${if (gone) "still" else "not"} shown; on screen: ${texts()}")
    }

    /**
     * Clicks the last clickable node showing [label] (the topmost window's), then lets the main looper run a
     * while: an open menu polls its anchor on every frame, so the looper is never idle while it shows.
     */
    fun click(label: String) {
        nodes().last { n -> SemanticsActions.OnClick in n.config && all(n).any { label in it.texts() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** Types [text] into the [index]th text field of the screen, then idles. */
    fun type(index: Int, text: String) {
        nodes().filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}
