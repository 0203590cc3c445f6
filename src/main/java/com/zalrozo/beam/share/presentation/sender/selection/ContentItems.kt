package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.common.util.dispatchContent
import app.core2.ContentType
import app.image.transform.loadImagePainterContent
import app.share.FileSharer
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.ui.components2.ColorCycler
import app.ui.components3.WindowCategory
import com.zalrozo.migration.model.DataContentThumbnail
import components.LoadGridContentItem
import content.Content as ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.navigation.ShareTransferRoute
import java.io.File

/**
 * One card of the selection grid: a tap selects or deselects it, its details icon opens the file (a
 * picture in the preview). The first visible card carries the two showcase steps.
 */
@Composable
fun ContentGridItem(
    item: ContentItem,
    index: Int,
    items: List<ContentItem>,
    placeholderColors: ColorCycler,
    windowCategory: WindowCategory,
    contentType: ContentType,
    coroutineScope: CoroutineScope,
    fileNavigator: FileSharer,
    navController: NavController,
    firstVisibleIndex: Int,
    gridState: LazyGridState,
    showcaseState: ShowcaseState,
    longPressHint: String,
    tapHint: String,
    onEvent: (SelectionAction) -> Unit,
) {
    val modifier = if (index == firstVisibleIndex) {
        Modifier
            .addShowCaseModifier(showcaseState = showcaseState, scrollTarget = ScrollTarget.ByLazyGridState(gridState, index), index = 1, description = tapHint)
            .addShowCaseModifier(showcaseState = showcaseState, scrollTarget = null, index = 2, description = longPressHint)
    } else Modifier
    Box(modifier) {
        LoadGridContentItem(
            dataContent = item.dataContent,
            contentType = contentType,
            isSelected = item.selected,
            onClick = { onEvent(SelectionAction.ItemSelected(index, item)) },
            onStartClick = { open(item, coroutineScope, fileNavigator, navController) },
            onMoreClick = { open(item, coroutineScope, fileNavigator, navController) },
            textSize = 10.sp,
            itemBackgroundColorResId = placeholderColors.colorFor(item.dataContent.path),
        )
    }
}

/** One row of the apps list: icon, name and a check box; a tap on the row selects or deselects it. */
@Composable
fun ContentListItem(
    item: ContentItem,
    index: Int,
    items: List<ContentItem>,
    windowCategory: WindowCategory,
    contentType: ContentType,
    coroutineScope: CoroutineScope,
    fileNavigator: FileSharer,
    navController: NavController,
    firstVisibleIndex: Int,
    listState: LazyListState,
    showcaseState: ShowcaseState,
    hint: String,
    onEvent: (SelectionAction) -> Unit,
) {
    val modifier = if (index == firstVisibleIndex) {
        Modifier.addShowCaseModifier(showcaseState = showcaseState, scrollTarget = ScrollTarget.ByLazyListState(listState, index), index = 1, description = hint)
    } else Modifier
    Row(
        modifier.fillMaxWidth().clickable { onEvent(SelectionAction.ItemSelected(index, item)) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        loadImagePainterContent(
            data = when (val thumbnail = item.dataContent.thumbnail) {
                is DataContentThumbnail.Bitmap -> thumbnail.bitmap ?: File(item.dataContent.path)
                is DataContentThumbnail.Path -> File(thumbnail.path)
            },
            modifier = Modifier.size(40.dp),
        )
        Text(item.dataContent.name, Modifier.weight(1f))
        Checkbox(checked = item.selected, onCheckedChange = { onEvent(SelectionAction.ItemSelected(index, item)) })
    }
}

private fun open(item: ContentItem, scope: CoroutineScope, fileNavigator: FileSharer, navController: NavController) {
    scope.launch {
        fileNavigator.dispatchContent(item.dataContent) { path -> navController.navigate(ShareTransferRoute.ImagePreview(path)) }
    }
}
