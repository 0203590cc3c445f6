package showcase

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.text.compose.addShowCaseModifierAligned

/** Step [order] of the intro on an item, its ring drawn in [tintColor] over [overlayColor]. */
@Composable
fun Modifier.showcaseItem(
    state: ShowcaseState,
    order: Int,
    scrollTarget: ScrollTarget? = null,
    overlayColor: Color,
    tintColor: Color,
    description: String,
): Modifier = addShowCaseModifierAligned(state, order, scrollTarget, description, overlayColor, tintColor)

/** Step [order] of the intro on a section of the screen. */
@Composable
fun Modifier.showcaseSection(state: ShowcaseState, order: Int, description: String): Modifier =
    addShowCaseModifier(showcaseState = state, scrollTarget = null, index = order, description = description)
