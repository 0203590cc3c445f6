/*
 * Renders a trash media screen for larger windows: a header app bar, a spacer, then a fixed-column
 * grid of date headers and file tiles, followed by a restore and delete bar while selection mode
 * is on. TrashLTPScreen reads LockedState to configure the header and hands the grid state, list
 * and callbacks to ShowMediaListLTP. ShowMediaListLTP shows a progress placeholder while
 * isInProgress is true and otherwise builds the grid. Each grid entry becomes DateItemLTP for a
 * DateModel or DownloadItemLTP for a FileModel. Nothing here holds selection or favourite state:
 * every tap becomes a LockedAction sent through onEvent, and tiles show only the flags already
 * stored in the items passed in.
 */
package app.trashed.tablet

import app.trash.TrashBottomActionBar as SelectionActionBar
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
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar as EmptyFilePlaceHolder
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.ui.components3.HowToItem as HeaderAction
import app.ui.components3.ScreenSpacer
import app.ui.components3.SelectionCheckBox
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompactWidth as isCompactWindow
import designsystem.R as DesignR
import app.components.AllMediaAppBar
import app.media.util.formatSize
import app.image.transform.ImageLoader as AsyncMediaImage
import app.image.transform.DrawableImage
import app.text.compose.addShowCaseModifier as introShowcase
import app.text.compose.addShowCaseModifiers as showcaseItem
import app.media.model.DateModel
import app.media.model.FileItem
import app.media.model.FileModel
import app.media.model.FileType
import app.media.model.SizeCategory
import resources.R as ResourcesR
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import media.locked.LockedState
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as TextCompose
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import theme.AppTheme

/**
 * Draws either a centered progress placeholder or the grid, and then, in selection mode, the
 * action bar after it in the parent layout. Every index sent in an event is the position in
 * mediaList with date rows counted. For example, a file after one date header and two files has
 * index 3.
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
    itemSpacing: Dp,
    columns: Int,
    aspectRatio: Float,
    isItemSelected: Boolean,
    isSelectionMode: Boolean,
    onMediaEvent: (event: MediaListAction) -> Unit,
    onEvent: (event: LockedAction) -> Unit
) {
    // derivedStateOf means readers of firstVisibleIndex recompose only when the first visible
    // index changes, not on every scroll pixel; remember keeps a single derived state for this
    // composition.
    val firstVisibleIndex by remember {
        derivedStateOf { state.firstVisibleItemIndex }
    }

    // While loading, the grid is not composed at all, so no tiles or showcase targets exist until
    // isInProgress turns false.
    if (uiState.isInProgress) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            EmptyFilePlaceHolder()
        }
    } else {
        // The column count is fixed by the caller, and the bottom content padding adds scrollable
        // space after the last row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifier.padding(bottom = AppTheme.dimens.paddingMedium),
            state = state,
            contentPadding = PaddingValues(bottom = AppTheme.dimens.gridBottomPadding),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            // Compose requires item keys to be unique within the grid, so date rows key on their
            // date string and file rows on their id. Any FileItem that is neither a DateModel nor
            // a FileModel makes the cast throw. Date rows span maxLineSpan, for example 4 cells
            // with four columns, so each section starts on a fresh row.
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
                    // When a size category is set, the header shows its localized name instead of
                    // the date; null falls back to item.date. The same label is sent in
                    // OnDateSelectAllClick, so with SizeCategory.LARGE the handler receives the
                    // localized large text rather than the date.
                    if (item is DateModel) {
                        val label = when (item.sizeCategory) {
                            SizeCategory.LARGE -> stringResource(ResourcesR.string.large)
                            SizeCategory.MEDIUM -> stringResource(ResourcesR.string.medium)
                            SizeCategory.SMALL -> stringResource(ResourcesR.string.small)
                            null -> item.date
                        }
                        DateItemLTP(
                            showSelection = isSelectionMode,
                            date = label,
                            selected = item.isAllSelected,
                            onClick = {
                                onEvent(LockedAction.OnDateSelectAllClick(label, item.isAllSelected))
                            }
                        )
                    } else if (item is FileModel) {
                        // Only the first visible item and the second grid entry carry the showcase target
                        val itemModifier = if (firstVisibleIndex != index && index != 1) {
                            Modifier
                        } else {
                            // The scroll target pairs the shared grid state with this entry's
                            // index, so the showcase is given what it needs to scroll the grid to
                            // this tile.
                            Modifier.showcaseItem(
                                showcaseState = showcaseState,
                                showcaseViewData = showcaseViewData,
                                scrollTarget = ScrollTarget.ByLazyGridState(state, index)
                            )
                        }
                        // A tap toggles selection in selection mode and opens the item otherwise.
                        // A long press is the reverse: it opens the item in selection mode and
                        // starts selection otherwise. Each event carries the item's current flag
                        // value, not a new one.
                        DownloadItemLTP(
                            modifier = itemModifier,
                            windowCategory = windowSize.category,
                            aspectRatio = aspectRatio,
                            showPreview = isSelectionMode,
                            mediaItem = item,
                            onViewClick = {
                                if (isSelectionMode) {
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
                }
            }
        }
    }

    // This sits outside the loading branch, so in selection mode the bar is also drawn under the
    // progress placeholder.
    if (isSelectionMode) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // No indexes are passed here; the handler decides which items restore or delete apply
            // to.
            SelectionActionBar(
                0.7f,
                { onEvent(LockedAction.RestoreItems) },
                { onEvent(LockedAction.DeleteItems) }
            )
        }
    }
}

/**
 * This is a ColumnScope extension so the grid can take weight(1f) and fill the height left after
 * the app bar and spacer.
 */
