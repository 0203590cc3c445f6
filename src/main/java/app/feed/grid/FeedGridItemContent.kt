/*
 * Draws one cell of a lazy media grid, choosing a date-header row or a media tile from the runtime
 * type of the item at the given index. The constructor holds all shared inputs, so drawItemContent
 * can be called for each index from inside a grid item scope. A header turns its size category
 * into a localized label and sends check changes through a click action. A tile gets one action
 * object per gesture, and each is given onItemSelected and the item. A tile at the highlighted
 * index or at index 1 also gets showcase modifiers, with a scroll target that points at that index
 * in the grid.
 */
package app.feed.grid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.ui.components3.WindowSize
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * visibleItems is read only for its size, which caps how many cells are drawn. selectionHolder is
 * a State, so a read during composition makes that composition follow its changes.
 */
class FeedGridItemContent(
    private val items: List<GridItem>,
    private val visibleItems: List<Any?>,
    private val expanded: Boolean,
    private val onItemSelected: (GridItem) -> Unit,
    private val showcaseState: ShowcaseState,
    private val keys: List<Int>,
    private val gridState: LazyGridState,
    private val resources: WindowSize,
    private val aspectRatio: Float,
    private val selectionHolder: State<Int>,
) {

    @Composable
    fun LazyGridItemScope.drawItemContent(index: Int) {
        // index must be below items.size. A cell at or past visibleItems.size draws nothing. For
        // example, with 10 items and 6 visible, indices 6 to 9 stay empty.
        val item = items[index]
        // The when has no else branch. An item that is neither a MediaSelection nor a MediaEntity
        // draws nothing.
        if (index < visibleItems.size) when (item) {
            is MediaSelection -> DateItem(
                name = when (item.type) {
                    SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                    SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                    SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                    // The expression covers the three categories and null, so a header with no
                    // category shows its own title instead of a localized label.
                    null -> item.title
                },
                expanded = expanded,
                checked = item.isAllMediaSelected,
                onCheckChanged = MediaEntityClickAction(onItemSelected, item),
            )

            is MediaEntity -> {
                // Showcase anchors go on the highlighted item and on the second grid item.
                val itemModifier = if (selectionHolder.value == index || index == 1) {
                    // selectionHolder.value is read during composition, so a change in the
                    // highlight recomposes this cell. With the highlight at 5, cells 5 and 1 get
                    // anchors. With the highlight at 1, only that one cell does.
                    Modifier.addShowCaseModifiers(
                        showcaseState = showcaseState,
                        keys = keys,
                        scrollTarget = ScrollTarget.LazyGridTarget(
                            gridState = gridState,
                            itemIndex = index,
                        )
                    )
                } else Modifier

                // The select and secondary actions also receive expanded. The open action is the
                // only one built without the index.
                MediaItem(
                    modifier = itemModifier,
                    category = resources.category,
                    aspectRatio = aspectRatio,
                    expanded = expanded,
                    onMediaSelected = MediaSelectAction(
                        expanded = expanded,
                        onItemSelected = onItemSelected,
                        index = index,
                        item = item,
                    ),
                    onMediaInfoClick = MediaInfoClickAction(
                        onItemSelected = onItemSelected,
                        index = index,
                        item = item,
                    ),
                    onMediaSecondaryClick = MediaSecondaryClickAction(
                        expanded = expanded,
                        onItemSelected = onItemSelected,
                        item = item,
                        index = index
                    ),
                    onMediaIndexClick = MediaIndexClickAction(
                        onItemSelected = onItemSelected,
                        index = index,
                        item = item
                    ),
                    onMediaOpen = MediaOpenAction(
                        onItemSelected = onItemSelected,
                        item = item,
                    ),
                    mediaEntity = item,
                )
            }
        }
    }
}
