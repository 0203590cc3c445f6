/*
 * Renders one history content card in a lazy grid cell and wires its interactions to actions,
 * navigation and a background content load. renderCard takes the card size from the window size
 * category, colors the card by the content's date and uses the selection flag as its label. A card
 * click reports the group index and the entry key through onAction, and selection reports the
 * content path. Choosing content launches a coroutine in the supplied scope that runs
 * HistoryCardLoader, which forwards loaded content to onContent or navigates to an image preview
 * on error.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zalrozo.migration.model.DataContent
import app.ui.components2.ColorCycler
import components.HistoryContentItem
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.navigation.ShareRoute
import app.share.FileSharer
import app.ui.theme2.ThemeDimens
import window.WindowSize
import app.ui.components3.WindowSizeUtils

class HistoryScreenCard(
    private val contentItem: ContentItem,
    private val windowSize: WindowSize,
    private val colorCycler: ColorCycler,
    private val onAction: (HistoryAction) -> Unit,
    private val groupIndex: Int,
    private val entry: Map.Entry<Int, *>,
    private val coroutineScope: CoroutineScope,
    private val fileSharer: FileSharer,
    private val onContent: (DataContent) -> Unit,
    private val onNavigate: (ShareRoute) -> Unit
) {

    @Composable
    fun renderCard(itemScope: LazyGridItemScope) {
        val dataContent = contentItem.dataContent
        val contentType = contentItem.dataContent.contentType
        val selected = contentItem.selected
        // Only the category of the given window size is consulted; its width or height plays no
        // part in the choice.
        val isTablet = WindowSizeUtils.isTabletLayout(windowSize.category)
        // Card dimension depends on the window layout
        val cardSize = if (isTablet) {
            ThemeDimens.dimens.tabletCardSize
        } else {
            ThemeDimens.dimens.cardSize
        }
        HistoryContentItem(
            dataContent = dataContent,
            contentType = contentType,
            dataContentLabel = selected,
            showRotationLabel = true,
            cardColor = colorCycler.colorFor(contentItem.dataContent.date),
            cardSize = cardSize,
            onClickHistory = {
                dispatchEntry(onAction, groupIndex, entry)
            },
            onSelectDataContent = {
                dispatchSelection(onAction, contentItem)
            },
            onContentSelected = {
                launchContentLoad(
                    coroutineScope = coroutineScope,
                    fileSharer = fileSharer,
                    onContent = onContent,
                    onNavigate = onNavigate,
                    dataContent = it
                )
            }
        )
    }

    companion object {

        private fun dispatchEntry(
            onAction: (HistoryAction) -> Unit,
            groupIndex: Int,
            entry: Map.Entry<Int, *>
        ) {
            // The entry's key, not its value, identifies the clicked member together with
            // groupIndex, so the value type of the entry is left open.
            onAction(HistoryAction.EntryGroupClicked(groupIndex, entry.key))
        }

        private fun dispatchSelection(
            onAction: (HistoryAction) -> Unit,
            contentItem: ContentItem
        ) {
            // Selection is reported by path only, matching how the other history cards identify
            // content.
            onAction(HistoryAction.ContentSelected(contentItem.dataContent.path))
        }

        private fun launchContentLoad(
            coroutineScope: CoroutineScope,
            fileSharer: FileSharer,
            onContent: (DataContent) -> Unit,
            onNavigate: (ShareRoute) -> Unit,
            dataContent: DataContent
        ) {
            // Each content choice starts a new coroutine in the caller's scope, so the load's
            // lifetime and cancellation follow that scope, and repeated choices start independent
            // loads.
            coroutineScope.launch {
                // A fresh loader is built for each launch around the content passed by
                // onContentSelected rather than the card's own item.
                HistoryCardLoader(
                    fileSharer = fileSharer,
                    dataContent = dataContent,
                    onContent = onContent,
                    onNavigate = onNavigate
                ).load()
            }
        }
    }
}
