package app.text.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState

/** Step [index] of [state] on this element, [text] its description, drawn in [textColor] over [overlayColor]. */
fun Modifier.addShowCaseModifier(
    state: ShowcaseState,
    index: Int,
    text: String,
    textColor: Color,
    overlayColor: Color,
    scrollTarget: ScrollTarget?,
): Modifier = addShowCaseModifier(
    showcaseState = state,
    index = index,
    scrollTarget = scrollTarget,
    backgroundColor = overlayColor,
    inactiveColor = textColor,
    description = text,
)
