package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText
import app.resources3.R

/** One tab of a row of tabs, sharing the row's width: white when it is the selected one, see-through otherwise. */
@Composable
fun RowScope.TabButton(modifier: Modifier = Modifier, text: String, unselected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .weight(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(if (unselected) Color.Transparent else colorResource(R.color.white))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        composeText(
            TextModel(
                text = text,
                typeface = TextTypeface.BODY_2,
                style = if (unselected) FontWeightType.REGULAR else FontWeightType.SEMI_BOLD,
                color = if (unselected) R.color.grey else R.color.blue,
            )
        )
    }
}

/** A horizontal gap between two items of a row. */
@Composable
fun horizontalSpacer() = app.ui.components3.HorizontalSpacer()
