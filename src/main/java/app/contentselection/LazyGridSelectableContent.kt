/*
 * Draws one cell of a lazy grid of content thumbnails at a fixed item size, with no window-size
 * check. The entry at the index is cast to Content. The cell whose index equals
 * getGridScrollIndex(bottomSpacer) gets two chained showcase steps tied to the itemGap grid state.
 * The tint comes from colorAssigner keyed by the item's date, and clicks and file opening are
 * wrapped into actions for onSelect.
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
import app.ui.theme2.ThemeDimens
import app.geometry.e_2
import androidx.compose.ui.unit.sp

class LazyGridSelectableContent(
    private val items: List<Any?>,
    private val colorAssigner: ColorAssigner,
    private val selectedIndex: ContentType,
    private val onSelect: (ContentSelectionAction) -> Unit,
    private val onDeleteClick: (ContentSelectionAction) -> Unit,
    private val bottomSpacer: State<Int>,
    private val itemGap: LazyGridState,
    private val itemGap2: ShowcaseState,
    private val headerContent: String,
    private val emptyStateContent: String,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {
        // Every entry must be a Content. Any other entry, null included, makes this cast
        // throw.
        val item = items[index] as ContentSelectionUiState.Content

        // Cells that are not targeted pass this empty Modifier on unchanged.
        var modifier: Modifier = Modifier

        // The showcase steps are attached only to the item the tour points at
        if (index == getGridScrollIndex(bottomSpacer)) {
            // Both steps take their overlay and highlight colours from the same Color.Companion
            // calls.
            val overlayConfig = Color.Companion

            // Step 1 shows headerContent and targets this index within the itemGap grid state. It
            // is registered in itemGap2.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap2,
                order = 1,
                target = ScrollTarget.LazyGridTarget(
                    itemGap,
                    index,
                ),
                text = headerContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )

            // Step 2 follows on the same modifier, shows emptyStateContent and has no scroll
            // target.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap2,
                order = 2,
                text = emptyStateContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )
        }

        // A click sends SelectMedia(index, item) to onSelect. Opening a file sends FilePicked with
        // the item's path. onDeleteClick goes to onDragRestore as it is. The size is always the
        // regular item size.
        ContentThumbnailComponent.ContentThumbnail(
            modifier = modifier,
            selected = item.selected,
            textSize = 10.sp,
            size = ThemeDimens.getDimens().itemSize(),
            tintColor = colorAssigner.colorFor(item.dataContent.date),
            content = item.dataContent,
            modifier2 = e_2.a.o(),
            contentType = selectedIndex,
            onClick = { onSelect(ContentSelectionAction.SelectMedia(index, item)) },
            onOpenFile = { onSelect(ContentSelectionAction.FilePicked(item.dataContent.path)) },
                onDragRestore = onDeleteClick,
        )
    }
}
