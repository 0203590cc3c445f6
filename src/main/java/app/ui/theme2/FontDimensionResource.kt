package app.ui.theme2

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A font size read from a dimension resource: a dimension of 16dp gives 16.sp. */
@Composable
fun fontDimensionResource(@DimenRes id: Int): TextUnit = dimensionResource(id).value.sp
