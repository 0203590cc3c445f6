package app.common.row

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.divider.AddDivider
import app.divider.Divider

/** A row with a divider under it, indented by the dimension bottomDividerStartPadding names. */
@Composable
fun RowWithBottomDivider(
    modifier: Modifier = Modifier,
    bottomDividerStartPadding: Int,
    bottomDivider: Divider,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable RowScope.() -> Unit,
) {
    Column(modifier) {
        Row(horizontalArrangement = horizontalArrangement, verticalAlignment = Alignment.CenterVertically, content = content)
        Column(Modifier.padding(start = dimensionResource(bottomDividerStartPadding))) { AddDivider(bottomDivider) }
    }
}
