package app.showcase.target

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned

/** Step [index] of [showcaseState] on this element, with [description] as its text; see addShowCaseModifierAligned. */
@Composable
fun Modifier.showcaseTarget(
    showcaseState: ShowcaseState,
    index: Int,
    scrollTarget: ScrollTarget? = null,
    overlayColor: Color,
    highlightColor: Color,
    description: String,
): Modifier = addShowCaseModifierAligned(showcaseState, index, scrollTarget, description, overlayColor, highlightColor)
