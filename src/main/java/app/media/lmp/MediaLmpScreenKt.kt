/*
 * Renders a media grid screen in Compose: a top bar, optional tabs, then a lazy grid that mixes
 * full-width group headers with media cards. MediaLMPScreen reads flags and lists from
 * AllMediaState and passes them down to ShowMediaListLMP, which builds one MediaItemLMP per media
 * entry. Every user gesture flows back up as a MediaListAction through the single onEvent
 * callback, so this UI holds no state of its own beyond scroll position. The elevation value does
 * two jobs along the way: it picks adaptive or fixed grid cells and sets each card's aspect ratio.
 * The file-level opt-in is needed for combinedClickable, which the cards use to handle long
 * presses.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.media.lmp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.media.model.MediaSelection as FileItem
import app.media7.ImageModel as GridItem
import app.media.model.SizeCategory
import app.components.AllMediaAppBar as MediaTopBar
import app.preview.BottomActionBar as SelectionBottomBar
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.text.compose.addShowCaseModifier
import app.text.compose.addShowCaseModifiers as showcaseGridItem
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition as ShowcaseSizeMode
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.ui.theme2.ThemeDimens
import app.media7.MediaType2
import app.allmedia.AllMediaState
import app.grid3.DateItemLMP as MediaGroupHeader
import app.ui.components3.HowToItem
import app.ui.components3.SectionDivider
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import download.tabs.DownloadTabs
import app.image.transform.AppImage

/**
 * Draws one square-or-ratio media card: a cropped thumbnail with a bottom gradient, a favourite
 * toggle on wider layouts, a duration or size label, an option button and, in selection mode, a
 * check badge. The card is compact when the window is narrow or when elevation is 1f, which is the
 * same value that makes the grid use adaptive cells. With elevation 2f, the aspectRatio makes the
 * card twice as wide as it is tall.
 */
