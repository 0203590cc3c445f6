/*
 * Draws a screen of media items as a horizontally scrolling grid, with an app bar above it and an
 * action bar that appears in selection mode. LockedLTLScreen builds the app bar from LockedState
 * and hands the list, grid state and callbacks to ShowMediaListLTL. ShowMediaListLTL shows a
 * spinner while loading, and otherwise lays out DateModel headers as full-column cells and
 * FileModel items as tiles. Header and tile composables only report taps, long presses and
 * checkbox clicks as LockedAction or MediaListAction events. Selection and favourite state is read
 * from the models, so it only changes when the caller sends a new list or state.
 */
package tablet

import app.components.AllMediaAppBar as mediaAppBar
import app.preview.BottomActionBarHorizontal
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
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
import com.zalrozo.beam.melnolia.presentation.home.CircularProgressBar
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
import app.media.util.formatSize
import media.locked.LockedState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifiers as addShowCaseItemModifier
import app.text.compose.addShowCaseModifier
import app.melnolia.DrawableResources
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import app.ui.components3.HorizontalSpacer as FlexibleSpacer
import app.ui.components3.HowToItem as MenuAction
import app.ui.components3.SelectionCheckBox
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isMobile
import app.ui.image.ResourceImage
import app.image.transform.ImageLoader as UriImage

/**
 * Must be called inside a Column, because the grid below takes the leftover height through
 * weight(1f) after the app bar is measured.
 */
@Composable
fun ColumnScope.LockedLTLScreen(
    showcaseState: ShowcaseState,
    mediaState: LockedState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    rowCount: Int,
    fraction: Float,
    mediaList: List<FileItem>,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    // The window category is read once and passed to the app bar. The full windowSize goes to the
    // grid, which passes its category on to each tile.
    val category = windowSize.category
    // Showcase highlighting is added to the app bar only while the state carries three-dot
    // showcase data. Otherwise a plain Modifier keeps the bar unchanged.
    val appBarModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData.description,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    // Start, end and vertical padding come from separate theme values, so the app bar content can
    // be inset unevenly on each side.
    val contentPadding = PaddingValues(
        start = ThemeDimens.current.headerStartPadding,
        end = ThemeDimens.current.cornerRadius,
        top = ThemeDimens.current.paddingSmall,
        bottom = ThemeDimens.current.paddingSmall,
    )
    // The intro action is offered only when there is at least one item and nothing is loading. In
    // every other case null is passed as howTo.
    val menuAction = if (mediaState.mediaList.isNotEmpty() && !mediaState.isInProgress) {
        MenuAction(onClick = { onEvent(LockedAction.ShowIntro) })
    } else {
        null
    }

    // The selection count, the list size as maxCount, and the selected size as subtitle all come
    // from LockedState. The same gridState drives both the bar and the grid, so the bar can react
    // to scrolling.
    mediaAppBar(
        windowCategory = category,
        contentModifier = appBarModifier,
        showSelectAll = mediaState.isSelectionModeEnabled,
        showAction = mediaState.isAllMediaSelected,
        showExtra = false, showBack = true, showClose = false,
        title = mediaState.title,
        lazyState = gridState,
        count = mediaState.selectionCount,
        paddingValues = contentPadding,
        isTop = true,
        howTo = menuAction,
        maxCount = mediaState.mediaList.size,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(LockedAction.OnBackPress) },
        onEvent = onMediaEvent,
    )

    // The same gridState is shared with the app bar, and weight(1f) makes the grid fill the
    // remaining column height.
    ShowMediaListLTL(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.current.horizontalPadding)
            .weight(1f),
        state = gridState,
        uiState = mediaState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        rowCount = rowCount,
        fraction = fraction,
        isSelectAllEnabled = mediaState.isAllMediaSelected,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        onMediaEvent = onMediaEvent,
        onEvent = onEvent,
    )
}

/**
 * Renders the list as a LazyHorizontalGrid with rowCount rows, turning each tap, long press and
 * checkbox click into an event that carries the item index.
 */
