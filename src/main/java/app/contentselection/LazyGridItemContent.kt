/*
 * Draws one cell of a lazy grid of content thumbnails. It casts the entry at the given index to
 * Content, adds two ordered showcase steps to the cell whose index equals
 * getListScrollIndex(bottomSpacer), and then draws the thumbnail. The tint comes from
 * colorAssigner keyed by the item's date. The size comes from whether windowCategory is a tablet
 * layout. User actions are wrapped into ContentSelectionAction values, or forwarded as they are.
 */
package app.contentselection

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.components.share.ColorAssigner
import app.components.share.ContentThumbnailComponent
import app.core2.ContentType
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSizeUtils
import app.ui.theme2.ThemeDimens
import app.geometry.e_2
import androidx.compose.ui.unit.sp

class LazyGridItemContent(
    private val items: List<Any?>,
    private val colorAssigner: ColorAssigner,
    private val windowCategory: WindowCategory,
    private val selectedIndex: ContentType,
    private val onSelect: (ContentSelectionAction) -> Unit,
    private val onDeleteClick: (ContentSelectionAction) -> Unit,
    private val bottomSpacer: State<Int>,
    private val sectionGap: LazyGridState,
    private val itemGap: ShowcaseState,
    private val headerContent: String,
    private val emptyStateContent: String,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {
        // Every entry must be a Content. Any other entry, null included, makes this cast
        // throw.
        val item = items[index] as ContentSelectionUiState.Content

        // Every other cell keeps this empty Modifier, so only the targeted cell carries showcase
        // steps.
        var modifier: Modifier = Modifier

        // The showcase steps are attached only to the item the tour points at
        if (index == getListScrollIndex(bottomSpacer)) {
            // Both steps take their overlay and highlight colours from the same Color.Companion
            // calls.
            val overlayConfig = Color.Companion

            // Step 1 shows headerContent and carries a LazyGridTarget built from sectionGap and
            // this cell's index, which ties the step to this grid position.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap,
                order = 1,
                target = ScrollTarget.LazyGridTarget(
                    sectionGap,
                    index,
                ),
                text = headerContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )

            // Step 2 is chained onto the same modifier after step 1. It shows emptyStateContent
            // and has no scroll target.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap,
                order = 2,
                text = emptyStateContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )
        }

        // Items with equal dates get whatever colour colorAssigner returns for that date.
        val tintColor = colorAssigner.colorFor(item.dataContent.date)

        // A click sends SelectMedia(index, item) to onSelect. Opening a file sends FilePicked with
        // the item's path. onDeleteClick is handed to onDragRestore unwrapped.
        ContentThumbnailComponent.ContentThumbnail(
            modifier = modifier,
            textSize = 10.sp,
            contentType = selectedIndex,
            content = item.dataContent,
            selected = item.selected,
            tintColor = tintColor,
            size = if (WindowSizeUtils.isTabletLayout(windowCategory)) {
                // Tablet layouts get the larger item size, and every other window category gets
                // the regular size.
                ThemeDimens.getDimens().largeItemSize()
            } else {
                ThemeDimens.getDimens().itemSize()
            },
            modifier2 = e_2.a.o(),
            onClick = { onSelect(ContentSelectionAction.SelectMedia(index, item)) },
            onOpenFile = { onSelect(ContentSelectionAction.FilePicked(item.dataContent.path)) },
                onDragRestore = onDeleteClick,
        )
    }
}
