/*
 * Renders a media list screen: a toolbar above a fixed-column grid that can open with a horizontal
 * row of folder cards and then mixes full-width header rows with media tiles. MediaListLMLScreen
 * reads MediaState, builds the toolbar and passes the folder subset, the media list and the flags
 * to ShowMediaListLML, which lays out the grid with FolderItemSML and MediaItemLML cells. Each
 * user action, from a tile tap to a bottom-bar button, becomes a MediaListAction sent up through
 * the single onEvent callback, and nothing here changes state itself. The toolbar and the grid
 * share one LazyGridState, and selection mode adds check marks to tiles and a bottom action bar
 * over the grid.
 */
package app.grid3

import app.components.AllMediaAppBar as MediaListToolbar
import app.preview.BottomActionBar as MediaSelectionBottomBar
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.media7.FoldersData as MediaFolder
import app.text.compose.addShowCaseModifier as showcase
import app.media.model.MediaSelection as MediaHeader
import app.media7.ImageModel as MediaListItem
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import theme.AppTheme
import app.media7.MediaState
import app.ui.components3.HowToItem as ToolbarAction
import app.ui.components3.SectionDivider as ToolbarDivider
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import app.image.transform.AppImage

/**
 * Shows one folder as a white, slightly elevated card with its icon above a one-line title; the
 * whole card is the tap target and forwards to onClick.
 */
@Composable
fun FolderItemSML(
    modifier: Modifier,
    title: String,
    icon: Int?,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(app.resources3.R.dimen.dp_10)),
        colors = CardDefaults.cardColors(containerColor = colorResource(app.resources3.R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = AppTheme.dimens.spacingMedium,
                    vertical = AppTheme.dimens.spacingMedium
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall)
            ) {
                AppImage(
                    model = icon!!,
                    modifier = Modifier.size(AppTheme.dimens.folderIconSize)
                )
                AppText(
                    TextModel(
                        text = title,
                        typeface = TextStyle.CAPTION,
                        style = FontWeightType.REGULAR,
                        maxLines = 1
                    ),
                    Modifier
                )
            }
        }
    }
}

