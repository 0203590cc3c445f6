/*
 * Renders one lazy-grid cell from its index and can be passed wherever an item-content lambda with
 * a LazyGridItemScope receiver is expected. It looks up the item at that index and draws either a
 * selection header through DateItemLTP or a media tile through MediaItemLTP. Each click callback
 * wraps onItemClick, together with the item and, where needed, the index or selection mode, in its
 * own action object.
 */
package app.medialist.tablet

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.RenderItemType
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.ui.window.WindowSize
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * indexState is read during composition, so a change to its value recomposes the cells whose
 * showcase modifiers depend on it.
 */
private class GridItemsContent(
    private val items: List<GridItem>,
    private val ids: List<Any>,
    private val isSelectionMode: Boolean,
    private val onItemClick: ((GridItem) -> Unit),
    private val showcaseState: ShowcaseState?,
    private val showcaseList: List<ShowcaseState.ShowCaseTag>,
    private val gridState: LazyGridState,
    private val windowSize: WindowSize,
    private val spacing: Dp,
    private val indexState: State<Int>,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    /**
     * The function-type receiver arrives as the scope parameter, and the body never uses it.
     */
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must be a valid position in items.
        val item = items[index]
        // Cells at or beyond ids.size draw nothing. For example, with 10 items and 8 ids, indices
        // 8 and 9 stay empty, as do items that are neither MediaSelection nor MediaEntity.
        if (index < ids.size) when (item) {
            is MediaSelection -> DateItemLTP(
                type = when (item.type) {
                    // Size types map to localized labels, and a null type falls back to the item's
                    // own title.
                    RenderItemType.SELECT_LARGE -> stringResource(StringResourceIds.large)
                    RenderItemType.SELECT_MEDIUM -> stringResource(StringResourceIds.medium)
                    RenderItemType.SELECT_SMALL -> stringResource(StringResourceIds.small)
                    null -> item.title
                }, isItemSelected = item.isAllMediaSelected,
                isSelectionMode = isSelectionMode, onClick = SelectItemAction(onItemClick, item)
            )
            is MediaEntity -> MediaItemLTP(
                // Showcase modifiers only on the highlighted item and on the second item
                modifier = if (indexState.value == index || index == 1) Modifier.addShowCaseModifiers(showcaseState, showcaseList, scrollTarget = ScrollTarget.LazyGrid(gridState, index)) else Modifier,
                windowSize = windowSize.category,
                spacing = spacing,
                entity = item,
                selectionEnabled = isSelectionMode,
                onStateClick = EntitySwitchAction(isSelectionMode, onItemClick, index, item),
                onClick = EntityIndexAction(onItemClick, index, item),
                onLongClick = EntityToggleAction(isSelectionMode, onItemClick, item, index),
                onDropDownItemClick = EntityIndexFlagAction(onItemClick, index, item),
                onImageClick = EntityOpenAction(onItemClick, item)
            )
            else -> {}
        }
    }
}
