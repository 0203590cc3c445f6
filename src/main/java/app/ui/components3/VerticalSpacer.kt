package app.ui.components3

import androidx.annotation.DimenRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/**
 * Vertical gap between stacked items, the medium spacing unless a dimension is given.
 */
@Composable
fun VerticalSpacer(@DimenRes height: Int = DimenIds.medium) {
    Spacer(modifier = Modifier.height(dimensionResource(id = height)))
}
