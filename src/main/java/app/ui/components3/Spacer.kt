package app.ui.components3

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.res.dimensionResource

/**
 * A gap as large as the dimension resource dimenRes: vertical (a height) by default, horizontal
 * (a width) with vertical false.
 */
@Composable
fun Spacer(@DimenRes dimenRes: Int, vertical: Boolean = true) {
    val size = dimensionResource(dimenRes)
    androidx.compose.foundation.layout.Spacer(
        if (vertical) androidx.compose.ui.Modifier.height(size) else androidx.compose.ui.Modifier.width(size),
    )
}