/**
 * Draws one media tile: a cropped image with a bottom gradient, size or duration text, a menu
 * button, an optional favourite toggle and, in selection mode, a check mark. It holds no state of
 * its own; tap, long press, favourite, selection and menu taps all go out through the callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaItemLML(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.spacingLarge),
    mediaItem: MediaEntity,
    showSelection: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // Square items and compact windows use the smaller layout.
    val isCompact = windowCategory.isCompact() || aspectRatio == 1f
    // A selected tile is inset by this padding inside its grey background, so the image shrinks
    // and the grey shows around it as a frame; an unselected tile gets 0.dp and the image fills
    // the tile.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isCompact) {
            AppTheme.dimens.selectedPaddingCompact
        } else {
            AppTheme.dimens.spacingExtraLarge
        }
    } else {
        0.dp
    }
    // Modifier order matters: clip, background and combinedClickable come before padding, so the
    // grey backdrop and the tap and long-press area always cover the full tile even when selection
    // padding shrinks the content. aspectRatio derives the height from the width, so 1f gives a
    // square tile.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(app.resources3.R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectedPadding)
    ) {
        // contentRef holds the image and its overlays; selectionRef is the check mark, placed
        // relative to contentRef.
        val (contentRef, selectionRef) = createRefs()
        // The caller's modifier is applied here, so any size or behaviour passed in affects the
        // image area rather than the outer tile.
        Box(
            modifier = modifier
                .constrainAs(contentRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clip(shape)
        ) {
            AppImage(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop
            )
            // A strip at the bottom edge, fading from fully transparent to onPrimary, sits behind
            // the white size text and the menu icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.overlayHeight)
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
            if (!isCompact) {
                // Padding, then circle clip and clickable, then padding again: the outer padding
                // moves the button in from the corner, and the inner padding enlarges the circular
                // touch area around the heart icon.
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.spacingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable(onClick = { onFavoriteClick() })
                        .padding(AppTheme.dimens.spacingSmall)
                ) {
                    AppImage(
                        model = if (mediaItem.isFavorite) app.melnolia.R.drawable.ic_favourite_selected else app.melnolia.R.drawable.ic_favourite,
                        modifier = Modifier.size(AppTheme.dimens.iconSize)
                    )
                }
            }
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isCompact) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingMedium,
                        bottom = if (isCompact) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingMedium
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This check uses the window category alone, unlike isCompact, so a square tile in
                // a wide window still shows the play icon; the icon is also hidden once the item
                // is selected.
                if (mediaItem.isVideo && !mediaItem.isSelected && !windowCategory.isCompact()) {
                    AppImage(
                        model = app.melnolia.R.drawable.ic_play_icon,
                        modifier = Modifier.size(AppTheme.dimens.spacingMedium, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                    )
                }
                // Videos show their duration and other items their formatted size; both are read
                // as ready strings from the entity.
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = if (isCompact) TextStyle.OVERLINE else TextStyle.CAPTION,
                        color = app.resources3.R.color.white
                    )
                )
            }
            // The menu button takes the same bottom padding as the text row, so the two line up
            // along the bottom edge.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompact) app.resources3.R.dimen.dp_2 else app.resources3.R.dimen.dp_4),
                        bottom = if (isCompact) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingMedium
                    )
                    .size(AppTheme.dimens.spacingExtraLarge)
                    .align(Alignment.BottomEnd)
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                    modifier = Modifier.size(if (isCompact) AppTheme.dimens.iconSizeSmall else AppTheme.dimens.iconSize),
                    tint = Color.White
                )
            }
        }
        // The check mark exists only in selection mode, and showSelection lets a caller hide it
        // even then.
        if (isSelectionMode && showSelection) {
            Box(
                modifier = Modifier
                    .padding(if (isCompact) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingMedium)
                    .let {
                        // Exactly one of the two let blocks applies constrainAs: a selected item's
                        // mark is anchored to the top-end of the content and an unselected one to
                        // the top-start, so selecting moves the mark across the tile.
                        if (mediaItem.isSelected) {
                            it.constrainAs(selectionRef) {
                                top.linkTo(contentRef.top)
                                end.linkTo(contentRef.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        if (!mediaItem.isSelected) {
                            it.constrainAs(selectionRef) {
                                top.linkTo(contentRef.top)
                                start.linkTo(contentRef.start)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable(onClick = { onSelectionUpdated() })
            ) {
                AppImage(
                    model = if (mediaItem.isSelected) app.melnolia.R.drawable.ic_check_selected else app.melnolia.R.drawable.ic_check_unslected,
                    modifier = Modifier.size(if (isCompact) AppTheme.dimens.iconSizeSmall else AppTheme.dimens.iconSize)
                )
            }
        }
    }
}

/**
 * Builds the whole screen from MediaState: toolbar, divider, then the grid. It is a ColumnScope
 * extension so the grid can take weight(1f), leaving the toolbar and divider at their natural
 * height while the grid fills the rest.
 */
@Composable
fun ColumnScope.MediaListLMLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    spanCount: Int,
    aspectRatio: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<MediaListItem>,
    onEvent: (MediaListAction) -> Unit
) {
    val (windowCategory, heightCategory) = windowSize.category to windowSize.height
    // When the state carries three-dot showcase data, the toolbar content is wrapped as a showcase
    // step at that index with its description; otherwise a plain Modifier leaves the toolbar
    // untouched.
    val showcaseModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.showcase(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData!!.description,
            contentAlignment = ShowcaseContentPosition.TOP_LEFT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }
    val isSelectionMode = mediaState.isSelectionModeEnabled
    val contentPadding = PaddingValues(
        start = AppTheme.dimens.contentStartPadding,
        top = AppTheme.dimens.spacingMedium,
        end = AppTheme.dimens.spacingLarge,
        bottom = AppTheme.dimens.spacingMedium
    )
    // The help action appears only when there are showcase steps to play and the intro is not
    // already showing; tapping it sends ShowIntro.
    val actionButton = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.showScreenIntro) {
        ToolbarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }
    // The toolbar gets the same LazyGridState as the grid below, plus the selection count against
    // gridSize and the selected size as its subtitle.
    MediaListToolbar(
        windowCategory = windowCategory,
        contentModifier = showcaseModifier,
        showClose = mediaState.isInProgress,
        showSelectAll = isSelectionMode,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false,
        showBack = false,
        title = mediaState.title,
        lazyState = state,
        count = mediaState.selectionCount,
        paddingValues = contentPadding,
        isTop = true,
        howTo = actionButton,
        maxCount = mediaState.gridSize,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    ToolbarDivider()
    // Only MediaFolder entries of allMediaUiData become folder cards, and the folder row is
    // requested only for the AllMedia type. The grid uses a fixed 3.dp gap between cells in both
    // directions.
    ShowMediaListLML(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.gridHorizontalPadding)
            .weight(1f),
        state = state,
        foldersList = mediaState.allMediaUiData.filterIsInstance<MediaFolder>(),
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        itemSpacing = 3.dp,
        gridColumns = spanCount,
        aspectRatio = aspectRatio,
        showFolders = mediaState.mediaType is MediaType.AllMedia,
        isSecondaryActionEnabled = mediaState.isAtLeastAndroid11,
        isPrimaryActionEnabled = mediaState.isLockFolderAvailable,
        isSelectionMode = isSelectionMode,
        onEvent = onEvent
    )
}

