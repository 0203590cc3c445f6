package tests.networkinfo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Reads and taps what an activity's Compose screens (and a dialog over them) show. */
internal class Screen(private val root: View) {

    fun waitFor(text: String, rounds: Int = 100) = waitUntil("'$text'", rounds) { text in it }

    /** Lets the app run until what the screen shows meets [shown]; returns those texts. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun waitUntil(what: String, rounds: Int = 100, shown: (List<String>) -> Boolean): List<String> {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            windows().forEach { it.measureAndLayoutForTest() }
            texts().let { if (shown(it)) return it }
            Thread.sleep(20)
        }
        throw AssertionError("$what not shown; on screen: ${texts()}")
    }

    fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    fun click(label: String) {
        nodes().last { n -> SemanticsActions.OnClick in n.config && all(n).any { label in Screen(root).textsOf(it) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun textsOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The activity's window and the dialog showing over it, if any. */
    private fun windows() = roots(root.rootView) +
        (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { roots(it) } ?: emptyList())

    private fun nodes() = windows().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
