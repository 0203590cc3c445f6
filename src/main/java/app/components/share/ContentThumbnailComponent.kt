package app.components.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.core2.ContentType
import app.selection.confirm.SelectionEvent
import com.zalrozo.migration.model.DataContent
import gridcontent.LoadGridContentItem

/** The content cards of the share's grids. */
object ContentThumbnailComponent {
    /**
     * One chosen item, framed in [headerColor]: a tap opens it ([handleNavigation] with the item), its
     * remove icon calls [onCheckedClick].
     */
    @Composable
    fun loadGridContentItem(
        images: DataContent,
        mediaType: ContentType,
        shouldShowCheck: Boolean,
        isShowStepNumber: Boolean,
        headerColor: Int,
        checkBoxHeight: TextUnit,
        checkBoxPadding: Dp,
        onCheckedClick: () -> Unit,
        handleNavigation: (SelectionEvent) -> Unit,
    ) = LoadGridContentItem(
        contentType = mediaType,
        item = images,
        shouldShowCheck = shouldShowCheck,
        selectable = isShowStepNumber,
        color = headerColor,
        textSize = checkBoxHeight,
        borderWidth = checkBoxPadding,
        onDelete = onCheckedClick,
        onCardClick = { handleNavigation(SelectionEvent.ItemSelected(0, images)) },
        navigate = { handleNavigation(SelectionEvent.ItemSelected(0, it)) },
    )
}
