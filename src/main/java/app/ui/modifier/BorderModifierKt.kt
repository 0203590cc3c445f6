package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.ui.components3.Border

/**
 * A null border returns the receiver unchanged; composed is needed because colorResource must be
 * read inside composition.
 */
fun Modifier.applyBorder(border: Border?): Modifier =
    border?.let {
        composed {
            Modifier.border(
                it.width,
                colorResource(it.color),
                it.shape
            )
        }
    } ?: this

/** The border's width and shape drawn in [color] in place of its own colour; a null border changes nothing. */
fun Modifier.applyBorder(border: Border?, color: Color): Modifier =
    border?.let { border(it.width, color, it.shape) } ?: this

/**
 * The border comes first, so it wraps the background and is drawn over it; the background is not
 * clipped to the border shape.
 */
fun Modifier.applyBorderWithBackground(border: Border?, backgroundColor: Color): Modifier =
    this
        .applyBorder(border)
        .background(backgroundColor)
