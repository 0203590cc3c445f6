/*
 * Draws the tablet media list: a top bar, an optional row of folder cards, and a horizontally
 * scrolling grid that interleaves date headers with media tiles. MediaListLTLScreen reads
 * MediaState and passes plain values down to ShowMediaListLTL. ShowMediaListLTL picks a composable
 * for each grid item and, while selection mode is on, overlays a bottom action bar. All user input
 * goes back up as MediaListAction values through the single onEvent callback. The same
 * LazyGridState instance is handed to the top bar as lazyState and to the grid, so both work on
 * one scroll state.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.medialist.tablet

import app.components.AllMediaAppBar as MediaListTopBar
import app.preview.BottomActionBarHorizontal as KeyedTile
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
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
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
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel as TextParams
import app.compose.text.TextTypeface as TextStyleType
import app.media.model.MediaSelection as FolderItem
import app.media7.ImageModel as GridItem
import app.text.compose.addShowCaseModifier as showcase
import app.melnolia.R as IconR
import app.resources3.R
import app.showcase.ShowcaseContentPosition as ArrowPosition
import app.showcase.ShowcaseState
import theme.AppTheme
import app.media7.FoldersData
import app.media7.MediaState
import app.ui.components3.ItemSpacer
import app.ui.components3.ScreenSpacer
import app.ui.components3.SelectAll as SelectionIndicator
import app.ui.components3.HowToItem as TopBarAction
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.image.transform.AppImage

/**
 * Lays out the screen inside the caller's Column: top bar, spacer, list body, spacer. It must run
 * in a ColumnScope because the modifier it builds for the list body uses weight. Callers that
 * supply their own state keep the grid position under their control; the default is remembered for
 * this composition only.
 */
