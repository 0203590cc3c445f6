/*
 * Renders a media gallery screen in Compose: a top app bar, then a lazy grid of folder shortcuts,
 * date headers and media thumbnails, and a bottom action bar while selection mode is on.
 * MediaListLMPScreen reads MediaState, configures the app bar and passes chosen fields to
 * ShowMediaListLMP, which builds the grid rows from DateItemLMP, MediaItemLMP and FolderItemLMP.
 * The composables keep no state of their own; user gestures become MediaListAction values sent up
 * through the onEvent callback. One LazyGridState is shared by the app bar and the grid, so both
 * see the same scroll position.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.grid3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.components.AllMediaAppBar
import app.preview.BottomActionBar
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.FontWeightType as TextWeight
import app.media7.ImageModel as GridItem
import app.media7.FoldersData as MediaFolder
import app.media.model.MediaSelection
import app.resources3.R
import app.melnolia.R as MelnoliaR
import app.ui.theme2.ThemeDimens
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier
import app.media7.MediaState
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.image.transform.ImageLoader as MediaImage
import app.ui.components3.HowToItem as SelectAll
import app.ui.components3.SelectAll as SelectionCheckbox
import app.ui.components3.isCompact
import app.ui.components3.smallSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize

/**
 * Must be called from a Column, since the grid takes weight(1f) and fills the height left below
 * the app bar and spacer. The default gridState is remembered here and handed to both the app bar
 * and the grid.
 */
@Composable
fun ColumnScope.MediaListLMPScreen(
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    spanCount: Int,
    currentScale: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit,
) {
    val windowCategory = windowSize.category
    val heightCategory = windowSize.height
    // The showcase highlight is attached to the app bar content only when threeDotShowcaseData is
    // present, taking its step index and description from that data; otherwise a plain Modifier
    // leaves the bar unchanged.
    val showcaseTitleModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData.description,
            contentAlignment = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }
    // The selection-mode flag is reused in three places: the app bar's select-all display, the
    // per-item checkboxes and date-row checkboxes in the grid, and whether the bottom action bar
    // is shown.
    val isSelectAll = mediaState.isSelectionModeEnabled
    // The end inset uses the large dimension while the start uses medium, so the bar's content
    // sits further from the end edge than from the start.
    val columnPadding = PaddingValues(
        start = ThemeDimens.current.medium,
        top = ThemeDimens.current.small,
        end = ThemeDimens.current.large,
        bottom = ThemeDimens.current.small
    )
    // The select-all entry is offered only when there is content and loading has finished
    val selectAll = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
        // Tapping this entry sends ShowIntro rather than changing the selection itself.
        SelectAll(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }
    // The bar shows selectionCount against gridSize as the maximum, with selectedSize as the
    // subtitle. Back, close and the extra action are all switched off here, and the bar gets the
    // grid state so it can follow scrolling.
    AllMediaAppBar(
        windowCategory = windowCategory,
        contentModifier = showcaseTitleModifier,
        showSelectAll = isSelectAll,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false,
        showBack = false,
        showClose = false,
        title = mediaState.title,
        lazyState = gridState,
        count = mediaState.selectionCount,
        paddingValues = columnPadding,
        isTop = true,
        howTo = selectAll,
        maxCount = mediaState.gridSize,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    smallSpacer()

    // Folders are taken from allMediaUiData by type, so entries that are not FoldersData are
    // dropped. The 3.dp given as itemHeight becomes the gap between rows and between columns, and
    // the two lock-folder and Android 11 flags are forwarded under the parameter names
    // isRefreshing and isSelecting.
    ShowMediaListLMP(
        windowSize = windowSize,
        modifier = Modifier.weight(1f),
        state = gridState,
        foldersList = mediaState.allMediaUiData.filterIsInstance<MediaFolder>(),
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        itemHeight = 3.dp,
        spanCount = spanCount,
        currentScale = currentScale,
        isAllMedia = mediaState.mediaType is MediaType.AllMedia,
        isSelecting = mediaState.isAtLeastAndroid11,
        isRefreshing = mediaState.isLockFolderAvailable,
        isSelectAll = isSelectAll,
        onEvent = onEvent
    )
}

