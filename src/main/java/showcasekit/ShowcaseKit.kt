package showcasekit

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned

/**
 * Step [stepIndex] of [showcaseState] on this element, with [description] as its text: [color] dims the
 * screen around it and [textColor] draws the ring; [scrollTarget] scrolls it into view first.
 */
@Composable
fun Modifier.addShowCaseModifier(
    stepIndex: Int,
    showcaseState: ShowcaseState,
    scrollTarget: ScrollTarget? = null,
    color: Color,
    textColor: Color,
    description: String,
): Modifier = addShowCaseModifierAligned(showcaseState, stepIndex, scrollTarget, description, color, textColor)
