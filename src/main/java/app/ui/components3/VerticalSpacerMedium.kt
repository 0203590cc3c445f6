package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/**
 * Vertical gap of the medium spacing between stacked items.
 */
@Composable
fun VerticalSpacerMedium() {
    Spacer(modifier = Modifier.height(dimensionResource(id = DimenIds.medium)))
}