/**
 * Lays out the scrollable grid and, in selection mode, the action bar after it. Both are emitted
 * into the caller's layout, so in MediaListLMPScreen's Column the bar appears below the weighted
 * grid.
 */
@Composable
fun ShowMediaListLMP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    foldersList: List<MediaFolder>,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    itemHeight: Dp,
    spanCount: Int,
    currentScale: Float,
    isAllMedia: Boolean,
    isSelecting: Boolean,
    isRefreshing: Boolean,
    isSelectAll: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    // At scale 1.0 the grid is adaptive with an 80dp minimum column width and spanCount is
    // ignored. Any other scale fixes the column count to spanCount. With 344dp available and 3dp
    // gaps, the adaptive grid fits (344 + 3) / (80 + 3) = 4 columns.
    val cellsSpec = if (currentScale == 1.0f) {
        GridCells.Adaptive(80.dp)
    } else {
        GridCells.Fixed(spanCount)
    }

    LazyVerticalGrid(
        columns = cellsSpec,
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = ThemeDimens.current.small),
        state = state,
        contentPadding = PaddingValues(
            start = ThemeDimens.current.gridHorizontalPadding,
            end = ThemeDimens.current.gridHorizontalPadding,
            bottom = ThemeDimens.current.gridBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(itemHeight),
        horizontalArrangement = Arrangement.spacedBy(itemHeight)
    ) {
        // Folder shortcuts and the spacer under them appear only in the all-media view.
        if (isAllMedia) {
            // Folders are grouped three per grid line, and each chunk spans the full width. With 7
            // folders the lines hold 3, 3 and 1. Every card has weight 1f, so the lone last folder
            // stretches across the whole line.
            val folderChunks = foldersList.chunked(3)
            items(
                folderChunks,
                span = { GridItemSpan(maxLineSpan) }
            ) { folders ->
                Row(horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.small)) {
                    folders.forEach { folder ->
                        FolderItemLMP(
                            modifier = Modifier.weight(1f),
                            title = folder.title,
                            icon = folder.icon,
                            onClick = { onEvent(MediaListAction.OnFolderClick(folder)) }
                        )
                    }
                }
            }
            // A full-width spacer row separates the folder block from the first date header.
            item(span = { GridItemSpan(maxLineSpan) }) {
                smallSpacer()
            }
        }
        // Date headers are keyed by title and media by id, so titles and ids must all be distinct
        // within mediaList. The key lambda casts every non-MediaSelection item to MediaEntity.
        // Headers span the whole line, while each media item takes one cell.
        itemsIndexed(
            mediaList,
            key = { _, item ->
                if (item is MediaSelection) item.title else (item as MediaEntity).id
            },
            span = { _, item ->
                GridItemSpan(if (item is MediaSelection) maxLineSpan else 1)
            }
        ) { index, item ->
            if (item is MediaSelection) {
                // Tapping a header's select-all sends the whole MediaSelection so that every item
                // under that date can be toggled together.
                DateItemLMP(
                    isSelectionMode = isSelectAll,
                    title = item.title,
                    isSelected = item.isAllMediaSelected,
                    onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) }
                )
            } else if (item is MediaEntity) {
                // The index sent with long-press and selection events is the position in
                // mediaList, which also counts date header rows. The item's current isSelected
                // value is sent with it. animateItem animates the item when it moves or is
                // inserted.
                MediaItemLMP(
                    modifier = Modifier.animateItem(),
                    windowCategory = windowSize.category,
                    scale = currentScale,
                    selectionEnabled = isSelectAll,
                    mediaItem = item,
                    onViewClick = {
                        onEvent(
                            MediaListAction.ViewItem(item)
                        )
                    },
                    onFavoriteClick = {},
                    onLongPress = {
                        onEvent(
                            MediaListAction.OnItemLongClick(index, item.isSelected)
                        )
                    },
                    onSelectionUpdated = {
                        onEvent(
                            MediaListAction.OnItemSelected(index, item.isSelected)
                        )
                    },
                    optionMenuClick = {
                        onEvent(
                            MediaListAction.ShowImageDetails(item)
                        )
                    }
                )
            }
        }
    }
    // The bar's callback forwards every action it emits straight to onEvent.
    if (isSelectAll) {
        BottomActionBar(
            isLockFolderAvailable = isRefreshing,
            isAtLeastAndroid11 = isSelecting
        ) { onEvent(it) }
    }
}

