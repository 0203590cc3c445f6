package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import app.resources3.DimenIds

/**
 * The gap between two sections of a screen, the large dimension unless size is given: vertical
 * (a height) by default, horizontal (a width) with vertical false.
 */
@Composable
fun SectionSpacer(size: Dp = dimensionResource(DimenIds.large), vertical: Boolean = true) {
    Spacer(if (vertical) Modifier.height(size) else Modifier.width(size))
}