@Composable
fun MediaItemLMP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    elevation: Float = 1f,
    isSelected: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.current.spacingLarge),
    mediaItem: MediaEntity,
    isSelectionModeEnabled: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
){
    // Narrow windows and adaptive cells use the compact sizes
    val compact = WindowSizeUtils.isCompactWidth(windowCategory) || elevation == 1f
    // The inset follows mediaItem.isSelected, not the isSelected parameter. Background and clip
    // are applied before this padding, so a selected card shows a grey frame around a shrunken
    // image. An unselected card's image fills the card edge to edge.
    val outerPadding: Dp = if (mediaItem.isSelected) {
        if (compact) ThemeDimens.current.insetSmall else ThemeDimens.current.insetLarge
    } else {
        0.dp
    }

    // The modifier order matters. The click area and the rounded grey background cover the full
    // card, and only the content inside is inset by outerPadding.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(elevation)
            .clip(shape)
            .background(colorResource(app.resources3.R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onCardLongPress(onLongPress) },
                onClick = { onCardClick(onViewClick) },
            )
            .padding(outerPadding)
    ) {

        // selectionIndicator is only constrained when the check badge is drawn, because the
        // container ref alone anchors the image area.
        val (container, selectionIndicator) = createRefs()

        // The caller's modifier, which may carry showcase highlighting, is applied to this inner
        // image box rather than the outer card. Pinning all four edges to the parent centres the
        // box inside the padded card.
        Box(
            modifier = modifier
                .constrainAs(container) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(shape)
        ) {
            AppImage(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )

            // Dark fade behind the bottom labels
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.overlayHeight)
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

            // The favourite toggle is left out in compact layouts. The outer padding spaces it
            // from the corner, and the inner padding, applied after clip and clickable, widens the
            // circular touch and ripple area beyond the icon.
            if (!compact) {
                Box(
                    modifier = Modifier
                        .padding(ThemeDimens.current.spacingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(ThemeDimens.current.spacingSmall)
                ) {
                    AppImage(
                        if (mediaItem.isFavorite) app.melnolia.R.drawable.ic_favourite_selected else app.melnolia.R.drawable.ic_favourite,
                        Modifier.size(ThemeDimens.current.iconSizeMedium),
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(
                        start = if (compact) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingMedium,
                        bottom = if (compact) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingMedium,
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Play icon (video overlay)
                if (mediaItem.isVideo) {
                    AppImage(
                        app.melnolia.R.drawable.ic_play_icon,
                        Modifier.size(ThemeDimens.current.spacingMedium, ThemeDimens.current.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                // Videos show their duration, and anything else shows its formatted size. Compact
                // cards use the smaller OVERLINE style.
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = if (compact) TextStyle.OVERLINE else TextStyle.CAPTION,
                        color = app.resources3.R.color.white,
                    )
                )
            }

            // Tapping the option button calls optionMenuClick directly. This is separate from the
            // card's own click, so it never triggers view or selection.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (compact) app.resources3.R.dimen.dp_2 else app.resources3.R.dimen.dp_4),
                        bottom = if (compact) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingMedium,
                    )
                    .size(ThemeDimens.current.insetLarge)
                    .align(Alignment.BottomEnd),
            ) {
                AppImage(
                    app.melnolia.R.drawable.ic_option_menu,
                    Modifier.size(
                        if (compact) 2.dp else ThemeDimens.current.spacingSmall,
                        if (compact) ThemeDimens.current.insetSmall else ThemeDimens.current.iconSizeSmall,
                    ),
                )
            }
        }

        // When this card is used from ShowMediaListLMP, isSelected carries the screen's
        // selection-mode flag and isSelectionModeEnabled keeps its default of true. In that case
        // the badge appears on every card exactly when selection mode is on.
        if (isSelected && isSelectionModeEnabled) {
            Box(
                modifier = Modifier
                    .padding(if (compact) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingMedium)
                    .let {
                        // A selected item's check sits centred on the image's top-end corner
                        if (mediaItem.isSelected) {
                            // Linking both top and bottom to container.top, and both start and end
                            // to container.end, makes ConstraintLayout centre the badge on those
                            // two lines, which is the corner point.
                            it.constrainAs(selectionIndicator) {
                                top.linkTo(container.top)
                                end.linkTo(container.end)
                                bottom.linkTo(container.top)
                                start.linkTo(container.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        if (!mediaItem.isSelected) {
                            // This branch and the one above test opposite values of
                            // mediaItem.isSelected, so exactly one constrainAs is applied. An
                            // unselected badge sits inside the top-end corner, kept off the edge
                            // by the padding applied earlier.
                            it.constrainAs(selectionIndicator) {
                                top.linkTo(container.top)
                                end.linkTo(container.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                AppImage(
                    if (mediaItem.isSelected) app.melnolia.R.drawable.ic_check_selected else app.melnolia.R.drawable.ic_check_unslected,
                    Modifier.size(if (compact) ThemeDimens.current.iconSizeSmall else ThemeDimens.current.iconSizeMedium),
                )
            }
        }
    }
}

/**
 * Both private helpers only invoke the callback they are given. They exist so the card's click
 * lambdas have a named call site.
 */
private fun onCardLongPress(onLongPress: () -> Unit) {
    onLongPress()
}

private fun onCardClick(onViewClick: () -> Unit) {
    onViewClick()
}

/**
 * Lays out the screen top to bottom inside the caller's Column: top bar, then optional tabs and
 * divider, then the grid, which takes all remaining height. It must be called from a ColumnScope
 * because the grid uses weight(1f).
 */
@Composable
fun ColumnScope.MediaLMPScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int,
    elevation: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit,
){
    val windowCategory = windowSize.category
    val heightCategory = windowSize.height

    // The top bar's content gets a showcase step only when threeDotShowcaseData is present, and
    // the step uses that data's index and description. Otherwise a plain Modifier is passed, and
    // no showcase is attached.
    val showcaseModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData.description,
            contentAlignment = ShowcaseSizeMode.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else Modifier

    val isSelectionModeEnabled = mediaState.isSelectionModeEnabled
    // These paddings are applied to the top bar's content only. The grid below uses its own
    // horizontal and bottom padding.
    val contentPadding = PaddingValues(
        start = ThemeDimens.current.contentPaddingStart,
        top = ThemeDimens.current.spacingMedium,
        end = ThemeDimens.current.spacingLarge,
        bottom = ThemeDimens.current.spacingMedium,
    )
    val isMyFolders = mediaState.folderType == MediaType2.MyFolders

    // The how-to entry is offered only when there are showcase steps and media was found. Tapping
    // it sends ShowIntro.
    val howToItem = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.noMediaFound) {
        HowToItem(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else null

    // The bar's flags come straight from state: selection mode shows select-all, an in-progress
    // state shows the close action, and MyFolders shows the extra action. The selection count and
    // selected size fill the title area, and the LazyGridState is passed to the bar as well.
    MediaTopBar(
        windowCategory = windowCategory,
        contentModifier = showcaseModifier,
        showAction = mediaState.isAllMediaSelected,
        showSelectAll = isSelectionModeEnabled,
        showExtra = isMyFolders,
        showClose = mediaState.isInProgress,
        showBack = false,
        title = mediaState.title,
        lazyState = state,
        maxCount = mediaState.gridSize,
        paddingValues = contentPadding,
        isTop = true,
        howTo = howToItem,
        count = mediaState.selectionCount,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
    )

    // Tabs and their divider appear only when tabs exist and media was found. A tab tap passes its
    // index to onTabClick, not to onEvent.
    if (mediaState.tabsList.isNotEmpty() && !mediaState.noMediaFound) {

        DownloadTabs(
            modifier = Modifier.fillMaxWidth(),
            titles = mediaState.tabsList.map { it.title },
            index = mediaState.selectedTabIndex,
            onTabClick = { onTabClick(it) }
        )
        SectionDivider()
    }

    // weight(1f) lets the grid take whatever height the bar and tabs leave. showFavorite and
    // shouldShowPreview are only forwarded to the selection bottom bar.
    ShowMediaListLMP(
        windowSize = windowSize,
        modifier = Modifier.weight(1f),
        state = state,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        columns = columns,
        elevation = elevation,
        showFavorite = mediaState.isAtLeastAndroid11,
        isSelectionModeEnabled = mediaState.isSelectionModeEnabled,
        shouldShowPreview = mediaState.isLockFolderAvailable,
        onEvent = onEvent
    )
}

/**
 * Builds the lazy grid from mediaList and, in selection mode, the action bar after it. When called
 * from MediaLMPScreen, that bar lands in the same Column, below the weighted grid.
 */
@Composable
fun ShowMediaListLMP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    columns: Int,
    elevation : Float,
    showFavorite: Boolean,
    isSelectionModeEnabled: Boolean,
    shouldShowPreview: Boolean,
    onEvent: (MediaListAction) -> Unit
) {
    // derivedStateOf reads the first visible index, so items recompose only when that index
    // changes, not on every pixel of scroll offset.
    val indexState by remember { derivedStateOf { state.firstVisibleItemIndex } }
    // Adaptive cells fit as many 80dp-minimum columns as the width allows. For example, at 340dp
    // wide with 3dp gaps, four cells take 329dp and five would need 412dp, so four columns are
    // used. Any other elevation uses exactly the given column count.
    val cellType = if (elevation == 1f) GridCells.Adaptive(80.dp) else GridCells.Fixed(columns)
    LazyVerticalGrid(
        columns = cellType,
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = ThemeDimens.current.spacingMedium),
        state = state,
        contentPadding = PaddingValues(
            start = ThemeDimens.current.gridHorizontalPadding,
            end = ThemeDimens.current.gridHorizontalPadding,
            bottom = ThemeDimens.current.gridBottomPadding,
        ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Keys must be unique across the grid or the lazy grid throws. No two headers may share a
        // title, and no header title may equal a mediaId. Every item must be a FileItem or a
        // MediaEntity, or the cast fails. A header always starts its own full row.
        itemsIndexed(
            items = mediaList,
            key = { _, item ->
                if (item is FileItem) item.title else (item as MediaEntity).id
            },
            // Group headers take a full line
            span = { _, item ->
                if (item is FileItem) GridItemSpan(maxLineSpan) else GridItemSpan(1)
            }
        ) { index, item ->
            if (index < mediaList.size) {
                // The index here is the item's position in mediaList, headers included. Actions
                // that carry it therefore refer to that combined list.
                when (item) {
                    is FileItem -> {
                        // Headers with a size category show a localized label. A header with no
                        // category falls back to its own title.
                        val caption = when (item.type) {
                            SizeCategory.LARGE -> stringResource(app.resources3.R.string.large)
                            SizeCategory.MEDIUM -> stringResource(app.resources3.R.string.medium)
                            SizeCategory.SMALL -> stringResource(app.resources3.R.string.small)
                            null -> item.title
                        }
                        // The header's toggle sends the whole header item, so the handler can
                        // select or clear every entry in that group.
                        MediaGroupHeader(
                            isSelectionMode = isSelectionModeEnabled,
                            title = caption,
                            isSelected = item.isAllMediaSelected,
                            onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) },
                        )
                    }
                    is MediaEntity -> {
                        // The showcase targets the first visible item and the second item
                        val itemModifier = if (indexState != index && index != 1) {
                            Modifier
                        } else {
                            // For example, if the first visible position is 5, cards 5 and 1 get
                            // showcase targets, and ByLazyGridState lets the showcase scroll the
                            // grid to that index. If either position holds a header, it gets no
                            // target, because only media cards take this branch.
                            Modifier.showcaseGridItem(
                                showcaseState,
                                showcaseViewData,
                                scrollTarget = ScrollTarget.ByLazyGridState(state, index),
                            )
                        }
                        // The same isSelectionModeEnabled value is passed as isSelected, so the
                        // check badge follows the mode, and each card's own mediaItem.isSelected
                        // picks the badge icon.
                        MediaItemLMP(
                            modifier = itemModifier,
                            windowCategory = windowSize.category,
                            elevation = elevation,
                            isSelected = isSelectionModeEnabled,
                            mediaItem = item,
                            onViewClick = {
                                if (isSelectionModeEnabled) {
                                    // In selection mode a tap toggles the item, sending its
                                    // current isSelected so the handler can flip it. Outside
                                    // selection mode the tap opens the item.
                                    onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                                } else {
                                    onEvent(MediaListAction.ViewItem(item))
                                }
                            },
                            onFavoriteClick = {
                                onEvent(MediaListAction.OnItemFavourite(index, item.isFavorite))
                            },
                            onLongPress = {
                                if (isSelectionModeEnabled) {
                                    // Long press does the opposite of a tap. In selection mode it
                                    // opens the item, and otherwise it sends OnItemLongClick with
                                    // the item's current selection flag.
                                    onEvent(MediaListAction.ViewItem(item))
                                } else {
                                    onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                                }
                            },
                            onSelectionUpdated = {
                                onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                            },
                            optionMenuClick = {
                                onEvent(MediaListAction.ShowImageDetails(item))
                            },
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    // The bottom bar appears only in selection mode. Its lock-folder and Android 11 flags come
    // from the shouldShowPreview and showFavorite parameters.
    if (isSelectionModeEnabled) {
        SelectionBottomBar(
            isLockFolderAvailable = shouldShowPreview,
            isAtLeastAndroid11 = showFavorite,
            onEvent = { onEvent(it) },
        )
    }
}
