package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core2.ContentType
import app.image.transform.loadImagePainterContent
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import content.Content as ContentItem
import java.io.File

/**
 * One row of the selection list: thumbnail, name and a check box; a tap on the row or the box
 * selects or deselects the item at [index], the info icon runs [rightContent].
 */
@Composable
fun LoadListContentItem(
    modifier: Modifier = Modifier,
    item: ContentItem,
    index: Int,
    contentType: ContentType,
    imagePadding: Dp,
    onItemClick: (SelectionAction) -> Unit,
    rightContent: (DataContent) -> Unit,
) {
    Row(
        modifier.fillMaxWidth().clickable { onItemClick(SelectionAction.ItemSelected(index, item)) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        loadImagePainterContent(
            data = when (val thumbnail = item.dataContent.thumbnail) {
                is DataContentThumbnail.Bitmap -> thumbnail.bitmap ?: File(item.dataContent.path)
                is DataContentThumbnail.Path -> File(thumbnail.path)
            },
            modifier = Modifier.padding(imagePadding).size(40.dp),
        )
        Text(item.dataContent.name, Modifier.weight(1f))
        Icon(Icons.Filled.Info, null, Modifier.clickable { rightContent(item.dataContent) })
        Checkbox(checked = item.selected, onCheckedChange = { onItemClick(SelectionAction.ItemSelected(index, item)) })
    }
}
