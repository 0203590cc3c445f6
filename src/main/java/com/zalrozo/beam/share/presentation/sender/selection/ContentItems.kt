package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.core2.ContentType
import app.share.FileSharer
import app.showcase.ShowcaseState
import app.ui.components2.ColorCycler
import app.ui.components3.WindowCategory
import content.Content as ContentItem
import kotlinx.coroutines.CoroutineScope

/**
 * One card of the selection grid, drawn by [SelectionGridItemContent]: a tap selects or deselects it,
 * its details icon shows the file's information, its more icon opens the file. The first visible
 * card carries the two showcase steps.
 */
@Composable
fun LazyGridItemScope.ContentGridItem(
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
    val showcasedIndex = rememberUpdatedState(firstVisibleIndex)
    SelectionGridItemContent(
        items, placeholderColors, windowCategory, contentType, onEvent, coroutineScope, fileNavigator,
        navController as NavHostController, showcasedIndex, gridState, showcaseState, longPressHint, tapHint,
    )(this, index)
}

/** One row of the apps list, drawn by [SelectionItemContent]: a tap on the row selects or deselects it. */
@Composable
fun LazyItemScope.ContentListItem(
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
    val showcasedIndex = rememberUpdatedState(firstVisibleIndex)
    SelectionItemContent(
        items, windowCategory, contentType, onEvent, coroutineScope, fileNavigator,
        navController as NavHostController, showcasedIndex, listState, showcaseState, hint,
    )(this, index)
}
