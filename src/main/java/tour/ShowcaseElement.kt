package tour

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier

/** Step [index] of [state] on this element, [text] shown at [contentPosition]; the step dots sit at [alignment]. */
@Composable
fun Modifier.showcaseElement(
    state: ShowcaseState,
    index: Int,
    text: String,
    contentPosition: ShowcaseContentPosition,
    alignment: Alignment = Alignment.BottomCenter,
): Modifier = addShowCaseModifier(
    showcaseState = state,
    index = index,
    description = text,
    contentAlignment = contentPosition,
    dotsAlignment = alignment,
)
