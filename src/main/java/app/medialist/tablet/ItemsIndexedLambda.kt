/*
 * Composable body for one cell of the media grid, chosen by index. A MediaSelection becomes a date
 * header row whose button targets the whole group, and a MediaEntity becomes a media tile. Each
 * gesture becomes a MediaListAction passed to onAction, and showcase modifiers decorate the
 * highlighted tiles.
 */
package app.medialist.tablet

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.resources3.StringResourceIds
import window.WindowSize

/**
 * Holds the grid's data and callbacks for the cell body; the grid indexes items, but only indices
 * below visibleItems.size are drawn.
 */
internal class ItemsIndexedLambda(
    private val items: List<GridItem>,
    private val visibleItems: List<GridItem>,
    private val isSelectionMode: Boolean,
    private val onAction: (MediaListAction) -> Unit,
    private val gridState: LazyGridState,
    private val showcaseState: ShowcaseState,
    private val modifiers: List<Any>,
    private val windowSize: WindowSize,
    private val elevation: Float,
    private val scrollState: State<Int>,
) {

    @Composable
    operator fun invoke(
        it: LazyGridItemScope,
        index: Int
    ) {
        // This read comes before the bounds check, so the index must also be valid for items.
        val item = items[index]
        // An index at or beyond visibleItems.size emits no content; for example, with 10 visible
        // entries, index 10 draws nothing.
        if (index < visibleItems.size) item.apply {
            when (this) {
                is MediaSelection -> {
                    // A null type keeps the selection's own title; otherwise the header shows the
                    // localized large, medium or small label.
                    val title = when (type) {
                        null -> this.title
                        SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                        SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                        SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                    }
                    // The done button is enabled only when isAllMediaSelected is true, and
                    // clicking it dispatches OnDateSelectAllClick with this selection.
                    dateItemHorizontalLtl(
                        title = title,
                        isSelectionMode = isSelectionMode,
                        isDoneButtonEnabled = isAllMediaSelected
                    ) {
                        onAction(MediaListAction.OnDateSelectAllClick(this))
                    }
                }
                is MediaEntity -> {
                    // Plain modifier for tiles that are not showcase targets.
                    val placeHolder = Modifier
                    // In selection mode a tap toggles selection and a long press opens the item;
                    // otherwise a tap opens it and a long press sends OnItemLongClick. Showcase
                    // modifiers apply when scrollState equals the index or the index is 1, so with
                    // scrollState 5, indices 1 and 5 get them.
                    MediaItemLTL(
                        mediaEntity = this@apply,
                        onItemSelected = {
                            if (isSelectionMode) onAction(MediaListAction.OnItemSelected(index, isSelected))
                            else onAction(MediaListAction.ViewItem(this@apply))
                        },
                        onDoneButtonClicked = { onAction(MediaListAction.OnItemFavourite(index, isFavourite)) },
                        onItemLongClicked = {
                            if (isSelectionMode) onAction(MediaListAction.ViewItem(this@apply))
                            else onAction(MediaListAction.OnItemLongClick(index, isSelected))
                        },
                        onCheck = { onAction(MediaListAction.OnItemSelected(index, isSelected)) },
                        onInfoClicked = { onAction(MediaListAction.ShowImageDetails(this@apply)) },
                        modifier = if (scrollState.value == index || index == 1) Modifier.addShowCaseModifiers(
                            showCaseState = showcaseState,
                            showCaseModifiers = modifiers,
                            contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                            scrollTarget = ScrollTarget.LazyGridTarget(
                                lazyGridState = gridState, position = index
                            )
                        ) else placeHolder,
                        isSelectionMode = isSelectionMode,
                        windowSize = windowSize.sizeClass,
                        elevation = elevation,
                    )
                }
                else -> {}
            }
        }
    }
}
