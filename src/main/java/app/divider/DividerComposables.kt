/*
 * Turns a Divider's resource ids into concrete color and size values and draws it through
 * sheetDivider with no start padding.
 */
package app.divider

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ui.sheet.sheetDivider

@Composable
fun AddDivider(divider: Divider?) {
    // A null divider draws nothing.
    val safeDivider = divider ?: return
    sheetDivider(
        color = colorResource(safeDivider.color),
        thickness = dimensionResource(safeDivider.thickness),
        startPadding = 0.dp,
    )
}

@Composable
fun ComposeDivider(divider: Divider) {
    AddDivider(divider)
}
