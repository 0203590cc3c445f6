package app.text.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.showcase.ShowcaseState

/** The showcase highlight of one target (a menu button): its step, its colours and the text beside it. */
fun Modifier.addShowCaseModifierSimple(
    showCaseState: ShowcaseState,
    backgroundColor: Color,
    contentColor: Color,
    description: String,
    showcaseIndex: Int,
) = addShowCaseModifier(showcaseState = showCaseState, index = showcaseIndex, backgroundColor = backgroundColor,
    inactiveColor = contentColor, description = description)