@Composable
fun ShowMediaListLTL(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    uiState: LockedState,
    mediaList: List<FileItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    rowCount: Int,
    fraction: Float,
    isSelectAllEnabled: Boolean,
    isSelectionMode: Boolean,
    onMediaEvent: (MediaListAction) -> Unit,
    onEvent: (LockedAction) -> Unit,
) {
    // derivedStateOf wraps the first visible index, so readers of firstVisibleIndex are
    // invalidated only when that index changes, not on every scroll offset change.
    val firstVisibleIndex by remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }

    // While loading, only a centered spinner is shown, and the grid and action bar are not
    // composed at all.
    if (uiState.isInProgress) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressBar()
        }
    } else {
        // Bottom-center alignment pins the selection action bar to the bottom edge. Because it is
        // drawn after the grid, it sits on top of the grid.
        Box(modifier = Modifier, contentAlignment = Alignment.BottomCenter) {
            LazyHorizontalGrid(
                rows = GridCells.Fixed(rowCount),
                modifier = modifier
                    .fillMaxSize()
                    .padding(bottom = ThemeDimens.current.paddingSmall),
                state = state,
                contentPadding = PaddingValues(horizontal = ThemeDimens.current.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalArrangement = Arrangement.spacedBy(spacing),
            ) {
                // Keys must be unique across the whole list, so each key starts with the item's
                // position and then holds the header date or the file name.
                // Every item must be a DateModel or a FileModel, because anything else fails the
                // cast here before the when below is reached.
                itemsIndexed(
                    items = mediaList,
                    key = { index, item ->
                        "$index:" + (if (item is DateModel) item.date else (item as FileModel).name)
                    },
                    span = { _, item ->
                        // Date headers take the whole column
                        if (item is DateModel) GridItemSpan(rowCount) else GridItemSpan(1)
                    },
                ) { index, item ->
                    if (index < mediaList.size) {
                        // Only DateModel and FileModel produce content. Any other item matches the
                        // empty else branch and leaves an empty cell.
                        when (item) {
                            is DateModel -> {
                                // A header with a size category shows a localized size label
                                // instead of its date. For example, SizeCategory.MEDIUM shows the
                                // medium string, and a null category shows item.date unchanged.
                                val date = when (item.sizeCategory) {
                                    SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                                    SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                                    SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                                    null -> item.date
                                }
                                // The label shown is also the value sent in OnDateSelectAllClick.
                                // For size-grouped headers, the event therefore carries the
                                // localized label, not item.date.
                                DateItemHorizontalLML(
                                    selected = isSelectionMode,
                                    date = date,
                                    enabled = item.isAllSelected,
                                    onClick = { onEvent(LockedAction.OnDateSelectAllClick(date, item.isAllSelected)) },
                                )
                            }

                            is FileModel -> {
                                // The showcase targets the first visible item and the item at index 1
                                val itemModifier = if (firstVisibleIndex == index || index == 1) {
                                    // The scroll target pairs the shared grid state with this
                                    // item's index, so the showcase can scroll to the item. If the
                                    // list starts with a header, index 0 never gets this modifier,
                                    // but index 1 still does whenever it is a file.
                                    Modifier.addShowCaseItemModifier(
                                        showcaseState = showcaseState,
                                        showcaseViewData = showcaseViewData,
                                        scrollTarget = ScrollTarget.ByLazyGridState(state, index),
                                    )
                                } else {
                                    Modifier
                                }
                                // Every callback captures this item's index and model, so the
                                // events refer to the item's position in mediaList.
                                DownloadItemLML(
                                    modifier = itemModifier,
                                    windowCategory = windowSize.category,
                                    fraction = fraction,
                                    enabled = isSelectionMode,
                                    mediaItem = item,
                                    onViewClick = {
                                        if (isSelectionMode) {
                                            // In selection mode a tap toggles selection and sends
                                            // the item's current isSelected value along with its
                                            // index.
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
                                            // In selection mode the gestures are swapped: a long
                                            // press opens the item, and a tap selects it.
                                            onEvent(LockedAction.ViewItem(item))
                                        } else {
                                            // Outside selection mode a long press sends
                                            // OnItemLongClick with the index and current selection
                                            // flag, and a tap views the item.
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
            // The action bar exists only in selection mode, and the parent Box keeps it at the
            // bottom.
            if (isSelectionMode) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every action from the bar is forwarded unchanged to onMediaEvent.
                    BottomActionBarHorizontal(false, false, 0.7f) { onMediaEvent(it) }
                }
            }
        }
    }
}

/**
 * Draws a date or size header that fills its grid cell. A long press always sends onClick, while a
 * plain tap sends it only in selection mode.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DateItemHorizontalLML(
    modifier: Modifier = Modifier,
    selected: Boolean,
    date: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The click handler is added before clip and background, so the whole cell reacts to input.
    // The modifier parameter is applied to the text, not to this Column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (selected) {
                        // Outside selection mode a tap is ignored, so selecting a whole group
                        // there needs a long press.
                        onClick()
                    }
                },
            )
            .clip(RoundedCornerShape(ThemeDimens.current.cornerRadius))
            .background(colorResource(ColorValueResources.blue_opt_20)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComposeText(
            TextModel(text = date, typeface = TextStyleType.H6, style = FontWeightType.BOLD),
            modifier.padding(horizontal = ThemeDimens.current.horizontalPadding),
        )
        FlexibleSpacer(false)
        if (selected) {
            // The checkbox shows whether the whole group is selected, and tapping it sends the
            // same onClick as the header.
            SelectionCheckBox(Modifier, enabled) { onClick() }
        }
    }
}

/**
 * Draws one media tile: a cropped preview with a gradient, the file size, an option button, an
 * optional video badge and a selection check.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DownloadItemLML(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    fraction: Float = 1f,
    enabled: Boolean = false,
    border: RoundedCornerShape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
    mediaItem: FileModel,
    selected: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // Both layouts currently use the same dimensions
    val isMobile = windowCategory.isMobile() || fraction == 1f
    // A selected tile is inset by sizeMedium on every side. The grey background then shows as a
    // frame around the smaller content, while unselected tiles use no inset.
    val selectionPadding = if (mediaItem.isSelected) {
        if (isMobile) ThemeDimens.current.sizeMedium else ThemeDimens.current.sizeMedium
    } else {
        0.dp
    }

    // aspectRatio(fraction) sets width divided by height, so 1f gives a square and 0.5f gives a
    // tile twice as tall as it is wide. Padding comes last in the chain, so the background and
    // click area keep the full tile size while the content shrinks.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(fraction)
            .clip(border)
            .background(colorResource(ColorValueResources.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(selectionPadding),
    ) {
        // One reference anchors the preview box, and the other anchors the selection check
        // relative to that box.
        val (imageRef, checkRef) = createRefs()

        // The caller's modifier, such as the showcase highlight, goes on this inner box, not on
        // the outer layout. Linking all four edges to the parent centers the box.
        Box(
            modifier = modifier
                .constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(border),
        ) {
            // The trailing lambda ignores both of its arguments and draws an icon chosen by file
            // type, scaled with Inside at errorIconSize.
            UriImage(
                mediaItem.uri,
                Modifier
                    .fillMaxSize()
                    .clip(border),
                contentScale = ContentScale.Crop,
            ) { _, _ ->
                val errorPainter = when (mediaItem.fileType) {
                    // Audio gets the music icon, and every other type, FILE included, gets the
                    // generic file icon.
                    FileType.AUDIO -> painterResource(DrawableResources.ic_music)
                    FileType.FILE -> painterResource(DrawableResources.ic_file)
                    else -> painterResource(DrawableResources.ic_file)
                }
                Image(
                    painter = errorPainter,
                    contentDescription = "Error Image",
                    modifier = Modifier.size(ThemeDimens.current.errorIconSize),
                    contentScale = ContentScale.Inside,
                )
            }

            // The gradient is drawn after the image and before the size text and option button. It
            // fades from fully transparent at the top to onPrimary at the bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0f),
                                MaterialTheme.colors.onPrimary,
                            )
                        )
                    )
                    .align(Alignment.BottomCenter),
            )

            // Only videos get the centered video badge on top of the preview.
            if (mediaItem.fileType == FileType.VIDEO) {
                ResourceImage(
                    DrawableResources.ic_video_icon,
                    Modifier
                        .size(ThemeDimens.current.videoIconSize)
                        .align(Alignment.Center),
                )
            }

            // The Row is anchored bottom-start inside the gradient and shows the file size as
            // formatted by formatSize.
            Row(
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.current.paddingSmall,
                        bottom = ThemeDimens.current.paddingSmall,
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ComposeText(
                    TextModel(
                        text = formatSize(mediaItem.fileSize),
                        typeface = TextStyleType.CAPTION,
                        color = ColorValueResources.white,
                    )
                )
            }

            val bottomPadding = if (isMobile) ThemeDimens.current.paddingSmall else ThemeDimens.current.paddingSmall
            val endPadding = if (isMobile) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingSmall
            // The option button sits at bottom-end and calls optionMenuClick directly. Its touch
            // area is fixed at sizeMedium.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = endPadding, bottom = bottomPadding)
                    .size(ThemeDimens.current.sizeMedium)
                    .align(Alignment.BottomEnd),
            ) {
                val iconWidth = if (isMobile) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingSmall
                val iconHeight =
                    if (isMobile) ThemeDimens.current.optionIconHeight else ThemeDimens.current.optionIconHeight
                ResourceImage(
                    DrawableResources.ic_option_menu,
                    Modifier.size(iconWidth, iconHeight),
                )
            }
        }

        // The check is drawn only in selection mode (enabled) while selected is true. The grid
        // never passes selected, so it keeps its default of true.
        if (enabled && selected) {
            val checkPadding = if (isMobile) ThemeDimens.current.paddingSmall else ThemeDimens.current.paddingSmall
            var checkModifier: Modifier = Modifier.padding(checkPadding)
            // In both cases padding comes before constrainAs, so the padding is part of the
            // constrained box.
            if (mediaItem.isSelected) {
                // Centered on the top-end corner of the image
                checkModifier = checkModifier.constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                    bottom.linkTo(imageRef.top)
                    start.linkTo(imageRef.end)
                }
            }
            // An unselected check is tied only to the image's top and end, so it sits inside the
            // top-end corner. The clip before clickable makes the tap area a circle.
            Box(
                modifier = (
                    if (!mediaItem.isSelected) {
                        checkModifier.constrainAs(checkRef) {
                            top.linkTo(imageRef.top)
                            end.linkTo(imageRef.end)
                        }
                    } else {
                        checkModifier
                    }
                    )
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() },
            ) {
                // The icon follows the model's isSelected flag. Tapping only calls
                // onSelectionUpdated, so the icon changes once the caller sends an updated item.
                val checkIcon = if (mediaItem.isSelected) {
                    DrawableResources.ic_check_selected
                } else {
                    DrawableResources.ic_check_unslected
                }
                // checkIconSize sets the check icon's size, applied through Modifier.size.
                val checkSize = if (isMobile) ThemeDimens.current.checkIconSize else ThemeDimens.current.checkIconSize
                ResourceImage(checkIcon, Modifier.size(checkSize))
            }
        }
    }
}