/**
 * Lays out the scrollable grid and, in selection mode, the bottom action bar on top of it. With an
 * empty mediaList nothing is emitted at all: no grid, no folder row and no bottom bar, even when
 * folders exist.
 */
@Composable
fun ShowMediaListLML(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    foldersList: List<MediaFolder>,
    mediaList: List<MediaListItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<*>,
    itemSpacing: Dp,
    gridColumns: Int,
    aspectRatio: Float,
    showFolders: Boolean,
    isSecondaryActionEnabled: Boolean,
    isPrimaryActionEnabled: Boolean,
    isSelectionMode: Boolean,
    onEvent: (MediaListAction) -> Unit
) {
    val firstVisibleItemIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    if (mediaList.isNotEmpty()) {
        // BottomCenter alignment places the selection bar over the bottom of the grid instead of
        // pushing the grid up, and the grid adds gridBottomPadding of content padding at the end
        // of its scroll.
        Box(contentAlignment = Alignment.BottomCenter) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridColumns),
                modifier = modifier
                    .fillMaxSize()
                    .padding(bottom = AppTheme.dimens.spacingMedium),
                state = state,
                contentPadding = PaddingValues(bottom = AppTheme.dimens.gridBottomPadding),
                verticalArrangement = Arrangement.spacedBy(itemSpacing),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing)
            ) {
                // The folder row and the spacer after it are two separate full-width grid items
                // placed before the media; they do not shift the index values passed to actions,
                // which come from itemsIndexed over mediaList alone.
                if (showFolders) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall)) {
                            items(foldersList) { folder ->
                                FolderItemSML(
                                    modifier = Modifier,
                                    title = folder.title,
                                    icon = folder.icon,
                                    onClick = { onEvent(MediaListAction.OnFolderClick(folder)) }
                                )
                            }
                        }
                    }
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Spacer(modifier = Modifier.height(AppTheme.dimens.spacingSmall))
                    }
                }
                // Every element must be a MediaHeader or a MediaEntity, since the key lambda casts
                // anything else to MediaEntity, and keys must be unique, so header titles may not
                // repeat. Headers span maxLineSpan and entities one cell: with gridColumns = 4, a
                // header at index 0 takes a whole row and entities 1 to 4 fill the next. The index
                // given to actions counts headers too, and the long-press and selection actions
                // also carry the item's current isSelected value.
                itemsIndexed(
                    mediaList,
                    key = { _, item ->
                        if (item is MediaHeader) item.title else (item as MediaEntity).id
                    },
                    span = { _, item ->
                        GridItemSpan(if (item is MediaHeader) maxLineSpan else 1)
                    }
                ) { index, item ->
                    when (item) {
                        is MediaHeader -> AppText(
                            TextModel(
                                text = item.title,
                                typeface = TextStyle.CAPTION,
                                style = FontWeightType.REGULAR
                            ),
                            Modifier
                        )

                        is MediaEntity -> MediaItemLML(
                            windowCategory = windowSize.category,
                            aspectRatio = aspectRatio,
                            isSelectionMode = isSelectionMode,
                            mediaItem = item,
                            onViewClick = { onEvent(MediaListAction.ViewItem(item)) },
                            onFavoriteClick = { onEvent(MediaListAction.OnItemFavourite(index, item.favourite)) },
                            onLongPress = { onEvent(MediaListAction.OnItemLongClick(index, item.isSelected)) },
                            onSelectionUpdated = { onEvent(MediaListAction.OnItemSelected(index, item.isSelected)) },
                            optionMenuClick = {}
                        )
                    }
                }
            }
            // The bar is shown only in selection mode; the primary and secondary flags map back to
            // isLockFolderAvailable and isAtLeastAndroid11, and its events are forwarded unchanged
            // to onEvent.
            if (isSelectionMode) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    MediaSelectionBottomBar(
                        isLockFolderAvailable = isPrimaryActionEnabled,
                        isAtLeastAndroid11 = isSecondaryActionEnabled,
                        title = null,
                        onEvent = { onEvent(it) }
                    )
                }
            }
        }
    }
}
