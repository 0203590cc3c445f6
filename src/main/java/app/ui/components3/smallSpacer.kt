package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/**
 * A gap of the small dimension: vertical (a height) by default, horizontal (a width) with vertical false.
 */
@Composable
fun smallSpacer(vertical: Boolean = true) {
    val size = dimensionResource(DimenIds.small)
    Spacer(if (vertical) Modifier.height(size) else Modifier.width(size))
}
