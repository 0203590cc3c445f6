package showcase

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier

/** Marks step index of the showcase on this element, scrolled into view through scroll. */
@Composable
fun Modifier.showcaseScrollTarget(state: ShowcaseState, scroll: ScrollTarget, index: Int, description: String): Modifier =
    addShowCaseModifier(showcaseState = state, scrollTarget = scroll, index = index, description = description)
