/*
 * Builds the item lambda for a lazy grid of selectable content. Each call looks up the item by
 * index and renders LoadGridSelectionItem, whose select, details and share callbacks all send
 * their actions into the single onItemClick sink. The item whose index equals gridState.value also
 * gets two showcase tour steps. Because gridState.value is read inside the composable lambda, a
 * change to the highlighted index recomposes the items. Padding is large on tablet layouts and
 * small otherwise, and the colour index comes from colorCycler applied to the item's date.
 */
package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.ui.components2.ColorCycler
import components.LoadGridSelectionItem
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
 * The returned lambda indexes the captured items directly, so every index it receives must be
 * within that list. A new list needs a new lambda.
 */
fun SelectionGridItemContent(
    items: List<ContentItem>,
    colorCycler: ColorCycler,
    windowCategory: WindowCategory,
    contentType: ContentType,
    onItemClick: (SelectionAction) -> Unit,
    scope: CoroutineScope,
    fileSharer: FileSharer,
    navigation: NavHostController,
    gridState: State<Int>,
    showcaseGridState: LazyGridState,
    showcaseState: ShowcaseState,
    description1: String,
    description2: String,
): @Composable LazyGridItemScope.(Int) -> Unit = {
    val item = items[it]
    // Only the highlighted item carries the two showcase targets
    val modifier = if (it == gridState.value) {
        // Steps 1 and 2 show description1 and then description2 on the same item. Only step 1
        // carries a ScrollTarget, built from showcaseGridState and this index.
        Modifier.addShowCaseModifierAligned(
            showcaseState = showcaseState,
            order = 1,
            target = ScrollTarget.ByLazyGridState(showcaseGridState, it),
            overlayColor = Color.Black,
            highlightColor = Color.White,
            text = description1,
        ).addShowCaseModifierAligned(
            showcaseState = showcaseState,
            order = 2,
            overlayColor = Color.Black,
            highlightColor = Color.White,
            text = description2,
        )
    } else {
        // Every other item gets a bare Modifier, so only one grid item registers with
        // showcaseState.
        Modifier
    }
    LoadGridSelectionItem(
        modifier = modifier,
        selected = item.selected,
        contentType = contentType,
        contentPadding = if (WindowSizeUtils.isTabletLayout(windowCategory)) ThemeDimens.getDimens().large else ThemeDimens.getDimens().small,
        labelTextSize = 10.sp,
        colorIndex = colorCycler.colorFor(item.dataContent.date),
        onSelect = remember(onItemClick, it, item) {
            // Keyed on the callback, index and item, so the select handler is rebuilt only when
            // one of them changes and is otherwise kept across recompositions.
            ItemSelectedAction(
                onEvent = onItemClick,
                index = it,
                item = item,
            )
        },
        onDetails = remember(onItemClick, item) {
            // The index is not a key here, so a move of the same item to another index keeps this
            // handler.
            ItemDetailsAction(
                onEvent = onItemClick,
                item = item,
            )
        },
        onShare = remember(onItemClick, scope, fileSharer, navigation) {
            // No item is among the keys, so each slot's share handler is rebuilt only when the
            // sink, scope, sharer or navigation controller change.
            DataContentShareHandler(
                onEvent = onItemClick,
                scope = scope,
                fileSharer = fileSharer,
                navController = navigation,
            )
        },
        dataContent = item.dataContent,
    )
}