@Composable
fun ColumnScope.MediaListLTLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    gridSize: Int,
    padding: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit,
) {
    val windowCategory = windowSize.windowCategory
    val windowOrientation = windowSize.orientation
    // The top bar only gets the showcase overlay while a showcase step is active.
    val topBarModifier = if (mediaState.threeDotShowcaseData != null) {
        // The null check in the condition guards both reads of threeDotShowcaseData: the step
        // index and its description. The overlay is black with the arrow at the top left, and the
        // skip and step controls sit at the bottom centre.
        Modifier.showcase(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData.description,
            contentAlignment = ArrowPosition.TOP_LEFT,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    // showAction follows isAllMediaSelected while showSelectAll follows isSelectionModeEnabled.
    // Back, close and extra controls are switched off in this layout. maxCount comes from
    // mediaState.gridSize, not from the gridSize parameter, so the two values are independent.
    MediaListTopBar(
        windowCategory = windowCategory,
        contentModifier = topBarModifier,
        showExtra = false,
        showAction = mediaState.isAllMediaSelected,
        showBack = false,
        showClose = false,
        showSelectAll = mediaState.isSelectionModeEnabled,
        title = mediaState.title,
        lazyState = state,
        maxCount = mediaState.gridSize,
        paddingValues = PaddingValues(
            start = AppTheme.dimens.startPadding,
            top = AppTheme.dimens.spacingSmall,
            end = AppTheme.dimens.cornerRadius,
            bottom = AppTheme.dimens.spacingSmall,
        ),
        isTop = true,
        howTo = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
            // The help action is offered only when there are showcase steps and no operation is in
            // progress; tapping it emits ShowIntro. Otherwise null is passed as howTo.
            TopBarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
        } else {
            null
        },
        count = mediaState.selectionCount,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
    )
    ScreenSpacer()
    // Folder cards come from the FoldersData entries in allMediaUiData, and the folder row is
    // enabled only for the AllMedia media type. isSelectionModeEnabled drives both the check marks
    // on the tiles and the bottom action bar. isAtLeastAndroid11 and isLockFolderAvailable travel
    // as isSortByDate and showScreenIntro and reach KeyedTile unchanged. Cell spacing is fixed at
    // 10.dp, while the Float padding becomes each tile's aspect ratio.
    ShowMediaListLTL(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
            .weight(1f),
        state = state,
        foldersList = mediaState.allMediaUiData.filterIsInstance<FoldersData>(),
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        padding = 10.dp,
        gridSize = gridSize,
        spacing = padding,
        isSortByDate = mediaState.isAtLeastAndroid11,
        showScreenIntro = mediaState.isLockFolderAvailable,
        isSelectionMode = mediaState.mediaType is MediaType.AllMedia,
        isAllSelected = mediaState.isSelectionModeEnabled,
        onEvent = onEvent,
    )
    ScreenSpacer()
}

/**
 * Builds the list body. The Box stacks the scrolling column and, at its bottom centre, the action
 * bar, so the bar floats over the grid instead of pushing it up.
 */
@Composable
fun ShowMediaListLTL(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    foldersList: List<FoldersData>,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<Any>,
    padding: Dp,
    gridSize: Int,
    spacing: Float,
    isSortByDate: Boolean,
    showScreenIntro: Boolean,
    isSelectionMode: Boolean,
    isAllSelected: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    val firstVisibleItemIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    Box(
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Each folder card gets weight 1f, so the folders split the row width equally. With
            // three folders, each card gets a third of the width minus the spacing. An empty
            // foldersList still draws the padded, empty row and the spacer after it.
            if (isSelectionMode) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = AppTheme.dimens.horizontalPadding,
                            vertical = AppTheme.dimens.spacingMedium,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(padding),
                ) {
                    foldersList.forEach { folder ->
                        FolderItemLTL(
                            modifier = Modifier
                                .weight(1f)
                                .height(AppTheme.dimens.folderItemHeight),
                            title = folder.title,
                            icon = folder.icon
                        ) { onEvent(MediaListAction.OnFolderClick(folder)) }
                    }
                }
                ItemSpacer()
            }
            // The row count comes from gridSize: 2 gives a single row of tall tiles, and any other
            // value gives two rows. The caller's modifier, with its horizontal padding, lands on
            // the grid. Weight 1f inside this Column lets the grid take the height left below the
            // folder row.
            LazyHorizontalGrid(
                rows = GridCells.Fixed(if (gridSize == 2) 1 else 2),
                modifier = modifier
                    .weight(1f)
                    .padding(bottom = AppTheme.dimens.spacingSmall),
                state = state,
                contentPadding = PaddingValues(horizontal = AppTheme.dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(padding),
                verticalArrangement = Arrangement.spacedBy(padding),
            ) {
                // FolderItem entries are keyed by title and all other items by MediaEntity.path.
                // Compose lazy grids require every key to be unique, so two headers with the same
                // title or two media with the same path break the grid. An item that is neither a
                // FolderItem nor a MediaEntity fails the cast with a ClassCastException, both here
                // and in the item content.
                itemsIndexed(
                    items = mediaList,
                    key = { _, item ->
                        if (item is FolderItem) item.title else (item as MediaEntity).path
                    },
                    // Date headers take a full line, media items a single cell.
                    span = { _, item ->
                        GridItemSpan(if (item is FolderItem) maxLineSpan else 1)
                    },
                ) { _, item ->
                    if (item is FolderItem) {
                        // In a horizontal grid, maxLineSpan equals the row count, so a header
                        // fills a whole column: one cell tall when gridSize is 2 and two cells
                        // otherwise. The header's select indicator is always disabled here, and
                        // its click emits OnDateSelectAllClick with the FolderItem.
                        DateItemHorizontalLTL(
                            selected = isAllSelected,
                            title = item.title,
                            enabled = false
                        ) { onEvent(MediaListAction.OnDateSelectAllClick(item)) }
                    } else {
                        val mediaItem = item as MediaEntity
                        // The favourite and selection actions carry the item's current favourite
                        // or isSelected flag, not a new value. Long press and a tap on the check
                        // mark both emit the same OnItemSelectedFromPreview. The tile's padding
                        // argument is the screen's Float spacing, which the tile uses as its
                        // aspect ratio.
                        MediaItemLTL(
                            windowCategory = windowSize.windowCategory,
                            padding = spacing,
                            selected = isAllSelected,
                            mediaItem = mediaItem,
                            onViewClick = { onEvent(MediaListAction.ViewItem(mediaItem)) },
                            onFavoriteClick = { onEvent(MediaListAction.OnItemFavoriteFromPreview(mediaItem, mediaItem.favourite)) },
                            onLongPress = { onEvent(MediaListAction.OnItemSelectedFromPreview(mediaItem, mediaItem.isSelected)) },
                            onSelectionUpdated = { onEvent(MediaListAction.OnItemSelectedFromPreview(mediaItem, mediaItem.isSelected)) },
                            optionMenuClick = { onEvent(MediaListAction.ShowImageDetails(mediaItem)) },
                        )
                    }
                }
            }
        }
        // The action bar appears only while isAllSelected, which is the screen's
        // isSelectionModeEnabled, is true. It is centred at 70 percent of the width and forwards
        // every action it emits straight to onEvent.
        if (isAllSelected) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                KeyedTile(
                    isLockFolderAvailable = showScreenIntro,
                    isAtLeastAndroid11 = isSortByDate,
                    widthFraction = .7f
                ) { onEvent(it) }
            }
        }
    }
}

