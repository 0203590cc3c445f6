package tests

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run until the Compose views under this window's view show [text]. */
@OptIn(ExperimentalComposeUiApi::class)
fun View.waitForText(text: String) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        composeRoots(this).forEach { it.measureAndLayoutForTest() }
        if (text in screenTexts()) return
        Thread.sleep(20)
    }
    throw AssertionError("'$text' not shown; on screen: ${screenTexts()}")
}

/** The texts the Compose views of this view's window show. */
fun View.screenTexts(): List<String> = screenNodes().flatMap { it.texts() }

/** Where the first node showing [text] lies in its window (pixels): tells a layout's arrangement. */
fun View.textBounds(text: String): androidx.compose.ui.geometry.Rect = screenNodes().first { text in it.texts() }.boundsInRoot

/** Clicks the first clickable node that shows [label], then idles the main looper. */
fun View.clickText(label: String) {
    screenNodes().first { n -> SemanticsActions.OnClick in n.config && all(n).any { label in it.texts() } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Clicks the first clickable node that shows [label], letting the main looper run for a moment only (a spinner may follow). */
fun View.tap(label: String) {
    screenNodes().first { n -> SemanticsActions.OnClick in n.config && all(n).any { label in it.texts() } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Types [text] into the field labelled [label] (or the only field, when [label] is null), then idles the main looper. */
fun View.typeInto(label: String?, text: String) {
    val fields = screenNodes().filter { SemanticsActions.SetText in it.config }
    val field = (if (label == null) fields.singleOrNull() else fields.firstOrNull { n -> all(n).any { label in it.texts() } })
        ?: throw AssertionError("no field '$label' among ${fields.size}; on screen: ${screenTexts()}")
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    shadowOf(Looper.getMainLooper()).idle()
}

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

private fun View.screenNodes() = composeRoots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

/** Makes ComponentActivity known to the package manager, so that a compose rule ordered after this one can start it. */
fun composeHostRule(): TestRule = object : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}
