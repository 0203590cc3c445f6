package app.common.row

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.tutorial2.LoadImage

/** A recommendation card: its text and the forward arrow; a tap anywhere on it calls [onClick]. */
@Composable
fun RecommendationItem(modifier: Modifier = Modifier, item: String, onClick: () -> Unit) {
    Row(
        modifier.clip(RoundedCornerShape(12.dp)).background(colorResource(ColorValueResources.white)).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ComposeText(TextModel(item, typeface = TextTypeface.BODY_2, maxLines = 1), Modifier.weight(1f))
        LoadImage(Modifier.size(24.dp), DrawableIds.ic_forward_button)
    }
}
