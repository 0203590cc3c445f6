package tests.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Every semantics node of the Compose roots below [view] (merged, or unmerged as the settings switches need). */
internal fun nodes(view: View, unmerged: Boolean = false): List<SemanticsNode> = when (view) {
    is ViewRootForTest -> all(if (unmerged) view.semanticsOwner.unmergedRootSemanticsNode else view.semanticsOwner.rootSemanticsNode)
    is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), unmerged) }
    else -> emptyList()
}

private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

/** The texts a node shows. */
internal fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