@Composable
fun ColumnScope.TrashLTPScreen(
    showcaseState: ShowcaseState,
    mediaState: LockedState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    columns: Int,
    aspectRatio: Float,
    mediaList: List<FileItem>,
    onMediaEvent: (event: MediaListAction) -> Unit,
    onEvent: (event: LockedAction) -> Unit
) {
    val windowCategory = windowSize.category
    // The header becomes an intro-showcase step only when threeDotShowcaseData is present, taking
    // its index and description from it; otherwise it uses a plain Modifier.
    val headerModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.introShowcase(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData.description,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }

    // maxCount is read from mediaState.mediaList, while the grid below draws the separate
    // mediaList parameter. The extra and close actions are hidden and back is shown, with back
    // presses sent as OnBackPress.
    AllMediaAppBar(
        windowCategory = windowCategory,
        contentModifier = headerModifier,
        showSelectAll = mediaState.isSelectionModeEnabled,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false, showClose = false,
        title = mediaState.title,
        lazyState = gridState,
        count = mediaState.selectionCount,
        paddingValues = PaddingValues(
            start = AppTheme.dimens.headerStartPadding,
            top = AppTheme.dimens.paddingMedium,
            end = AppTheme.dimens.cornerRadius,
            bottom = AppTheme.dimens.paddingMedium
        ),
        showBack = true,
        isTop = true,
        maxCount = mediaState.mediaList.size,
        howTo = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
            // The header action appears only when mediaState.showcaseViewData is non-empty and loading has
            // finished. It is checked against mediaState.showcaseViewData, not mediaList.
            HeaderAction(onClick = { onEvent(LockedAction.ShowIntro) })
        } else {
            null
        },
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(LockedAction.OnBackPress) },
        onEvent = onMediaEvent
    )

    ScreenSpacer()

    // A fixed 3.dp gap is used both between rows and between columns.
    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.screenHorizontalPadding)
            .weight(1f),
        state = gridState,
        uiState = mediaState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        itemSpacing = 3.dp,
        columns = columns,
        aspectRatio = aspectRatio,
        isItemSelected = mediaState.isAllMediaSelected,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        onMediaEvent = onMediaEvent,
        onEvent = onEvent
    )
}

