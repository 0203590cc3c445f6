package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/**
 * An extra-small gap (dimen extra_small): its height when vertical, else its width.
 */
@Composable
fun extraSmallSpacer(vertical: Boolean = true) {
    val size = dimensionResource(DimenIds.extra_small)
    Spacer(modifier = if (vertical) Modifier.height(size) else Modifier.width(size))
}
