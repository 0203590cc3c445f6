package ui.sheet

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A sheet's horizontal divider line, indented from the start by [startPadding]. */
@Composable
fun sheetDivider(color: Color, thickness: Dp, startPadding: Dp) {
    HorizontalDivider(Modifier.padding(start = startPadding), thickness, color)
}
