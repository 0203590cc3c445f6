package com.zalrozo.transfer.common.components.share.selection

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.contentselection.ContentSelectionAction
import app.contentselection.ContentSelectionUiState
import app.core2.ContentType
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.ui.components3.WindowCategory
import com.zalrozo.migration.model.DataContent

/**
 * The content selection: a tab for each file type, the current tab's files (apps in a list, the
 * rest in a grid, more columns on wider windows) to tick, and the action button once something is
 * ticked. A long press on a file opens it ([openContent]).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentSelectionScreenContent(
    state: ContentSelectionUiState,
    mediaList: List<ContentSelectionUiState.Content>,
    windowSize: WindowCategory,
    listState: LazyListState,
    gridState: LazyGridState,
    showcaseState: ShowcaseState,
    showFloatingButton: Boolean,
    onAction: (ContentSelectionAction) -> Unit,
    openContent: (DataContent) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.selection) + if (state.totalCount > 0) " (${state.totalCount}, ${state.selectionSize})" else "",
            Modifier.padding(16.dp))
        ScrollableTabRow(
            selectedTabIndex = state.selectedTabIndex,
            modifier = Modifier.addShowCaseModifier(showcaseState = showcaseState, scrollTarget = null, index = 0,
                description = stringResource(R.string.share_content_selection_content_type_how_to)),
        ) {
            state.tabItems.forEachIndexed { index, title ->
                Tab(selected = index == state.selectedTabIndex, onClick = { onAction(ContentSelectionAction.SelectTab(index)) },
                    text = { Text(title.toString()) })
            }
        }
        if (state.showProgress) LinearProgressIndicator(Modifier.fillMaxWidth())
        val item = @Composable { index: Int, content: ContentSelectionUiState.Content ->
            Row(
                Modifier.fillMaxWidth().combinedClickable(
                    onLongClick = { openContent(content.dataContent) },
                    onClick = { onAction(ContentSelectionAction.SelectMedia(index, content)) },
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = content.selected, onCheckedChange = { onAction(ContentSelectionAction.SelectMedia(index, content)) })
                Text(content.dataContent.name, maxLines = 2)
            }
        }
        val listModifier = Modifier.weight(1f).fillMaxWidth()
        when {
            mediaList.isEmpty() && !state.showProgress -> Text(stringResource(R.string.no_files_found), listModifier.padding(16.dp))
            state.selectedContentType == ContentType.APPS ->
                LazyColumn(listModifier, listState) { itemsIndexed(mediaList) { index, content -> item(index, content) } }
            else -> LazyVerticalGrid(GridCells.Fixed(if (windowSize == WindowCategory.MOBILE_PORTRAIT) 2 else 4), listModifier, gridState) {
                itemsIndexed(mediaList) { index, content -> item(index, content) }
            }
        }
        if (state.totalCount > 0) {
            val onClick = { onAction(ContentSelectionAction.Continue) }
            val modifier = Modifier.align(Alignment.End).padding(16.dp)
            if (showFloatingButton) ExtendedFloatingActionButton(onClick, modifier) { Text(state.continueButtonText) }
            else Button(onClick, modifier) { Text(state.continueButtonText) }
        }
    }
}
