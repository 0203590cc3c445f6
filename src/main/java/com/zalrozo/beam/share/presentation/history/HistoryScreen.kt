package com.zalrozo.beam.share.presentation.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.common.util.compactCardSize
import app.components.share.ShareAppBar
import app.grid2.CommonLazyVerticalGrid
import app.resources3.StringResourceIds
import app.share.FileSharer
import app.ui.components2.ColorCycler
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import kotlinx.coroutines.launch
import res.R

/**
 * The share history: every received file, grouped by content type (or, after sort by date, by
 * month and type); a tap selects a card, the bar then counts the selection and offers delete.
 */
@Composable
fun historyScreenNew(
    navController: NavController,
    fileNavigator: FileSharer,
    viewModel: HistoryViewModel,
    windowSize: WindowSize,
    bannerData: BannerData,
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val byType by viewModel.groupedFlow.collectAsStateWithLifecycle()
    val byDate by viewModel.listFlow.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    val colorCycler = remember { ColorCycler(listOf(R.color.list_box_border, R.color.amour, R.color.peachCream)) }
    val onAction: (HistoryAction) -> Unit = viewModel::onEvent

    LaunchedEffect(Unit) {
        viewModel.events.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> navController.navigate(command.destination!!)
                is NavigationCommand.NavigateBack -> navController.navigateUp()
                else -> Unit
            }
        }
    }
    BackHandler(uiState.isSelectionEnabled) { onAction(HistoryAction.ClearSelection) }

    ContentWithBannerAd(bannerData = bannerData) {
        Column(Modifier.fillMaxSize()) {
            ShareAppBar(
                modifier = Modifier.padding(ThemeDimens.dimens.screenPadding),
                title = stringResource(StringResourceIds.lb_history),
                count = uiState.totalCount,
                subtitle = uiState.selectionSize,
                onBackPress = { onAction(HistoryAction.Back) },
                resetSelectionMode = { onAction(HistoryAction.ClearSelection) },
                actions = {
                    TextButton({ onAction(HistoryAction.SortByDate(gridState)) }) { Text(stringResource(StringResourceIds.btn_sort_by_date)) }
                    TextButton({ onAction(HistoryAction.SortBySize(gridState)) }) { Text(stringResource(StringResourceIds.btn_sort_by_size)) }
                },
            )
            if (uiState.isSelectionEnabled) {
                TextButton({ onAction(HistoryAction.DeleteClicked) }) { Text(stringResource(StringResourceIds.btn_delete)) }
            }
            if (byType.isEmpty()) {
                Text(stringResource(StringResourceIds.lb_no_media_found), Modifier.padding(ThemeDimens.dimens.screenPadding))
            }
            CommonLazyVerticalGrid(
                state = gridState,
                gridCells = windowSize.category.compactCardSize(),
                contentPadding = PaddingValues(ThemeDimens.dimens.screenPadding),
            ) {
                if (viewModel.loadingState.value) {
                    byDate.forEachIndexed { headerIndex, dateGroup ->
                        item(span = { GridItemSpan(maxLineSpan) }) { DateHeaderItem(dateGroup).renderItem(this) }
                        dateGroup.categoryGroups.forEachIndexed { groupIndex, group ->
                            item(span = { GridItemSpan(maxLineSpan) }) { DateLabelItem(group).renderItem(this) }
                            itemsIndexed(group.dataList) { index, item ->
                                DateGroupedGridCard(item, windowSize.category, colorCycler, onAction, headerIndex, groupIndex, index) { content ->
                                    scope.launch { HistoryCardLoader(fileNavigator, content, viewModel::transferFiles) { navController.navigate(it) }.load() }
                                }.renderCard(this)
                            }
                        }
                    }
                } else {
                    byType.entries.forEach { entry ->
                        item(span = { GridItemSpan(maxLineSpan) }) { HistoryScreenHeaderItem(entry).renderItem(this) }
                        itemsIndexed(entry.value) { index, item ->
                            HistoryScreenCard(item, windowSize, colorCycler, onAction, index, entry, scope, fileNavigator,
                                viewModel::transferFiles) { navController.navigate(it) }.renderCard(this)
                        }
                    }
                }
            }
        }
    }
    uiState.dialogConfiguration?.let { CustomBottomSheet(windowSize.category, it) }
}
