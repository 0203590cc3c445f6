/*
 * Renders one cell of a lazy media grid from a list of grid items. Header items become date rows,
 * titled by size category or by their own title. Media entities become media cells whose click,
 * index, option, position and detail actions all report through the one onEvent callback. The
 * class only holds these inputs, and renderItem must run inside a grid item scope during
 * composition.
 */
package app.media.grid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.ui.components3.WindowSize
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.resources3.StringResourceIds

class LazyGridItemsContent(
    private val items: List<GridItem>,
    private val shownItems: List<GridItem>,
    private val selectionMode: Boolean,
    private val onEvent: (Event) -> Unit,
    private val showcaseState: ShowcaseState,
    private val showcaseItems: List<targets.ShowcaseItem>,
    private val gridState: LazyGridState,
    private val windowSize: WindowSize,
    private val fraction: Float,
    private val selectedIndex: State<Int>,
) {

    /**
     * The index must be valid for items, because it is read before any check. Cells at or past the
     * size of shownItems draw nothing: with 10 items and 6 shown, indexes 6 to 9 stay empty. Any
     * item that is neither a MediaSelection nor a MediaEntity also draws nothing.
     */
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        val item = items[index]
        if (index < shownItems.size) {
            when (item) {
                is MediaSelection -> {
                    // A known size category picks a localized label, so MEDIUM shows the medium
                    // string. Only a null category falls back to the item's own title.
                    val title = when(item.type){
                        SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                        SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                        SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                        null -> item.title
                    }

                    val isAllSelected = item.isAllMediaSelected
                    DateItemLTP(
                        isSelecting = selectionMode,
                        title = title,
                        isAllMediaSelected = isAllSelected,
                        onClick = SelectItemAction(onEvent, item),
                    )
                }

                is MediaEntity -> {
                    // Only the selected item and the second item carry the showcase anchors.
                    val isShowcaseTarget = selectedIndex.value == index || index == 1
                    // Reading selectedIndex.value here makes this cell recompose when the
                    // selection changes, so the anchors follow it.
                    val mediaItemModifier = if (isShowcaseTarget) {
                        Modifier.addShowCaseModifiers(
                            state = showcaseState,
                            targets = showcaseItems,
                            target = ScrollTarget.LazyGridTarget(gridState, index)
                        )
                    } else {
                        Modifier
                    }
                    // selectionMode goes in as isGrid and into the click and option actions, so
                    // one flag drives both look and click behavior.
                    MediaItemLTP(
                        modifier = mediaItemModifier,
                        windowCategory = windowSize.category,
                        fraction = fraction,
                        isGrid = selectionMode,
                        item = item,
                        onMediaClick = MediaClickAction(selectionMode, onEvent, index, item),
                        onMediaIndex = MediaIndexAction(onEvent, index, item),
                        onMediaOption = MediaActionOption(selectionMode, onEvent, item, index),
                        onMediaPosition = MediaPositionAction(onEvent, index, item),
                        onMediaDetail = MediaDetailAction(onEvent, item)
                    )
                }
            }
        }
    }
}
