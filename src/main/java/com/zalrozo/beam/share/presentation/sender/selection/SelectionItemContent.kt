/*
 * Builds the item lambda for a lazy list of content, the list counterpart to
 * SelectionGridItemContent. Each call looks up the item by index and renders LoadListContentItem,
 * passing onItemClick straight through as well as into a remembered click handler for the
 * right-hand content. The item whose index equals gridState.value gets one showcase step that can
 * scroll listState to it. Image padding is large on tablet layouts and small otherwise.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import components.LoadListContentItem
import content.Content as ContentItem
import app.core2.ContentType
import kotlinx.coroutines.CoroutineScope
import app.text.compose.addShowCaseModifierAligned
import app.share.FileSharer
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import window.WindowCategory
import app.ui.components3.WindowSizeUtils

/**
 * The lambda indexes the captured items directly, so each index must be in range for that list.
 */
fun SelectionItemContent(
    items: List<ContentItem>,
    windowCategory: WindowCategory,
    contentType: ContentType,
    onItemClick: (SelectionAction) -> Unit,
    scope: CoroutineScope,
    fileSharer: FileSharer,
    navigation: NavHostController,
    gridState: State<Int>,
    listState: LazyListState,
    showcaseState: ShowcaseState,
    description: String,
): @Composable LazyItemScope.(Int) -> Unit = {
    val item = items[it]
    // Only the highlighted item carries the showcase target
    val modifier = if (it == gridState.value) {
        // A single tour step here, against the two in the grid version, and its scroll target is
        // built from listState rather than a grid state.
        Modifier.addShowCaseModifierAligned(
            showcaseState = showcaseState,
            order = 1,
            target = ScrollTarget.ByLazyListState(listState, it),
            overlayColor = Color.Black,
            highlightColor = Color.White,
            text = description,
        )
    } else {
        // Non-highlighted rows get a plain Modifier and register nothing with showcaseState.
        Modifier
    }
    LoadListContentItem(
        modifier = modifier,
        item = item,
        index = it,
        contentType = contentType,
        imagePadding = if (WindowSizeUtils.isTabletLayout(windowCategory)) ThemeDimens.getDimens().large else ThemeDimens.getDimens().small,
        onItemClick = onItemClick,
        rightContent = remember(onItemClick, scope, fileSharer, navigation) {
            // The handler is keyed only on shared dependencies, not on the item or index, so it
            // survives item changes within the same slot.
            DataContentClickHandler(
                onEvent = onItemClick,
                scope = scope,
                fileSharer = fileSharer,
                navController = navigation,
            )
        },
    )
}
