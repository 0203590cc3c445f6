package showcaseui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.showcase.target.showcaseTarget
import tour.showcaseElement

// The intro's step modifiers under the names the clone dashboard's tablet layouts give them.

/** Step [index] with [description]: [overlayColor] dims the screen around it, [highlightColor] draws the ring. */
@Composable
fun Modifier.composedTarget(
    showcaseState: ShowcaseState,
    index: Int,
    scrollTarget: ScrollTarget? = null,
    overlayColor: Color,
    highlightColor: Color,
    description: String,
): Modifier = showcaseTarget(showcaseState, index, scrollTarget, overlayColor, highlightColor, description)

/** Step [index] with [description] shown at [contentPosition]; the step dots sit at [alignment]. */
@Composable
fun Modifier.showCaseDescription(
    showcaseState: ShowcaseState,
    index: Int,
    description: String,
    contentPosition: ShowcaseContentPosition,
    alignment: Alignment,
): Modifier = showcaseElement(showcaseState, index, description, contentPosition, alignment)
