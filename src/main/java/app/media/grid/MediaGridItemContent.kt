/*
 * Draws one cell of a lazy media grid, choosing between a section header and a media tile by the
 * item's runtime type. Each user action on a cell goes through a small action object that passes a
 * MediaActionType to the shared onClick callback. Showcase modifiers are added only to tiles at
 * index 1 or at the index read from pageState. Items and entries are separate lists: items
 * supplies the cell, and entries.size only decides whether the cell is drawn.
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
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.showcase.ScrollTarget as ShowcaseTarget
import app.text.compose.addShowCaseModifiers
import app.ui.components3.WindowSize
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaGridItemContent(
    val items: List<GridItem>,
    val entries: List<Any>,
    val isSelectMode: Boolean,
    val onClick: (MediaActionType) -> Unit,
    val lazyGridState: LazyGridState,
    val showcaseState: ShowcaseState,
    val showcaseTargets: List<ShowcaseTarget>,
    val windowSize: WindowSize,
    val mediaWidth: Float,
    val pageState: State<Int>,
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        // items[index] is read before the entries check, so index must be a valid position in
        // items, or this throws.
        val current = items[index]
        // For an index equal to or past entries.size, the cell emits nothing.
        if (index < entries.size) {
            // An item that is neither a MediaSelection nor a MediaEntity draws nothing.
            when (current) {
                is MediaSelection -> {
                    // The LARGE, MEDIUM and SMALL size buckets map to localized labels. A null
                    // type falls back to the selection's own title.
                    val headerTitle = when (current.type) {
                        CleanupMediaType.LARGE -> stringResource(StringResourceIds.large)
                        CleanupMediaType.MEDIUM -> stringResource(StringResourceIds.medium)
                        CleanupMediaType.SMALL -> stringResource(StringResourceIds.small)
                        null -> current.title
                    }
                    // The select-all tap wraps this selection in PlaylistClickLambda, which passes
                    // it to onClick.
                    TabletMessagesLtl.dateItemHorizontalLtl(
                        isSelectMode = isSelectMode,
                        messageType = headerTitle,
                        selectAll = current.isAllMediaSelected,
                        selectAllClick = {
                            PlaylistClickLambda(onClick, current).click()
                        }
                    )
                }
                is MediaEntity -> {
                    // Starts from the plain Modifier, so tiles without a showcase get no extra
                    // behaviour.
                    var mediaModifier: Modifier = Modifier
                    // The showcase is attached to the item at the current page index and to the second grid item
                    if (TabletMessagesLtl.readPageIndexValue(pageState) == index || index == 1) {
                        // The grid state and this index are passed as the showcase's scroll
                        // target.
                        mediaModifier = mediaModifier.addShowCaseModifiers(
                            showcaseState,
                            showcaseTargets,
                            ShowcaseContentPosition.CONTENT_RIGHT,
                            ScrollTarget.LazyGrid(lazyGridState, index)
                        )
                    }
                    // Each callback builds a new action object when invoked, capturing this index
                    // and item. Only toggle and select also receive isSelectMode.
                    TabletMessagesLtl.mediaItemLtl(
                        mediaModifier = mediaModifier,
                        windowSize = windowSize.category,
                        mediaWidth = mediaWidth,
                        currentMediaItem = current,
                        isSelectMode = isSelectMode,
                        onToggleSelect = {
                            MediaToggleAction(isSelectMode, onClick, index, current).toggle()
                        },
                        onLongPress = {
                            MediaLongPressAction(onClick, index, current).longPress()
                        },
                        onSelectMedia = {
                            MediaSelectAction(isSelectMode, onClick, current, index).select()
                        },
                        onDeleteAction = {
                            MediaDeleteAction(onClick, index, current).delete()
                        },
                        onPreviewAction = {
                            MediaOpenAction(onClick, current).open()
                        }
                    )
                }
            }
        }
    }
}
