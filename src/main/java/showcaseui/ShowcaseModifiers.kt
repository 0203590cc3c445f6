package showcaseui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier

/** Step [id] of [showcaseState] on this element, with [description] as its text, placed at [contentPosition]. */
@Composable
fun Modifier.addShowCaseModifierWithSkip(
    showcaseState: ShowcaseState,
    id: Int,
    description: String,
    contentPosition: ShowcaseContentPosition = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
): Modifier = addShowCaseModifier(showcaseState = showcaseState, index = id, description = description, contentAlignment = contentPosition)
