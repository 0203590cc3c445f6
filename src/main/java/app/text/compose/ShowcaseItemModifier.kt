package app.text.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState

/**
 * Intro step [id] of [state] on this element with its description [text], over [overlayColor]; a specified
 * [highlightColor] marks the steps not shown yet (else white); the showcase scrolls [scrollTarget]'s state.
 */
fun Modifier.addShowCaseModifier(
    state: ShowcaseState,
    id: Int,
    text: String,
    highlightColor: Color,
    overlayColor: Color,
    scrollTarget: ScrollTarget.ByScrollState,
): Modifier = addShowCaseModifier(
    state = state,
    index = id,
    text = text,
    textColor = if (highlightColor.isSpecified) highlightColor else Color.White,
    overlayColor = overlayColor,
    scrollTarget = scrollTarget,
)