/**
 * Shows a date header cell. A long press always calls onClick, whatever the value of selected.
 * When selected is true, a select indicator also appears under the title. The caller's modifier is
 * applied to the title text, not to the clickable column.
 */
@Composable
fun DateItemHorizontalLTL(
    modifier: Modifier = Modifier,
    selected: Boolean,
    title: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // combinedClickable comes before clip, so the click area and its indication cover the full
    // unclipped cell. Only the background, drawn after clip, gets the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .combinedClickable(
                onLongClick = { onClick() },
                // A plain click only acts while selection is shown.
                onClick = { if (selected) onClick() },
            )
            .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
            .background(colorResource(R.color.blue_opt_20)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(
            TextParams(
                text = title,
                type = TextStyleType.H6,
                fontWeight = FontWeightType.BOLD
            ),
            modifier.padding(horizontal = AppTheme.dimens.horizontalPadding),
        )
        ItemSpacer()
        if (selected) {
            // The indicator receives the enabled flag, which the grid always passes as false, and
            // its click forwards to the header's onClick.
            SelectionIndicator(Modifier, enabled) { onClick() }
        }
    }
}

/**
 * Shows a folder card: a Material3 Card that runs onClick when tapped, with a blue shadow, a white
 * container, and an icon stacked above a one-line caption. icon must be non-null, because the !!
 * below throws a NullPointerException for null.
 */
@Composable
fun FolderItemLTL(
    modifier: Modifier,
    title: String,
    icon: Int?,
    onClick: () -> Unit
) {
    // The shadow modifier and the card elevation both use spacingMedium. Both use the same
    // R.dimen.dp_16 rounded shape, so the shadow outline matches the card outline.
    Card(
        onClick = onClick,
        modifier = modifier.shadow(
            elevation = AppTheme.dimens.spacingMedium,
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue),
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = AppTheme.dimens.spacingMedium),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = AppTheme.dimens.spacingSmall,
                    vertical = AppTheme.dimens.spacingSmall,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                horizontalAlignment = Alignment.Start,
            ) {
                // The !! turns a null icon into a NullPointerException during composition.
                AppImage(icon!!, Modifier.size(AppTheme.dimens.iconSize))

                AppText(
                    TextParams(
                        text = title,
                        typeface = TextStyleType.CAPTION,
                        style = FontWeightType.REGULAR,
                        maxLines = 1
                    ),
                    Modifier,
                )
            }
        }
    }
}

/**
 * Shows a media tile. padding is used as the aspect ratio (width divided by height), not as
 * spacing. A value of 1.0f gives a square, full-size tile and hides the favourite button. Another
 * value, such as 0.75f, gives a tile 0.75 times as wide as it is tall and shows the button.
 * aspectRatio requires a value above zero. selected means selection mode is on and enabled also
 * gates the check mark, while mediaItem.isSelected marks this particular item.
 */
