/*
 * Renders a trash screen: a top bar above either a centred loading indicator or a grid of media
 * files grouped under full-width section headers. A bottom restore/delete bar is added while
 * selection mode is on. TrashLMLScreen reads LockedState and hands its fields to the top bar and
 * to ShowMediaListLML, which lays out each FileItem and passes FileModel entries to
 * DownloadItemLML. Apart from a derived first visible index, no state is kept here: every tap,
 * long press or bar action becomes a LockedAction or MediaListAction sent up through the
 * callbacks. One LazyGridState is shared by the top bar and the grid.
 */
package app.trash.mobile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.trash.TrashBottomActionBar as SelectionBottomBar
import app.melnolia.DrawableResources
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.components.AllMediaAppBar as MediaTopBar
import app.ui.image.ResourceImage
import app.image.transform.ImageLoader as MediaImage
import app.media.model.DateModel as FileHeader
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.FileType
import app.media.model.SizeCategory
import app.media.util.formatSize
import app.resources3.DimenIds as DimenResources
import app.resources3.StringResourceIds as StringResources
import app.resources3.ColorValueResources as ColorResources
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier as showcaseHighlight
import app.text.compose.addShowCaseModifiers as showcaseItem
import app.text.compose.ShowcaseViewData
import app.ui.theme2.ThemeDimens
import app.ui.components3.isCompact
import app.ui.components3.HowToItem as TopBarAction
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar as LoadingView
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.trashed.tablet.DateItemLTP
import media.locked.LockedState

/**
 * Declared on ColumnScope so that the list below can take weight(1f) and fill the height the top
 * bar leaves free. mediaList is the list drawn in the grid, while the top bar's maximum count is
 * read from mediaState.mediaList.
 */
@Composable
fun ColumnScope.TrashLMLScreen(
    showcaseState: ShowcaseState,
    mediaState: LockedState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    columnCount: Int,
    aspectRatio: Float,
    mediaList: List<FileItem>,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    val windowCategory = windowSize.category
    // The top bar is highlighted only while a showcase target is present
    val topBarModifier = if (mediaState.threeDotShowcaseData != null) {
        // The index orders this step among the showcase steps, and its description is aligned to
        // the bottom centre. When there is no showcase data the bar gets a plain Modifier and is
        // not part of the tour.
        Modifier.showcaseHighlight(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData!!.description,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    // Content padding for the top bar only; the grid sets its own padding below.
    val contentPadding = PaddingValues(
        start = ThemeDimens.current.paddingStart,
        top = ThemeDimens.current.spaceSmall,
        end = ThemeDimens.current.cornerRadius,
        bottom = ThemeDimens.current.spaceSmall,
    )
    // The how-to action is offered only when there are showcase steps to replay and nothing is
    // loading. Its click sends ShowIntro; in every other case null is passed as howTo.
    val topBarAction = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
        TopBarAction(onClick = { onEvent(LockedAction.ShowIntro) })
    } else {
        null
    }
    // Select-all, the selection count and the selected-size subtitle all come from the current
    // selection in mediaState. Back press is mapped to OnBackPress, and the bar's other events go
    // to onMediaEvent.
    MediaTopBar(
        windowCategory = windowCategory,
        contentModifier = topBarModifier,
        showSelectAll = mediaState.isSelectionModeEnabled,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false, showBack = true, showClose = false,
        title = mediaState.title,
        lazyState = gridState,
        count = mediaState.selectionCount,
        paddingValues = contentPadding,
        isTop = true,
        howTo = topBarAction,
        maxCount = mediaState.mediaList.size,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(LockedAction.OnBackPress) },
        onEvent = onMediaEvent,
    )
    // The spacing of 3.dp is used for both row and column gaps in the grid.
    ShowMediaListLML(
        windowSize = windowSize,
        modifier = Modifier.padding(horizontal = ThemeDimens.current.paddingHorizontal).weight(1f),
        state = gridState,
        uiState = mediaState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        columnCount = columnCount,
        aspectRatio = aspectRatio,
        isRefreshing = mediaState.isInProgress,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        onMediaEvent = onMediaEvent,
        onEvent = onEvent,
    )
}

/**
 * Shows either a centred loading indicator or the media grid, keyed on uiState.isInProgress. In
 * the grid, section headers span a full row and files take one cell each. Indices passed to the
 * actions are positions in mediaList, headers included, so the handler must count them the same
 * way.
 */
@Composable
fun ShowMediaListLML(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    uiState: LockedState,
    mediaList: List<FileItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    columnCount: Int,
    aspectRatio: Float,
    isRefreshing: Boolean,
    isSelectionMode: Boolean,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    // derivedStateOf makes this recompose only when the first visible index changes, not on every
    // pixel of scrolling.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    // While loading, only the spinner is composed; the grid and the selection bar are not shown at
    // all.
    if (uiState.isInProgress) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LoadingView()
        }
    } else {
        // BottomCenter alignment lets the selection bar overlay the bottom of the grid instead of
        // pushing it up.
        Box(contentAlignment = Alignment.BottomCenter) {
            // The grid has columnCount columns, so maxLineSpan makes a header span the whole row.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = modifier.fillMaxSize().padding(bottom = ThemeDimens.current.spaceSmall),
                state = state,
                contentPadding = PaddingValues(bottom = ThemeDimens.current.paddingBottom),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing),
            ) {
                // Headers are keyed by their date and files by their id, so each key must be
                // unique across the whole list. Stable keys keep item state and scroll position
                // when items are added or removed.
                itemsIndexed(
                    items = mediaList,
                    key = { _, item -> if (item is FileHeader) item.date else (item as FileModel).id },
                    span = { _, item ->
                        // Headers take the whole row, media items a single cell
                        if (item is FileHeader) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                    },
                ) { index, item ->
                    if (index < mediaList.size) {
                        when (item) {
                            is FileHeader -> {
                                // A size category, when present, overrides the date as the header
                                // label. For example, a LARGE header shows the large string, while
                                // a header with a null category shows its own date text.
                                val title = when (item.sizeCategory) {
                                    SizeCategory.LARGE -> stringResource(StringResources.large)
                                    SizeCategory.MEDIUM -> stringResource(StringResources.medium)
                                    SizeCategory.SMALL -> stringResource(StringResources.small)
                                    null -> item.date
                                }
                                // The resolved label, not the raw date, is sent in
                                // OnDateSelectAllClick together with the header's current
                                // all-selected flag. The handler must therefore match sections by
                                // that same label.
                                DateItemLTP(
                                    showSelection = isSelectionMode,
                                    date = title,
                                    selected = item.isAllSelected,
                                    onClick = { onEvent(LockedAction.OnDateSelectAllClick(title, item.isAllSelected)) },
                                )
                            }

                            is FileModel -> {
                                // Showcase is attached to the first visible item or to the item at index 1
                                val itemModifier = if (firstVisibleIndex != index && index != 1) {
                                    // For example, with the first visible index at 5, only the
                                    // items at indices 1 and 5 get the showcase modifier and the
                                    // rest stay plain. Since headers count in the index, index 1
                                    // is the first file when the list starts with a single header.
                                    Modifier
                                } else {
                                    // ScrollTarget.ByLazyGridState lets the showcase scroll this
                                    // grid to the item's index before it is highlighted.
                                    Modifier.showcaseItem(
                                        showcaseState,
                                        showcaseViewData,
                                        scrollTarget = ScrollTarget.ByLazyGridState(state, index),
                                    )
                                }
                                DownloadItemLML(
                                    modifier = itemModifier,
                                    windowCategory = windowSize.category,
                                    aspectRatio = aspectRatio,
                                    isSelectionMode = isSelectionMode,
                                    mediaItem = item,
                                    onViewClick = {
                                        if (isSelectionMode) {
                                            // In selection mode a tap toggles the item and sends
                                            // its current isSelected flag; outside selection mode
                                            // the tap opens the item.
                                            onEvent(LockedAction.OnItemSelected(index, item.isSelected))
                                        } else {
                                            onEvent(LockedAction.ViewItem(item))
                                        }
                                    },
                                    onFavoriteClick = {
                                        onEvent(LockedAction.OnItemFavourite(index, item.favourite))
                                    },
                                    onLongPress = {
                                        if (isSelectionMode) {
                                            // The long press works the other way round: in
                                            // selection mode it opens the item, otherwise it sends
                                            // OnItemLongClick with the current selection flag.
                                            onEvent(LockedAction.ViewItem(item))
                                        } else {
                                            onEvent(LockedAction.OnItemLongClick(index, item.isSelected))
                                        }
                                    },
                                    onSelectionUpdated = {
                                        onEvent(LockedAction.OnItemSelected(index, item.isSelected))
                                    },
                                    optionMenuClick = { onEvent(LockedAction.ShowImageDetails(item)) },
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
            // The bar exists only in selection mode. Its first callback sends RestoreItems and its
            // second sends DeleteItems.
            if (isSelectionMode) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    SelectionBottomBar(
                        0.7f,
                        { onEvent(LockedAction.RestoreItems) },
                        { onEvent(LockedAction.DeleteItems) },
                    )
                }
            }
        }
    }
}

/**
 * Draws one media card: a cropped thumbnail, a bottom gradient with the formatted file size, an
 * options button and, in selection mode, a check mark. A tap and a long press on the card go to
 * onViewClick and onLongPress, while the check mark has its own onSelectionUpdated. isCompact
 * picks the smaller sizes throughout.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DownloadItemLML(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: Shape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
    mediaItem: FileModel,
    selectable: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // Square cells count as compact even in a wide window. For example, aspectRatio 1f on an
    // expanded window still takes the small paddings and text.
    val isCompact = windowCategory.isCompact() || aspectRatio == 1f
    // A selected card insets its content by this padding. Because the padding comes after
    // background in the chain, the gray card colour shows as a frame around the shrunken image.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isCompact) ThemeDimens.current.spaceExtraSmall else ThemeDimens.current.spaceLarge
    } else {
        0.dp
    }
    // combinedClickable sits before padding, so taps in the padded frame of a selected card still
    // reach onViewClick and onLongPress.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(ColorResources.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(selectedPadding)
    ) {
        val (image, check) = createRefs()
        // The caller's modifier, such as the showcase modifier, goes on the image box rather than
        // on the outer card, so the highlight matches the image area.
        Box(
            modifier = modifier
                .constrainAs(image) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(shape)
        ) {
            // The uri is loaded with Crop scaling. If it fails, an icon chosen by file type is
            // drawn instead: AUDIO gets the music icon, and FILE and every other type get the file
            // icon, scaled Inside at the error icon size.
            MediaImage(
                model = mediaItem.uri,
                modifier = Modifier.fillMaxSize().clip(shape),
                contentScale = ContentScale.Crop,
                error = { _, _ ->
                    val errorPainter = when (mediaItem.fileType) {
                        FileType.AUDIO -> painterResource(DrawableResources.ic_music)
                        FileType.FILE -> painterResource(DrawableResources.ic_file)
                        else -> painterResource(DrawableResources.ic_file)
                    }
                    Image(
                        painter = errorPainter,
                        contentDescription = "Error Image",
                        modifier = Modifier.size(ThemeDimens.current.iconSizeError),
                        contentScale = ContentScale.Inside,
                    )
                },
            )
            // A gradient from transparent to the scrim colour along the bottom edge keeps the
            // white size text readable on light images.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.overlayHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colorScheme.background.copy(alpha = 0f),
                                MaterialTheme.colorScheme.scrim,
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
            // The play overlay is added only for VIDEO; other types show just the thumbnail.
            if (mediaItem.fileType == FileType.VIDEO) {
                ResourceImage(
                    DrawableResources.ic_video_icon,
                    Modifier.size(ThemeDimens.current.iconSizeMedium).align(Alignment.Center),
                )
            }
            Row(
                modifier = Modifier
                    .padding(start = ThemeDimens.current.spaceSmall, bottom = ThemeDimens.current.spaceSmall)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spaceMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The file size is formatted by formatSize and drawn in a smaller typeface on
                // compact cards.
                AppText(
                    TextModel(
                        text = formatSize(mediaItem.fileSize),
                        typeface = if (isCompact) TextStyle.OVERLINE else TextStyle.CAPTION,
                        color = ColorResources.white,
                    )
                )
            }
            val optionsBottomPadding =
                if (isCompact) ThemeDimens.current.spaceMedium else ThemeDimens.current.spaceSmall
            // The options button sits at the bottom-end corner and only calls optionMenuClick,
            // which the grid maps to ShowImageDetails.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompact) DimenResources.dp_2 else DimenResources.dp_4),
                        bottom = optionsBottomPadding,
                    )
                    .size(ThemeDimens.current.spaceLarge)
                    .align(Alignment.BottomEnd),
            ) {
                ResourceImage(
                    DrawableResources.ic_option_menu,
                    Modifier.size(
                        width = if (isCompact) 2.dp else ThemeDimens.current.spaceMedium,
                        height = if (isCompact) ThemeDimens.current.spaceExtraSmall else ThemeDimens.current.iconSizeSmall,
                    ),
                )
            }
        }
        // The check mark is drawn only when both selection mode is on and the card is selectable.
        // With selectable set to false, selection can still change through the card's tap or long
        // press.
        if (isSelectionMode && selectable) {
            val checkPadding = if (isCompact) ThemeDimens.current.spaceMedium else ThemeDimens.current.spaceSmall
            // A selected item's check mark sits on the image's top-end corner, otherwise inside it
            val checkModifier = if (mediaItem.isSelected) {
                // Each pair of opposite sides is linked to the same anchor line, image.top or
                // image.end, which centres the box on the image's top-end corner point.
                Modifier.padding(checkPadding).constrainAs(check) {
                    top.linkTo(image.top)
                    end.linkTo(image.end)
                    bottom.linkTo(image.top)
                    start.linkTo(image.end)
                }
            } else {
                Modifier.padding(checkPadding).constrainAs(check) {
                    top.linkTo(image.top)
                    end.linkTo(image.end)
                }
            }
            // Clipping to a circle before clickable keeps the touch ripple round. A tap here calls
            // onSelectionUpdated, not the card's onViewClick.
            Box(
                modifier = checkModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The icon shows the selected or unselected state and is larger on non-compact
                // cards.
                ResourceImage(
                    if (mediaItem.isSelected) DrawableResources.ic_check_selected else DrawableResources.ic_check_unslected,
                    Modifier.size(if (isCompact) ThemeDimens.current.iconSizeSmall else ThemeDimens.current.iconSizeLarge),
                )
            }
        }
    }
}