/**
 * Draws one thumbnail cell, with overlays for favourite, video duration or file size, an options
 * button and a selection check. Its height follows the width through aspectRatio(scale). For
 * example, 1.0 gives a square and 0.75 gives a cell taller than it is wide.
 */
@Composable
fun MediaItemLMP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    scale: Float = 1.0f,
    selectionEnabled: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.current.large),
    mediaItem: MediaEntity,
    showCheck: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // Compact windows and the adaptive (unscaled) grid use the small item layout
    val isSmallItem = windowCategory.isCompact() || scale == 1.0f
    // A selected item is inset by a padding applied to the whole cell after the click handler.
    // This shrinks the visible thumbnail inside its rounded grey background and so marks it as
    // selected.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isSmallItem) {
            ThemeDimens.current.selectionPaddingCompact
        } else {
            ThemeDimens.current.selectionPadding
        }
    } else {
        0.dp
    }
    // A tap opens the item and a long press starts or toggles selection. Both are handled on the
    // whole cell, including its padded area.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(scale)
            .clip(shape)
            .background(colorResource(R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectedPadding)
    ) {
        // The check overlay is constrained against the thumbnail box, so both take their
        // references from the same ConstraintLayout scope.
        val (thumbnail, check) = createRefs()
        // The caller's modifier, which carries animateItem from the grid, is applied to this inner
        // thumbnail box and not to the outer layout.
        Box(
            modifier = modifier
                .constrainAs(thumbnail) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clip(shape)
        ) {
            MediaImage(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop
            )
            // A bottom band fades from transparent to onPrimary and sits under the size or
            // duration label and the options button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0f),
                                MaterialTheme.colors.onPrimary
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
            // The favourite toggle appears only on large items. Compact windows and the adaptive
            // grid never show it.
            if (!isSmallItem) {
                Box(
                    modifier = Modifier
                        .padding(ThemeDimens.current.extraSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(ThemeDimens.current.extraSmall)
                ) {
                    MediaImage(
                        if (mediaItem.favourite) {
                            MelnoliaR.drawable.ic_favourite_selected
                        } else {
                            MelnoliaR.drawable.ic_favourite
                        },
                        Modifier.size(ThemeDimens.current.iconSize)
                    )
                }
            }
            // Small items use extraSmall insets, and large items use small insets and a larger
            // caption style.
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isSmallItem) ThemeDimens.current.extraSmall else ThemeDimens.current.small,
                        bottom = if (isSmallItem) ThemeDimens.current.extraSmall else ThemeDimens.current.small
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.extraSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (mediaItem.isVideo) {
                    MediaImage(
                        MelnoliaR.drawable.ic_play_icon,
                        Modifier.size(ThemeDimens.current.small, ThemeDimens.current.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                    )
                }
                // Videos show their duration next to a tinted play icon. Other media show their
                // formatted file size with no icon.
                ComposeText(
                    TextModel(
                        if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        if (isSmallItem) TextStyleType.OVERLINE else TextStyleType.CAPTION,
                        color = R.color.white
                    )
                )
            }
            // The touch target is sized with selectionPadding, and only the icon inside it changes
            // size between small and large items.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        bottom = if (isSmallItem) ThemeDimens.current.extraSmall else ThemeDimens.current.small,
                        end = dimensionResource(if (isSmallItem) R.dimen.dp_2 else R.dimen.dp_4)
                    )
                    .size(ThemeDimens.current.selectionPadding)
                    .align(Alignment.BottomEnd)
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(
                        if (isSmallItem) ThemeDimens.current.iconSizeSmall else ThemeDimens.current.iconSize
                    )
                )
            }
        }
        // The check overlay appears only while selection mode is on and the caller allows it. Its
        // tap sends a selection update, separate from the cell's long press.
        if (selectionEnabled && showCheck) {
            Box(
                modifier = Modifier
                    .padding(if (isSmallItem) ThemeDimens.current.extraSmall else ThemeDimens.current.small)
                    .let {
                        // The two let blocks together apply exactly one constraint set. A selected
                        // item puts the check at the thumbnail's top-start corner.
                        if (mediaItem.isSelected) {
                            it.constrainAs(check) {
                                top.linkTo(thumbnail.top)
                                start.linkTo(thumbnail.start)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        // An unselected item puts the check at the thumbnail's top-end corner.
                        if (!mediaItem.isSelected) {
                            it.constrainAs(check) {
                                top.linkTo(thumbnail.top)
                                end.linkTo(thumbnail.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The selected and unselected drawables differ only by state. Small items use the
                // small icon size.
                MediaImage(
                    if (mediaItem.isSelected) {
                        MelnoliaR.drawable.ic_check_selected
                    } else {
                        MelnoliaR.drawable.ic_check_unslected
                    },
                    Modifier.size(
                        if (isSmallItem) ThemeDimens.current.iconSizeSmall else ThemeDimens.current.iconSize
                    )
                )
            }
        }
    }
}

/**
 * Draws a date header row with a bold title and, in selection mode, a checkbox bound to
 * isSelected.
 */
@Composable
fun DateItemLMP(
    modifier: Modifier = Modifier,
    isSelectionMode: Boolean,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // A long press always calls onClick, which can switch on selection for the date. A plain tap
    // calls it only when selection mode is already on, so outside selection mode a tap does
    // nothing.
    Row(
        modifier = modifier
            .padding(vertical = ThemeDimens.current.small)
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (isSelectionMode) {
                        onClick()
                    }
                }
            )
            .clip(RoundedCornerShape(ThemeDimens.current.small))
    ) {
        ComposeText(
            TextModel(title, TextStyleType.H6, TextWeight.BOLD),
            Modifier.weight(1f)
        )
        smallSpacer(false)
        // The checkbox calls the same onClick as the row, so tapping the row and tapping the box
        // give the same result.
        if (isSelectionMode) {
            SelectionCheckbox(Modifier, isSelected) { onClick() }
        }
    }
}

/**
 * Draws one folder shortcut as a white rounded card with a blue-tinted shadow, showing an icon
 * above a one-line caption. The card's onClick is the only action.
 */
@Composable
fun FolderItemLMP(
    modifier: Modifier,
    title: String,
    icon: Int?,
    onClick: () -> Unit,
) {
    // The same 16dp corner resource is used for the shadow shape and the card shape, so the shadow
    // follows the card's outline.
    Card(
        onClick = onClick,
        modifier = modifier.shadow(
            elevation = ThemeDimens.current.extraSmall,
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.current.extraSmall)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = ThemeDimens.current.small,
                    vertical = ThemeDimens.current.small
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.extraSmall),
                horizontalAlignment = Alignment.Start
            ) {
                // The icon is dereferenced with !!, so the card requires a non-null icon and
                // throws on null.
                MediaImage(
                    icon!!,
                    Modifier.size(ThemeDimens.current.iconSize)
                )
                // The title is limited to a single line so that cards in the same line keep
                // matching heights.
                ComposeText(
                    TextModel(title, TextStyleType.CAPTION, TextWeight.REGULAR, maxLines = 1),
                    Modifier
                )
            }
        }
    }
}