/**
 * A long press on a header always fires onClick, while a short tap fires it only in selection
 * mode. Long-pressing a header outside selection mode therefore still sends OnDateSelectAllClick.
 * The modifier parameter is applied to the text, not to the row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DateItemLTP(
    modifier: Modifier = Modifier,
    showSelection: Boolean,
    date: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimens.paddingMedium)
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (showSelection) {
                        onClick()
                    }
                }
            )
            .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius)),
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        // weight(1f) makes the text take the free width, which pushes the checkbox to the row's
        // end.
        TextCompose(
            textModel = TextModel(
                text = date,
                typeface = TextStyleType.H6,
                style = FontWeightType.BOLD
            ),
            modifier = modifier.weight(1f)
        )
        ScreenSpacer()
        // The checkbox appears only in selection mode, and toggling it calls the same onClick as
        // the row.
        if (showSelection) {
            SelectionCheckBox(Modifier, selected) {
                onClick()
            }
        }
    }
}

/**
 * Draws one file tile at a fixed aspect ratio. ConstraintLayout is used so the check badge can be
 * positioned against the corner of the content box. The modifier parameter goes on the inner
 * content box, so a showcase target covers the image area inside any selection inset.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DownloadItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    showPreview: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
    mediaItem: FileModel,
    isLongPressSelected: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // A tile counts as compact when the window is compact or the ratio is exactly 1f, so square
    // tiles on a wide window also take this branch.
    val useCompactSizes = isCompactWindow(windowCategory) || aspectRatio == 1f
    // A selected tile insets its content by itemInset, so the gray card background shows as a
    // frame around the image; an unselected tile fills edge to edge.
    val contentPadding = if (mediaItem.isSelected) {
        if (useCompactSizes) AppTheme.dimens.itemInset else AppTheme.dimens.itemInset
    } else {
        0.dp
    }

    // The click handler is placed before the padding, so the inset frame of a selected tile still
    // responds to taps and long presses.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(ResourcesR.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(contentPadding)
    ) {
        // There are two references: the content box and the check badge, which is constrained
        // relative to it.
        val (content, check) = createRefs()

        Box(
            modifier = modifier
                .constrainAs(content) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .clip(shape)
        ) {
            // Loads mediaItem.uri cropped to fill the tile. On error it shows a music icon for
            // AUDIO and a file icon for every other type, including VIDEO.
            AsyncMediaImage(
                model = mediaItem.uri,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
                error = { _, _ ->
                    val painter = when (mediaItem.fileType) {
                        FileType.AUDIO -> painterResource(DesignR.drawable.ic_music)
                        FileType.FILE -> painterResource(DesignR.drawable.ic_file)
                        else -> painterResource(DesignR.drawable.ic_file)
                    }
                    Image(
                        painter = painter,
                        contentDescription = "Error Image",
                        modifier = Modifier.size(AppTheme.dimens.errorIconSize),
                        contentScale = ContentScale.Inside
                    )
                }
            )

            // Gradient behind the caption so the white text stays readable
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.gradientHeight)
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

            // Video tiles get a centered play-style overlay on top of the thumbnail and gradient.
            if (mediaItem.fileType == FileType.VIDEO) {
                DrawableImage(
                    DesignR.drawable.ic_video_icon,
                    Modifier
                        .size(AppTheme.dimens.videoIconSize)
                        .align(Alignment.Center)
                )
            }

            // The formatted file size sits at the bottom start, over the gradient.
            Row(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.paddingMedium,
                        bottom = AppTheme.dimens.infoBottomPadding
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.iconSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextCompose(
                    textModel = TextModel(
                        text = formatSize(mediaItem.fileSize),
                        typeface = TextStyleType.CAPTION,
                        color = ResourcesR.color.white
                    )
                )
            }

            val menuBottomPadding =
                if (useCompactSizes) AppTheme.dimens.paddingMedium else AppTheme.dimens.paddingMedium
            val menuEndPadding =
                if (useCompactSizes) AppTheme.dimens.iconSpacing else AppTheme.dimens.iconSpacing
            // The options button sits at the bottom end and invokes optionMenuClick, which
            // ShowMediaListLTP maps to ShowImageDetails.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = menuEndPadding, bottom = menuBottomPadding)
                    .size(AppTheme.dimens.itemInset)
                    .align(Alignment.BottomEnd)
            ) {
                val iconWidth =
                    if (useCompactSizes) AppTheme.dimens.iconSpacing else AppTheme.dimens.iconSpacing
                val iconHeight =
                    if (useCompactSizes) AppTheme.dimens.optionIconHeight else AppTheme.dimens.optionIconHeight
                DrawableImage(
                    DesignR.drawable.ic_option_menu,
                    Modifier.size(width = iconWidth, height = iconHeight)
                )
            }
        }

        // The badge is shown only when showPreview is set, which happens in selection mode, and
        // isLongPressSelected is true (its default).
        if (showPreview && isLongPressSelected) {
            val checkPadding =
                if (useCompactSizes) AppTheme.dimens.paddingMedium else AppTheme.dimens.paddingMedium
            val checkModifier = Modifier.padding(checkPadding)
            // A selected item centers the check on the top-start corner, otherwise it sits inside it
            Box(
                modifier = (
                    if (mediaItem.isSelected) {
                        // Linking start and end both to content.start, and top and bottom both to
                        // content.top, centers the badge on that corner point. Half of it
                        // therefore lies over the inset frame.
                        checkModifier.constrainAs(check) {
                            start.linkTo(content.start)
                            top.linkTo(content.top)
                            end.linkTo(content.start)
                            bottom.linkTo(content.top)
                        }
                    } else {
                        checkModifier.constrainAs(check) {
                            start.linkTo(content.start)
                            top.linkTo(content.top)
                        }
                    }
                    )
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // Shows the selected or unselected drawable from mediaItem.isSelected. The
                // circular clickable area calls onSelectionUpdated, which ShowMediaListLTP maps to
                // OnItemSelected.
                DrawableImage(
                    if (mediaItem.isSelected) DesignR.drawable.ic_check_selected else DesignR.drawable.ic_check_unslected,
                    Modifier.size(
                        if (useCompactSizes) AppTheme.dimens.checkIconSize else AppTheme.dimens.checkIconSize
                    )
                )
            }
        }
    }
}