@Composable
fun MediaItemLTL(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    padding: Float = 1.0f,
    selected: Boolean = false,
    background: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
    mediaItem: MediaEntity,
    enabled: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // Exact float comparison: only 1.0f itself counts as full size, so 0.9999f is treated as not
    // full size.
    val isFullSize = padding == 1.0f
    // Selected items are inset so the selection state stays visible.
    val contentPadding = if (mediaItem.isSelected) {
        if (isFullSize) AppTheme.dimens.iconButtonSize else AppTheme.dimens.iconButtonSize
    } else {
        0.dp
    }
    // aspectRatio, clip, the grey background and the click handling apply to the whole cell before
    // padding insets the content. A selected item therefore shows its grey background as a frame
    // iconButtonSize wide around the image. A tap calls onViewClick and a long press calls
    // onLongPress.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(padding)
            .clip(background)
            .background(colorResource(R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(contentPadding)
    ) {
        // imageRef is centred in the parent, and checkRef pins the check mark to the image's top
        // end.
        val (imageRef, checkRef) = createRefs()
        // The caller's modifier goes to this inner image box, not to the whole tile.
        Box(
            modifier = modifier
                .constrainAs(imageRef) { centerTo(parent) }
                .background(colorResource(R.color.red_opt_10))
                .clip(background)
        ) {
            // The image is cropped to fill the box. It loads from the same path that serves as the
            // item's grid key.
            AppImage(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(background),
                contentScale = ContentScale.Crop,
            )
            // A strip gradientHeight tall fades from transparent to onPrimary along the bottom
            // edge. It is declared before the caption row and the menu button, so both draw on top
            // of it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0f),
                                MaterialTheme.colors.onPrimary,
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
            // The favourite button appears only on tiles that are not full size. The outer padding
            // sets it in from the corner, clip and clickable make a round touch target, and the
            // inner padding widens that target by spacingMedium on each side of the icon.
            if (!isFullSize) {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.spacingMedium)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.spacingMedium)
                ) {
                    // The drawable reflects the item's current favourite flag.
                    AppImage(
                        if (mediaItem.favourite) IconR.drawable.ic_favourite_selected else IconR.drawable.ic_favourite,
                        Modifier.size(AppTheme.dimens.iconSize),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isFullSize) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingSmall,
                        bottom = if (isFullSize) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingSmall,
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Video items show a tinted play icon followed by their duration; all other items
                // show formattedSize.
                if (mediaItem.isVideo) {
                    AppImage(
                        IconR.drawable.ic_play_icon,
                        Modifier.size(AppTheme.dimens.spacingSmall, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                AppText(
                    TextParams(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = TextStyleType.CAPTION,
                        color = R.color.white
                    )
                )
            }
            // The options button sits at the bottom end and calls optionMenuClick, which the grid
            // maps to ShowImageDetails.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        bottom = if (isFullSize) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingSmall,
                        end = if (isFullSize) AppTheme.dimens.spacingMedium else AppTheme.dimens.spacingMedium,
                    )
                    .size(AppTheme.dimens.iconButtonSize)
                    .align(Alignment.BottomEnd)
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
        }
        // The check mark is drawn only when selection mode is on and the tile is enabled. Its icon
        // follows isSelected, and a tap calls onSelectionUpdated.
        if (selected && enabled) {
            Box(
                modifier = Modifier
                    .padding(if (isFullSize) AppTheme.dimens.spacingSmall else AppTheme.dimens.spacingSmall)
                    .let {
                        // Exactly one of the two let blocks attaches checkRef, depending on
                        // isSelected. In both states the check is linked top to top and end to end
                        // with the image box.
                        if (mediaItem.isSelected) {
                            it.constrainAs(checkRef) {
                                top.linkTo(imageRef.top)
                                end.linkTo(imageRef.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        if (!mediaItem.isSelected) {
                            it.constrainAs(checkRef) {
                                top.linkTo(imageRef.top)
                                end.linkTo(imageRef.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The selected or unselected check drawable follows mediaItem.isSelected, at
                // iconSize.
                AppImage(
                    if (mediaItem.isSelected) IconR.drawable.ic_check_selected else IconR.drawable.ic_check_unslected,
                    Modifier.size(if (isFullSize) AppTheme.dimens.iconSize else AppTheme.dimens.iconSize),
                )
            }
        }
    }
}
