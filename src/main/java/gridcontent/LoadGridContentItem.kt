package gridcontent

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.core2.ContentType
import com.zalrozo.migration.model.DataContent

/**
 * One card of a grid of chosen items, framed in [color]: a tap opens the item ([navigate]), its
 * details icon calls [onCardClick], and while [selectable] a remove icon calls [onDelete].
 */
@Composable
fun LoadGridContentItem(
    contentType: ContentType,
    item: DataContent,
    shouldShowCheck: Boolean,
    selectable: Boolean,
    color: Int,
    textSize: TextUnit,
    borderWidth: Dp,
    onDelete: () -> Unit,
    onCardClick: () -> Unit,
    navigate: (DataContent) -> Unit,
) {
    Box(Modifier.border(borderWidth, colorResource(color), RoundedCornerShape(8.dp))) {
        components.LoadGridContentItem(
            dataContent = item,
            contentType = contentType,
            isSelected = shouldShowCheck,
            onClick = { navigate(item) },
            onStartClick = onCardClick,
            onMoreClick = navigate,
            textSize = textSize,
            itemBackgroundColorResId = color,
        )
        if (selectable) {
            Icon(Icons.Filled.Close, "Remove", Modifier.align(Alignment.BottomEnd).clickable(onClick = onDelete))
        }
    }
}
