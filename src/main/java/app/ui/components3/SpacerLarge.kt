package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/**
 * A gap of the large dimension: vertical (a height) by default, horizontal (a width) with horizontal true.
 */
@Composable
fun SpacerLarge(horizontal: Boolean = false) {
    val size = dimensionResource(DimenIds.large)
    Spacer(if (!horizontal) Modifier.height(size) else Modifier.width(size))
}
