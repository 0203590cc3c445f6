package app.ui.components3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.R

/**
 * Large gap between two pieces of content: a height in a column when [vertical], a width in a
 * row otherwise.
 */
@Composable
fun largeSpacer(vertical: Boolean = true) {
    val size = dimensionResource(R.dimen.large)
    Spacer(if (vertical) Modifier.height(size) else Modifier.width(size))
}
