package spotlight

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned
import tour.showcaseElement

// The intro's step modifiers under the names and parameters the clone dashboard's layouts use; each is
// the app's own showcase step (app.text.compose).

/** Step [index] with [text]: [backgroundColor] dims the screen around it, [textColor] draws the ring. */
@Composable
fun Modifier.addShowCaseModifier(
    showcaseState: ShowcaseState,
    index: Int,
    scrollTarget: ScrollTarget? = null,
    backgroundColor: Color,
    textColor: Color,
    text: String,
): Modifier = addShowCaseModifierAligned(showcaseState, index, scrollTarget, text, backgroundColor, textColor)

/** Step [originalIndex] with [title]: [backgroundColor] dims the screen around it, [highlightColor] draws the ring. */
@Composable
fun Modifier.showcaseItem(
    showcaseState: ShowcaseState,
    originalIndex: Int,
    scrollTarget: ScrollTarget? = null,
    highlightColor: Color,
    backgroundColor: Color,
    title: String,
): Modifier = addShowCaseModifierAligned(showcaseState, originalIndex, scrollTarget, title, backgroundColor, highlightColor)

/** Step [originalIndex] with [title] shown at [activePosition]. */
@Composable
fun Modifier.showcaseTarget(
    showcaseState: ShowcaseState,
    originalIndex: Int,
    title: String,
    activePosition: ShowcaseContentPosition,
): Modifier = showcaseElement(showcaseState, originalIndex, title, activePosition)
