package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.core2.ContentType
import app.image.transform.loadImagePainterContent
import app.resources3.StringResourceIds
import com.zalrozo.migration.model.DataContent
import com.zalrozo.migration.model.DataContentThumbnail
import java.io.File

/**
 * One received item of a content grid: its thumbnail (pictures, videos and apps) or its type,
 * its name, a details icon ([onStartClick]) and a more icon ([onMoreClick]); a tap runs [onClick].
 */
@Composable
fun LoadGridContentItem(
    dataContent: DataContent,
    contentType: ContentType,
    isSelected: Boolean,
    onClick: () -> Unit,
    onStartClick: () -> Unit,
    onMoreClick: (DataContent) -> Unit,
    textSize: TextUnit,
    itemBackgroundColorResId: Int,
    shape: Shape = RoundedCornerShape(8.dp),
) {
    Column(
        Modifier.clip(shape).background(colorResource(itemBackgroundColorResId))
            .border(BorderStroke(if (isSelected) 2.dp else 0.dp, if (isSelected) Color.Blue else Color.Transparent), shape)
            .clickable(onClick = onClick).padding(4.dp)
    ) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
            when (contentType) {
                ContentType.PICTURE, ContentType.VIDEO, ContentType.APPS -> loadImagePainterContent(
                    data = when (val thumbnail = dataContent.thumbnail) {
                        is DataContentThumbnail.Bitmap -> thumbnail.bitmap ?: File(dataContent.path)
                        is DataContentThumbnail.Path -> File(thumbnail.path)
                    },
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(shape),
                    contentScale = ContentScale.Crop,
                )
                ContentType.AUDIO -> Text(stringResource(StringResourceIds.content_audios), Modifier.align(Alignment.Center), fontSize = textSize)
                ContentType.FILES -> Text(File(dataContent.path).extension.uppercase(), Modifier.align(Alignment.Center), fontSize = textSize)
            }
            Icon(Icons.Filled.Info, null, Modifier.align(Alignment.TopStart).clickable(onClick = onStartClick))
            Icon(Icons.Filled.MoreVert, null, Modifier.align(Alignment.TopEnd).clickable { onMoreClick(dataContent) })
        }
        Text(dataContent.name, fontSize = textSize, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A centered text button under a grid, e.g. the history's view more. */
@Composable
fun AddButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(
        stringResource(StringResourceIds.view_more),
        modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(8.dp),
        color = colorResource(app.resources3.ColorValueResources.blue),
    )
}
