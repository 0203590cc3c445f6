package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.core2.ContentType
import com.zalrozo.migration.model.DataContent

/**
 * One card of the selection grid: a tap runs [onSelect], its details icon [onDetails] and its more
 * icon [onShare]; a selected card is outlined.
 */
@Composable
fun LoadGridSelectionItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    contentType: ContentType,
    contentPadding: Dp,
    labelTextSize: TextUnit,
    colorIndex: Int,
    onSelect: () -> Unit,
    onDetails: () -> Unit,
    onShare: (DataContent) -> Unit,
    dataContent: DataContent,
) {
    Box(modifier.padding(contentPadding)) {
        LoadGridContentItem(
            dataContent = dataContent,
            contentType = contentType,
            isSelected = selected,
            onClick = onSelect,
            onStartClick = onDetails,
            onMoreClick = onShare,
            textSize = labelTextSize,
            itemBackgroundColorResId = colorIndex,
        )
    }
}
