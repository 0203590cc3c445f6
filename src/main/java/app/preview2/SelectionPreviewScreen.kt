package app.preview2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.image.transform.loadImagePainterContent
import app.ui.components3.WindowSize
import app.ui.components3.isTabletLayout
import content.Content
import java.io.File

/**
 * The pictures of the selection one page at a time, starting at [initialImagePath]: each page shows
 * the picture and its name, a check box that selects or deselects it ([onItemClick] with its index),
 * an info button ([onCheckClick]) and a close button ([onCloseClick]).
 */
@Composable
fun SelectionPreviewScreen(
    windowSize: WindowSize,
    galleryItems: List<Content>,
    initialImagePath: String,
    onItemClick: (Content, Int) -> Unit,
    onCheckClick: (Content) -> Unit,
    onCloseClick: () -> Unit,
) {
    val pagerState = rememberPagerState(
        initialPage = galleryItems.indexOfFirst { it.dataContent.path == initialImagePath }.coerceAtLeast(0),
        pageCount = { galleryItems.size },
    )
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val content = galleryItems[page]
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = content.selected, onCheckedChange = { onItemClick(content, page) })
                Text(content.dataContent.name, Modifier.weight(1f))
                IconButton(onClick = { onCheckClick(content) }) { Icon(Icons.Filled.Info, null) }
                IconButton(onClick = onCloseClick) { Icon(Icons.Filled.Close, null) }
            }
            Box(Modifier.fillMaxWidth().aspectRatio(if (windowSize.category.isTabletLayout()) 16 / 9f else 1f)) {
                loadImagePainterContent(
                    data = File(content.dataContent.path),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
