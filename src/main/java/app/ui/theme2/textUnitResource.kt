package app.ui.theme2

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit

/**
 * Reads a dimension resource as a text size: the resolved pixel value converted back to sp with
 * the current density, so an "sp" resource keeps the user's font scale.
 */
@Composable
@ReadOnlyComposable
fun textUnitResource(@DimenRes id: Int): TextUnit {
    val px = LocalContext.current.resources.getDimension(id)
    return with(LocalDensity.current) { px.toSp() }
}
