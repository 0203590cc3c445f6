package app.text.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState

/** Showcase step [order] on this element, with [title] as its text placed at [contentPosition]. */
@Composable
fun Modifier.addShowcase(showcaseState: ShowcaseState, order: Int, title: String, contentPosition: ShowcaseContentPosition) =
    addShowCaseModifier(showcaseState = showcaseState, scrollTarget = null, index = order, description = title, contentAlignment = contentPosition)
