package showcase.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned

/**
 * Step [index] of [state] on this element, with [icon] as its text: [backgroundColor] dims the screen
 * around it and [targetColor] draws the ring; [target] scrolls it into view first.
 */
@Composable
fun Modifier.showcase(
    state: ShowcaseState,
    index: Int,
    target: ScrollTarget? = null,
    backgroundColor: Color,
    targetColor: Color,
    icon: String,
): Modifier = addShowCaseModifierAligned(state, index, target, icon, backgroundColor, targetColor)
