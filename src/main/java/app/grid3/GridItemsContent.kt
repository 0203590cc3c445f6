/*
 * Renders one lazy-grid cell by index, either a selection header or a media tile. The class holds
 * the grid's data and UI state, and renderItem is called once per cell from a LazyGridItemScope.
 * Taps, long presses and checkbox changes are not handled here; each is passed to a dispatch
 * helper along with the shared onEvent callback. Media tiles at the anchored index and at index 1
 * also get showcase modifiers tied to the grid state.
 */
package app.grid3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.media.model.GridItem
import app.media.model.SizeCategory

import app.text.compose.addShowCaseModifiers

import res.stringResource

import app.resources3.StringResourceIds

import app.showcase.ScrollTarget
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

/**
 * items and entries are read with the same cell index, but only entries.size decides whether a
 * cell is drawn.
 */
class GridItemsContent(
    private val items: List<GridItem>,
    private val entries: List<*>,
    private val dateClickEnabled: Boolean,
    private val onEvent: (Any?) -> Unit,
    private val showcaseState: app.showcase.ShowcaseState,
    private val sizes: List<*>,
    private val gridState: lazy.LazyGridState,
    private val windowSize: app.ui.components3.WindowSize,
    private val itemElevation: Float,
    private val anchorState: runtime.State<Int>
) {

    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        val item = items[index]

        // An item that is neither a MediaSelection nor a MediaEntity matches no branch and renders
        // nothing.
        when {
            // An index at or past entries.size draws nothing, even if items still has an element
            // there; with 5 entries, index 5 yields an empty cell.
            index >= entries.size -> return
            item is app.media.model.MediaSelection -> {
                DateItemLMP(
                    text = when (item.sizeCategory()) {
                        null -> item.title
                        SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                        SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                        SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                    },
                    checked = item.isAllMediaSelected(),
                    visible = dateClickEnabled,
                    onCheckedChange = { dispatchGroupSelect(onEvent, item) }
                )
            }
            item is com.zalrozo.storage.engine.api.old.model.MediaEntity -> {
                val entity = item as com.zalrozo.storage.engine.api.old.model.MediaEntity
                MediaItemLMP(
                    entity = entity,
                    elevation = itemElevation,
                    // Showcase targets go on the anchored item and on the item at index 1
                    modifier = if (readAnchorIndex(anchorState) == index || index == 1) {
                        Modifier.addShowCaseModifiers(
                            showcaseState,
                            sizes,
                            scrollTarget = ScrollTarget.LazyGridTarget(gridState, index)
                        )
                    } else {
                        // Every other tile gets the bare Modifier, so no showcase step is attached
                        // to it.
                        Modifier
                    },
                    visible = dateClickEnabled,
                    sizes = windowSize.category,
                    onClick = { dispatchMediaEntityAction(dateClickEnabled, onEvent, index, entity) },
                    onLongClick = { dispatchMediaInfo(onEvent, index, entity) },
                    onClickAction = { dispatchMediaChoice(dateClickEnabled, onEvent, entity, index) },
                    onLongClickAction = { dispatchIndexAction(onEvent, index, entity) },
                    onCheckedChangeAction = { dispatchEntityAction(onEvent, entity) }
                )
            }
        }
    }
}
