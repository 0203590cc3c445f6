package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.core2.ContentType
import com.zalrozo.migration.model.DataContent

/**
 * One card of the transfer history: a tap runs [onClickHistory] (selects it), its details icon
 * [onSelectDataContent], its more icon opens it ([onContentSelected]); [dataContentLabel] marks it selected.
 */
@Composable
fun HistoryContentItem(
    dataContent: DataContent,
    contentType: ContentType,
    dataContentLabel: Boolean,
    @Suppress("UNUSED_PARAMETER") showRotationLabel: Boolean,
    cardColor: Int,
    cardSize: Dp,
    onClickHistory: () -> Unit,
    onSelectDataContent: () -> Unit,
    onContentSelected: (DataContent) -> Unit,
) = Box(Modifier.size(cardSize)) {
    LoadGridContentItem(
        dataContent = dataContent,
        contentType = contentType,
        isSelected = dataContentLabel,
        onClick = onClickHistory,
        onStartClick = onSelectDataContent,
        onMoreClick = onContentSelected,
        textSize = 10.sp,
        itemBackgroundColorResId = cardColor,
    )
}
