package app.text.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState

/**
 * Step [order] of [showcaseState] on this element, with [text] as its text and its own colours:
 * [overlayColor] dims the screen around the target and [highlightColor] draws the ring; [target]
 * scrolls the element into view first.
 */
@Composable
fun Modifier.addShowCaseModifierAligned(
    showcaseState: ShowcaseState,
    order: Int,
    target: ScrollTarget? = null,
    text: String,
    overlayColor: Color,
    highlightColor: Color,
): Modifier = addShowCaseModifier(
    showcaseState = showcaseState,
    index = order,
    scrollTarget = target,
    backgroundColor = overlayColor,
    inactiveColor = highlightColor,
    description = text,
)
