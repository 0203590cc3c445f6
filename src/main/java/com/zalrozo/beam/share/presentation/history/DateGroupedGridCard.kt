/*
 * Renders one history content card inside a lazy grid cell and turns its three interactions into
 * callbacks. renderCard reads the wrapped item's data content, content type and selection flag,
 * picks a card size from the window category, and colors the card by the content's date through
 * the color cycler. A card click sends a grid cell action with the section, row and column indices
 * through onAction. Selecting sends the content path, and choosing content passes it unchanged to
 * onContent. The card holds no state beyond its constructor values.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zalrozo.migration.model.DataContent
import app.ui.components2.ColorCycler
import components.HistoryContentItem
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import app.ui.theme2.ThemeDimens
import window.WindowCategory
import app.ui.components3.WindowSizeUtils

/**
 * The section, row and column indices are passed unchanged into the grid cell action, so they must
 * match the cell this card is placed in.
 */
class DateGroupedGridCard(
    private val contentItem: ContentItem,
    private val windowCategory: WindowCategory,
    private val colorCycler: ColorCycler,
    private val onAction: (HistoryAction) -> Unit,
    private val sectionIndex: Int,
    private val rowIndex: Int,
    private val columnIndex: Int,
    private val onContent: (DataContent) -> Unit
) {

    @Composable
    fun renderCard(itemScope: LazyGridItemScope) {
        val dataContent = contentItem.dataContent
        val contentType = contentItem.dataContent.contentType
        val selected = contentItem.selected
        val isTablet = WindowSizeUtils.isTabletLayout(windowCategory)
        // Card dimension depends on the window layout
        val cardSize = if (isTablet) {
            ThemeDimens.dimens.tabletCardSize
        } else {
            ThemeDimens.dimens.cardSize
        }
        // The selection flag feeds the card's label and the rotation label is always shown; the
        // three lambdas only forward to the companion dispatchers below.
        HistoryContentItem(
            dataContent = dataContent,
            contentType = contentType,
            dataContentLabel = selected,
            showRotationLabel = true,
            cardColor = colorCycler.colorFor(contentItem.dataContent.date),
            cardSize = cardSize,
            onClickHistory = { dispatchCounts(onAction, sectionIndex, rowIndex, columnIndex) },
            onSelectDataContent = {
                dispatchSelection(onAction, contentItem)
            },
            onContentSelected = { dispatchContent(onContent, it) }
        )
    }

    companion object {

        /**
         * Keeps the lambdas passed to the card free of logic, so each callback builds its action
         * in one place.
         */
        private fun dispatchCounts(
            onAction: (HistoryAction) -> Unit,
            sectionIndex: Int,
            rowIndex: Int,
            columnIndex: Int
        ) {
            onAction(HistoryAction.GridCellClicked(sectionIndex, rowIndex, columnIndex))
        }

        private fun dispatchSelection(
            onAction: (HistoryAction) -> Unit,
            contentItem: ContentItem
        ) {
            // Selection is identified by the content's path alone, not by the whole item.
            onAction(HistoryAction.ContentSelected(contentItem.dataContent.path))
        }

        private fun dispatchContent(
            onContent: (DataContent) -> Unit,
            dataContent: DataContent
        ) {
            onContent(dataContent)
        }
    }
}
