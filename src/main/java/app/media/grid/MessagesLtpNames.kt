package app.media.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media7.MediaState
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

// The names the messages' tablet portrait layout (MessagesLTPScreenKt) reads: its minified
// Compose calls, named as in the phone layout (MessagesLmpScreenKt) that draws the same parts,
// and the state it reads under its own names.

internal fun Alignment.Companion.b(): Alignment = BottomCenter
internal fun Alignment.Companion.c(): Alignment = BottomEnd
internal fun Alignment.Companion.d(): Alignment = BottomStart
internal fun Alignment.Companion.e(): Alignment = Center
internal fun Alignment.Companion.i(): Alignment.Vertical = CenterVertically
internal fun Alignment.Companion.k(): Alignment.Horizontal = CenterHorizontally
internal fun Arrangement.b(): Arrangement.HorizontalOrVertical = Center
internal fun Arrangement.c(): Arrangement.Horizontal = End
internal fun Color.Companion.a(): Color = Black
internal fun Color.Companion.k(): Color = Unspecified
internal fun ContentScale.Companion.a(): ContentScale = Crop
internal fun Colors.c(): Color = onBackground
internal fun Colors.e(): Color = onPrimary
internal fun LazyGridState.p(): Int = firstVisibleItemIndex

/** The text call that names its model `model`. */
@Composable
internal fun AppText(model: TextModel, modifier: Modifier = Modifier) = ComposeText(textModel = model, modifier = modifier)

/** The header's showcase step: [showcaseData] is the step's index. */
internal fun Modifier.showcase(
    showcaseState: ShowcaseState,
    showcaseData: Int,
    overlayColor: Color,
    highlightColor: Color,
    description: String,
    defaultCutOutDimension: ShowcaseContentPosition,
    alignment: Alignment,
): Modifier = addShowCaseModifier(
    showcaseState = showcaseState,
    index = showcaseData,
    backgroundColor = overlayColor,
    inactiveColor = highlightColor,
    description = description,
    contentAlignment = defaultCutOutDimension,
    skipAndStepsAlignment = alignment,
)

internal val WindowSize.sizeCategory: ExtendedWindowCategory get() = extendedCategory

/** The header's showcase step (the phone layout's showcaseTarget). */
internal val MediaState.showcaseInfo: ShowcaseViewData? get() = threeDotShowcaseData
internal val ShowcaseViewData.id: Int get() = index
internal val ShowcaseViewData.text: String get() = description

/** Whether the header carries a showcase step. */
internal val MediaState.isShowcaseEnabled: Boolean get() = threeDotShowcaseData != null

/** The header's selection menu is on in selection mode. */
internal val MediaState.isMenuEnabled: Boolean get() = isSelectionModeEnabled

/** The selection's size, under the header's title. */
internal val MediaState.subtitle: String? get() = selectedSize

/** The how-to entry is hidden while the screen's intro runs. */
internal val MediaState.isHowToHidden: Boolean get() = showScreenIntro

/** True while the list is grouped by size instead of by date. */
internal val MediaState.isSortingEnabled: Boolean get() = !isSortByDateSelected

/** A tile's corner label: the file's name. */
internal val MediaEntity.label: String get() = name

/** The grid key of a media row. */
internal val MediaEntity.itemKey: Long get() = id

/** One row of folders (three at most), as GridItemsContent lays them out. */
@Composable
internal fun LazyGridItemScope.GridItemsContent(folders: List<*>, onEvent: (MediaListAction) -> Unit) {
    with(GridItemsContent(items = listOf(folders), onAction = onEvent)) { itemContent(0) }
}

/** The messages screen hands its rows as they come (headers and media). */
@JvmName("MessagesLTPScreenOfRows")
@Composable
fun ColumnScope.MessagesLTPScreen(
    showcaseState: ShowcaseState,
    lazyGridState: LazyGridState,
    gridSize: Int,
    itemSpacing: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<*>,
    onEvent: (MediaListAction) -> Unit,
) = MessagesLTPScreen(showcaseState, lazyGridState, gridSize, itemSpacing, mediaState, windowSize,
    mediaList.filterIsInstance<GridItem>(), onEvent)

/** One cell of the tablet grid: a date header or a media tile. */
object GridItemBinder {
    @Composable
    fun Draw(
        index: Int,
        item: GridItem,
        mediaList: List<GridItem>,
        isLoading: Boolean,
        onEvent: (MediaListAction) -> Unit,
        showcaseState: ShowcaseState,
        showcaseViewData: List<ShowcaseViewData>,
        scrollState: LazyGridState,
        windowSize: WindowSize,
        itemSpacing: Float,
        firstVisibleIndex: Int,
    ) {
        // Selection mode is on while any tile is picked.
        val selectionMode = mediaList.any { it is MediaEntity && it.isSelected }
        when (item) {
            is MediaSelection -> DateItemLTP(
                enabled = selectionMode,
                title = item.title,
                selected = item.isAllMediaSelected,
                onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) },
            )
            is MediaEntity -> MediaItemLTP(
                windowCategory = windowSize.category,
                ratio = itemSpacing,
                selectionMode = selectionMode,
                mediaItem = item,
                onViewClick = {
                    if (selectionMode) onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                    else onEvent(MediaListAction.ViewItem(item))
                },
                onFavoriteClick = { onEvent(MediaListAction.OnItemFavourite(index, item.isFavorite)) },
                onLongPress = { onEvent(MediaListAction.OnItemLongClick(index, item.isSelected)) },
                onSelectionUpdated = { onEvent(MediaListAction.OnItemSelected(index, item.isSelected)) },
                optionMenuClick = { onEvent(MediaListAction.ShowImageDetails(item)) },
            )
        }
    }
}

/** A tile's options icon; the tablet sizes are those of [OptionMenuIcon]'s alternate dimensions. */
@Composable
internal fun OptionMenuIcon(isTabletMode: Boolean, modifier: Modifier = Modifier) =
    OptionMenuIcon(useAlternateDimens = isTabletMode).drawOptionMenuIcon()
