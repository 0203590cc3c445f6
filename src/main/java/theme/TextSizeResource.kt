package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/** A text size read from a dimension resource. */
@Composable
fun textSizeResource(id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }
