/*
 * Renders the tablet version of the locked media screen: a header bar, then a fixed-column lazy
 * grid of group headers and media tiles, with a selection action bar under the grid while
 * selection mode is on. LockedLTPScreen reads everything from LockedState and hands it down to
 * ShowMediaListLTP, which draws each grid entry through DateItemLTP or DownloadItemLTP. Nothing
 * here holds state of its own. Every tap, long press and checkbox change is sent back as a
 * LockedAction or MediaListAction, so the caller must update LockedState before the UI changes.
 * Showcase modifiers are attached to the header title and to selected grid tiles.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package tablet

import app.components.AllMediaAppBar as ScreenHeader
import app.preview.BottomActionBar as MediaSelectionBar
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar as LoadingView
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.media.model.DateModel
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.FileType
import app.media.model.SizeCategory
import app.media.util.formatSize as formatFileSize
import media.locked.LockedState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifiers as addGridShowCaseModifiers
import app.text.compose.addShowCaseModifier
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import app.ui.components3.HowToItem as HeaderActionItem
import app.ui.components3.HorizontalSpacer
import app.ui.components3.SelectAll
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isExpanded
import app.ui.image.ResourceImage as ImageIcon
import app.image.transform.ImageLoader as loadImageWithCallbacks

/**
 * Builds the header and the grid inside the caller's Column. The grid takes weight(1f), so it
 * fills the height left below the header. The selection bar that ShowMediaListLTP emits afterwards
 * keeps its natural height at the bottom.
 */
@Composable
fun ColumnScope.LockedLTPScreen(
    showcaseState: ShowcaseState,
    mediaState: LockedState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    columns: Int,
    aspectRatio: Float,
    mediaList: List<FileItem>,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit
) {
    val windowCategory = windowSize.category

    // The title gets a showcase step only when the state carries data for one; otherwise the bare
    // Modifier leaves the header title unchanged.
    val titleShowcase = mediaState.threeDotShowcaseData
    val titleModifier = if (titleShowcase != null) {
        Modifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = titleShowcase.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = titleShowcase.description,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }

    // The header action that sends ShowIntro appears only when there are showcase steps and
    // nothing is loading, so it is hidden while the spinner replaces the grid.
    val actionItem = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
        HeaderActionItem(onClick = { onEvent(LockedAction.ShowIntro) })
    } else {
        null
    }

    // Selection flags, the selected count and the size subtitle come straight from LockedState.
    // maxCount uses the state's own list rather than the mediaList parameter.
    ScreenHeader(
        windowCategory = windowCategory,
        contentModifier = titleModifier,
        showSelectAll = mediaState.isSelectionModeEnabled,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false, showBack = true, showClose = false,
        title = mediaState.title,
        lazyState = gridState,
        count = mediaState.selectionCount,
        paddingValues = PaddingValues(
            start = ThemeDimens.dimens.spacingLarge,
            top = ThemeDimens.dimens.spacingSmall,
            end = ThemeDimens.dimens.cornerRadius,
            bottom = ThemeDimens.dimens.spacingSmall
        ),
        isTop = true,
        howTo = actionItem,
        maxCount = mediaState.mediaList.size,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(LockedAction.OnBackPress) },
        onEvent = onMediaEvent
    )

    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dimens.screenPadding)
            .weight(1f),
        state = gridState,
        uiState = mediaState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        columns = columns,
        aspectRatio = aspectRatio,
        isGridView = true,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        onMediaEvent = onMediaEvent,
        onEvent = onEvent
    )
}

/**
 * Shows a centered progress indicator while uiState.isInProgress is set; otherwise it shows the
 * grid. Either way, the selection bar is added after it when isSelectionMode is true. Grid entries
 * are either DateModel headers or FileModel tiles, and other FileItem types draw nothing. Click
 * callbacks capture the entry's index in mediaList, so actions refer to positions in that list,
 * not to item ids.
 */
@Composable
fun ShowMediaListLTP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    uiState: LockedState,
    mediaList: List<FileItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    columns: Int,
    aspectRatio: Float,
    isGridView: Boolean,
    isSelectionMode: Boolean,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit
) {
    // derivedStateOf only reports a change when the first visible index changes, so tiles
    // recompose on that change, not on every scroll pixel.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    if (uiState.isInProgress) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LoadingView()
        }
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifier.padding(bottom = ThemeDimens.dimens.spacingSmall),
            state = state,
            contentPadding = PaddingValues(bottom = ThemeDimens.dimens.spacingExtraLarge),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // Headers are keyed by their date text and files by their id, so keys stay unique only
            // while dates and ids don't collide. Headers span maxLineSpan to fill a whole row:
            // with columns = 4, a header takes all 4 cells and the next file starts a new row.
            itemsIndexed(
                items = mediaList,
                key = { _, item ->
                    if (item is DateModel) item.date else (item as FileModel).id
                },
                span = { _, item ->
                    if (item is DateModel) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                }
            ) { index, item ->
                if (index < mediaList.size) {
                    when (item) {
                        is DateModel -> {
                            // When items are grouped by size, the header shows a localized size
                            // label; with no size category it falls back to the raw date string.
                            val title = when (item.sizeCategory) {
                                SizeCategory.LARGE -> stringResource(app.resources3.R.string.large)
                                SizeCategory.MEDIUM -> stringResource(app.resources3.R.string.medium)
                                SizeCategory.SMALL -> stringResource(app.resources3.R.string.small)
                                null -> item.date
                            }
                            // The label sent with OnDateSelectAllClick is the displayed title, so
                            // for size groups the handler gets the localized label, not item.date.
                            DateItemLTP(
                                isSelectionMode = isSelectionMode,
                                date = title,
                                isSelected = item.isAllSelected,
                                onClick = {
                                    onEvent(LockedAction.OnDateSelectAllClick(title, item.isAllSelected))
                                }
                            )
                        }

                        is FileModel -> {
                            // The showcase is attached to the first visible item and to the item at index 1
                            val itemModifier = if (firstVisibleIndex != index && index != 1) {
                                Modifier
                            } else {
                                // Only composed tiles can carry a showcase, and a lazy grid
                                // composes only visible ones. Example: list [header, file, file,
                                // …] scrolled to the top gives firstVisibleIndex 0, a header, so
                                // only the file at index 1 is marked. Once scrolled far down,
                                // index 1 is no longer composed. ScrollTarget gives the showcase
                                // the grid state and index so it can bring that tile into view.
                                Modifier.addGridShowCaseModifiers(
                                    showcaseState = showcaseState,
                                    showcaseViewData = showcaseViewData,
                                    scrollTarget = ScrollTarget.ByLazyGridState(state, index)
                                )
                            }
                            DownloadItemLTP(
                                modifier = itemModifier,
                                windowCategory = windowSize.category,
                                aspectRatio = aspectRatio,
                                selectionMode = isSelectionMode,
                                mediaItem = item,
                                onViewClick = {
                                    if (isSelectionMode) {
                                        // In selection mode a tap reports the index and the
                                        // current selected flag; outside it a tap opens the item.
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
                                        // The long-press roles are the reverse of tap: in
                                        // selection mode it opens the item, otherwise it sends
                                        // OnItemLongClick with the index and current selected
                                        // flag.
                                        onEvent(LockedAction.ViewItem(item))
                                    } else {
                                        onEvent(LockedAction.OnItemLongClick(index, item.isSelected))
                                    }
                                },
                                onSelectionUpdated = {
                                    onEvent(LockedAction.OnItemSelected(index, item.isSelected))
                                },
                                optionMenuClick = {
                                    onEvent(LockedAction.ShowImageDetails(item))
                                }
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // The Row is emitted into the caller's layout after the grid, so it sits below it. It is shown
    // only in selection mode, and every action from the bar is forwarded unchanged to
    // onMediaEvent.
    if (isSelectionMode) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            MediaSelectionBar(false, false, 0.7f) { onMediaEvent(it) }
        }
    }
}

/**
 * Draws a full-width group header with a bold label. In selection mode it also shows a SelectAll
 * control at the end that reflects isSelected.
 */
@Composable
fun DateItemLTP(
    modifier: Modifier = Modifier,
    isSelectionMode: Boolean,
    date: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemeDimens.dimens.spacingSmall)
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (isSelectionMode) {
                        onClick()
                    }
                }
            )
            .clip(RoundedCornerShape(ThemeDimens.dimens.cornerRadius)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the label all width not used by the spacer and checkbox, which pushes
        // SelectAll to the row's end.
        ComposeText(
            TextModel(date, TextStyleType.H6, FontWeightType.BOLD),
            modifier.weight(1f)
        )
        HorizontalSpacer()
        if (isSelectionMode) {
            SelectAll(Modifier, isSelected, { onClick() })
        }
    }
}

/**
 * Draws one media tile as a ConstraintLayout. It holds an image area with a bottom gradient, a
 * size caption, an options button and, for videos, a centered video icon. In selection mode a
 * circular check icon is constrained to the image's top-end corner. The modifier parameter is
 * applied to the inner image Box, not to the whole tile, so a showcase passed in highlights the
 * image area.
 */
@Composable
fun DownloadItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    selectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
    mediaItem: FileModel,
    showCheckbox: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // A tile counts as large on an expanded window or at a square aspect ratio (1f), whatever the
    // window size.
    val isLargeItem = windowCategory.isExpanded() || aspectRatio == 1f

    // A selected tile insets its content by spacingMedium. This shrinks the image inside the card
    // so a gray border shows; unselected tiles use 0.dp.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isLargeItem) ThemeDimens.dimens.spacingMedium else ThemeDimens.dimens.spacingMedium
    } else {
        0.dp
    }

    // clip, background and combinedClickable come before padding. The gray background and the
    // click area therefore cover the full card, including the inset shown on selected tiles.
    val contentModifier = Modifier
        .fillMaxSize()
        .aspectRatio(aspectRatio)
        .clip(shape)
        .background(colorResource(app.resources3.R.color.gray_card_backgrund))
        .combinedClickable(
            onLongClick = { onLongPress() },
            onClick = { onViewClick() }
        )
        .padding(selectedPadding)

    ConstraintLayout(modifier = contentModifier) {
        // imageRef is the image Box; checkRef is the check icon positioned against it.
        val (imageRef, checkRef) = createRefs()

        // Linking all four edges to the parent makes the image Box fill the padded layout area.
        Box(
            modifier = modifier
                .constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(shape)
        ) {
            // The image is cropped to fill the tile. If loading fails, a smaller icon based on
            // file type is drawn instead: a music note for AUDIO, and the file icon for FILE and
            // every other type.
            loadImageWithCallbacks(
                model = mediaItem.uri,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
                error = { _, _ ->
                    val painter = when (mediaItem.fileType) {
                        FileType.AUDIO -> painterResource(app.melnolia.R.drawable.ic_music)
                        FileType.FILE -> painterResource(app.melnolia.R.drawable.ic_file)
                        else -> painterResource(app.melnolia.R.drawable.ic_file)
                    }
                    Image(
                        painter = painter,
                        contentDescription = "Error Image",
                        modifier = Modifier.size(ThemeDimens.dimens.errorIconSize),
                        contentScale = ContentScale.Inside
                    )
                }
            )

            // Drawn after the image, so the gradient lies over its bottom edge and under the
            // caption and menu button declared later. It runs from transparent at the top to
            // onPrimary at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dimens.gradientHeight)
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

            // The video icon is drawn only for VIDEO files, centered over the image.
            if (mediaItem.fileType == FileType.VIDEO) {
                ImageIcon(
                    app.melnolia.R.drawable.ic_video_icon,
                    Modifier
                        .size(ThemeDimens.dimens.videoIconSize)
                        .align(Alignment.Center)
                )
            }

            // The caption at the bottom-start corner shows the file size, formatted by
            // formatFileSize from mediaItem.fileSize, in white caption text.
            Row(
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dimens.spacingSmall,
                        bottom = ThemeDimens.dimens.spacingTiny
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.rowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeText(
                    TextModel(
                        text = formatFileSize(mediaItem.fileSize),
                        typeface = TextStyleType.CAPTION,
                        color = app.resources3.R.color.white
                    )
                )
            }

            val menuBottomPadding =
                if (isLargeItem) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall
            val menuEndPadding =
                if (isLargeItem) ThemeDimens.dimens.rowSpacing else ThemeDimens.dimens.rowSpacing
            // The options button sits at the bottom-end corner and calls optionMenuClick. The
            // caller maps this to ShowImageDetails, separate from the tile's own click handling.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = menuEndPadding, bottom = menuBottomPadding)
                    .size(ThemeDimens.dimens.spacingMedium)
                    .align(Alignment.BottomEnd)
            ) {
                val iconWidth =
                    if (isLargeItem) ThemeDimens.dimens.rowSpacing else ThemeDimens.dimens.rowSpacing
                val iconHeight =
                    if (isLargeItem) ThemeDimens.dimens.menuIconHeight else ThemeDimens.dimens.menuIconHeight
                ImageIcon(app.melnolia.R.drawable.ic_option_menu, Modifier.size(iconWidth, iconHeight))
            }
        }

        // The check icon appears only when the grid is in selection mode and showCheckbox is true
        // (the default).
        if (selectionMode && showCheckbox) {
            val checkPadding =
                if (isLargeItem) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall
            val paddedModifier = Modifier.padding(checkPadding)
            // A selected item centers the check icon on the image's top-end corner,
            // otherwise it sits inside that corner
            val checkModifier = if (mediaItem.isSelected) {
                // Linking top and bottom both to imageRef.top, and start and end both to
                // imageRef.end, places the icon's center on that corner.
                paddedModifier.constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                    bottom.linkTo(imageRef.top)
                    start.linkTo(imageRef.end)
                }
            } else {
                paddedModifier.constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                }
            }
            // The check is a sibling declared after the image Box, so it draws above it. Its own
            // clickable calls onSelectionUpdated, independent of the tile's tap and long-press
            // handlers.
            Box(
                modifier = checkModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                val checkIcon = if (mediaItem.isSelected) {
                    app.melnolia.R.drawable.ic_check_selected
                } else {
                    app.melnolia.R.drawable.ic_check_unslected
                }
                val checkSize =
                    if (isLargeItem) ThemeDimens.dimens.checkIconSize else ThemeDimens.dimens.checkIconSize
                ImageIcon(checkIcon, Modifier.size(checkSize))
            }
        }
    }
}
