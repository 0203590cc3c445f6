/*
 * Builds a Compose media-list screen: a toolbar with an optional showcase highlight and tips
 * action, an optional tab row, and a lazy grid that mixes full-width group headers with media
 * tiles. OtherLMPScreen reads its values from MediaState and passes them to ShowMediaListLMP,
 * which renders each grid entry and adds a bottom bar while selection is on. MediaItemLMP draws a
 * single tile. None of these functions change state themselves: toolbar and item clicks become
 * MediaListEvent values sent to onEvent, and tab clicks go to onTabClick, so the caller must
 * supply new state to change what is shown. The toolbar and grid share one LazyGridState, and
 * showcase steps scroll through it.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package lantaza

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import theme.AppTheme
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.tutorial2.DividerLine as AppDivider
import app.media7.MediaType2 as MediaCategory
import app.ui.components3.HowToItem as ToolbarAction
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import app.grid3.DateItemLMP as GroupHeader
import app.image.transform.ImageLoader as MediaImage
import app.image.transform.ImageLoader as MediaImageWithFallback
import app.media.model.SizeCategory as GroupSize
import app.media.model.MediaSelection as MediaGroup
import app.media.model.GridItem as MediaListItem
import app.preview.BottomActionBar as SelectionBottomBar
import app.allmedia.AllMediaState as MediaState
import app.compose.text.ComposeText as AppText
import download.tabs.DownloadTabs as MediaTabs
import app.compose.text.styledTextModel as TextData
import app.compose.text.TextTypeface as TextType
import app.components.AllMediaAppBar as MediaToolbar
import app.showcase.ShowcaseContentPosition
import app.showcase.ScrollTarget as ShowcaseScroll
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as showcase
import app.text.compose.addShowCaseModifiers as showcaseItem
import designsystem.R as DesignR
import mediaresources.R as MediaR

/**
 * Lays out the screen from top to bottom inside the caller's Column: toolbar, divider, optional
 * tabs with a second divider, then the grid, which takes the remaining height. It is a ColumnScope
 * extension so the grid can use weight. gridState is shared with the toolbar, so passing a state
 * from outside lets other code observe or drive the same scroll position.
 */
@Composable
fun ColumnScope.OtherLMPScreen(
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    imageCount: Int,
    imageRatio: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<*>,
    onEvent: (MediaListEvent) -> Unit,
    onTabClick: (Int) -> Unit
) {
    // The window category is read once and passed to the toolbar.
    val windowCategory = windowSize.category
    windowSize.category
    // When toolbarShowcase is set, the toolbar becomes a showcase step with that step's index and
    // description, on a black backdrop with skip controls at the bottom. Otherwise the plain
    // Modifier leaves the toolbar out of the tour.
    val toolbarModifier = if (mediaState.toolbarShowcase != null) {
        Modifier.showcase(
            showcaseState = showcaseState,
            index = mediaState.toolbarShowcase!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.toolbarShowcase!!.description,
            contentAlignment = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    // The tips action is only offered while there are tips that have not been seen yet
    val tipsAction = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isTipsSeen) {
        // Tapping the tips action sends ShowIntro and leaves starting the tour to the event
        // handler.
        ToolbarAction(onClick = { onEvent(MediaListEvent.ShowIntro) })
    } else {
        null
    }
    // The toolbar receives the grid state and column count along with the selection count, title
    // and subtitle. The extra action appears only for the MyFolders category. A back press is
    // reported as OnGridClick, not as a dedicated back event.
    MediaToolbar(
        windowCategory = windowCategory,
        contentModifier = toolbarModifier,
        showAction = mediaState.showBottomDivider,
        showSelectAll = mediaState.showSelection,
        showExtra = mediaState.category == MediaCategory.MyFolders,
        showClose = mediaState.showSubTitle,
        showBack = false,
        title = mediaState.title,
        lazyState = gridState,
        maxCount = mediaState.gridColumns,
        paddingValues = PaddingValues(
            AppTheme.dimens.toolbarPaddingStart,
            AppTheme.dimens.paddingMedium,
            AppTheme.dimens.cornerRadius,
            AppTheme.dimens.paddingMedium,
        ),
        isTop = true,
        howTo = tipsAction,
        count = mediaState.selectedCount,
        subtitle = mediaState.subtitle,
        onBackPress = { onEvent(MediaListEvent.OnGridClick) },
        onEvent = onEvent,
    )
    AppDivider()
    // The tab titles come from mediaState.tabs in list order, so an index reported through
    // onTabClick matches a position in that list and in selectedTabIndex.
    if (mediaState.tabs.isNotEmpty()) {
        MediaTabs(
            modifier = Modifier.fillMaxWidth(),
            titles = mediaState.tabs.map { it.title },
            index = mediaState.selectedTabIndex,
            onTabClick = { onTabClick(it) }
        )
        AppDivider()
    }

    // weight(1f) gives the grid whatever height the toolbar and tabs leave over. Items are spaced
    // 3.dp apart both ways.
    ShowMediaListLMP(
        windowSize = windowSize,
        modifier = Modifier.weight(1f),
        state = gridState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        imageCount = imageCount,
        imageRatio = imageRatio,
        showSort = mediaState.showSort,
        showSelection = mediaState.showSelection,
        showBottomSheet = mediaState.showBottomSheet,
        onEvent = onEvent,
    )
}

/**
 * Renders mediaList as a grid in which MediaGroup entries are full-width headers and MediaEntity
 * entries are tiles. Every index in a tile event is a position in mediaList, headers included, not
 * a position among media items only. While showSelection is true, a SelectionBottomBar is emitted
 * after the grid into the same parent layout.
 */
@Composable
fun ShowMediaListLMP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<*>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    imageCount: Int,
    imageRatio: Float,
    showSort: Boolean,
    showSelection: Boolean,
    showBottomSheet: Boolean,
    onEvent: (MediaListEvent) -> Unit
) {
    // Reading the index through derivedStateOf means scrolling within the same first item does not
    // recompose this function. It recomposes only when the first visible index changes.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    // The match is exact, so only a ratio of exactly 1f counts as square.
    val isSquare = imageRatio == 1f

    // Square grids ignore imageCount and fit as many columns as the width allows with a minimum of
    // 80.dp each. For example, 330.dp of usable width with 3.dp spacing gives (330 + 3) / (80 + 3)
    // = 4 columns. Other ratios always use exactly imageCount columns.
    LazyVerticalGrid(
        columns = if (isSquare) GridCells.Adaptive(80.dp) else GridCells.Fixed(imageCount),
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.paddingMedium),
        state = state,
        contentPadding = PaddingValues(
            start = AppTheme.dimens.gridPadding,
            end = AppTheme.dimens.gridPadding,
            bottom = AppTheme.dimens.gridPaddingBottom,
        ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Every element must be a MediaGroup or a MediaEntity, because the key lambda casts
        // anything else to MediaEntity. Keys must be unique across the whole list, so group titles
        // may not repeat or clash with entity ids. Headers span the full row (maxLineSpan) and
        // tiles take one cell.
        itemsIndexed(
            items = mediaList,
            key = { _, item -> if (item is MediaGroup) item.title else (item as MediaEntity).id },
            span = { _, item -> if (item is MediaGroup) GridItemSpan(maxLineSpan) else GridItemSpan(1) },
        ) { index, item ->
            if (index < mediaList.size) {
                when (item) {
                    is MediaGroup -> {
                        // Size groups get a localized label. A group with no size type shows its
                        // own title instead.
                        val title = when (item.type) {
                            GroupSize.LARGE -> stringResource(DesignR.string.large)
                            GroupSize.MEDIUM -> stringResource(DesignR.string.medium)
                            GroupSize.SMALL -> stringResource(DesignR.string.small)
                            null -> item.title
                        }
                        // Tapping a header sends the whole group, which lets the handler select or
                        // clear all of its items.
                        GroupHeader(
                            isSelectionMode = showSelection,
                            title = title,
                            isSelected = item.isAllMediaSelected,
                            onClick = { onEvent(MediaListEvent.OnDateSelectAllClick(item)) },
                        )
                    }

                    is MediaEntity -> {
                        // Only two tiles get the showcase modifier: the one at the first visible
                        // index and the one at index 1. At the top of the list, index 0 is
                        // typically a header, so index 1, the first tile under it, is registered.
                        // After scrolling so that index 40 is first, tile 40 is registered as
                        // well. The scroll target lets the tour bring that index into view.
                        val itemModifier = if (firstVisibleIndex != index && index != 1) {
                            Modifier
                        } else {
                            Modifier.showcaseItem(
                                showcaseState = showcaseState,
                                showcaseViewData = showcaseViewData,
                                scrollTarget = ShowcaseScroll.ByLazyGridState(state, index),
                            )
                        }
                        // Every callback captures this item's grid index and its current flags.
                        MediaItemLMP(
                            modifier = itemModifier,
                            windowCategory = windowSize.category,
                            aspectRatio = imageRatio,
                            isSelectionMode = showSelection,
                            mediaItem = item,
                            onViewClick = {
                                if (showSelection) {
                                    // In selection mode, a tap toggles this item. The event
                                    // carries isSelected as it was before the toggle.
                                    onEvent(MediaListEvent.OnItemSelected(index, item.isSelected))
                                } else {
                                    onEvent(MediaListEvent.ViewItem(item))
                                }
                            },
                            onFavoriteClick = {
                                onEvent(MediaListEvent.OnItemFavourite(index, item.isFavorite))
                            },
                            onLongPress = {
                                if (showSelection) {
                                    // Long press does the opposite of a tap. In selection mode it
                                    // opens the item, and otherwise it sends OnItemLongClick with
                                    // the current selection flag to start selecting.
                                    onEvent(MediaListEvent.ViewItem(item))
                                } else {
                                    onEvent(MediaListEvent.OnItemLongClick(index, item.isSelected))
                                }
                            },
                            onSelectionUpdated = {
                                onEvent(MediaListEvent.OnItemSelected(index, item.isSelected))
                            },
                            optionMenuClick = {
                                onEvent(MediaListEvent.ShowImageDetails(item))
                            },
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    // The bar is emitted only in selection mode, and its events are forwarded unchanged to the
    // same handler.
    if (showSelection) {
        SelectionBottomBar(
            isLockFolderAvailable = showBottomSheet,
            isAtLeastAndroid11 = showSort,
            onEvent = { onEvent(it) },
        )
    }
}

/**
 * Draws one tile whose height follows its width through aspectRatio, for example 100.dp wide at
 * 0.75 gives about 133.dp tall. The image fills the tile, with a bottom gradient, a type/size
 * label and an option button drawn over it. A check mark is added in selection mode. The modifier
 * parameter goes on the inner image box, not the outer tile, so showcase highlights cover the
 * image area.
 */
@Composable
fun MediaItemLMP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
    mediaItem: MediaEntity,
    showCheckBox: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // Square tiles come from the adaptive 80.dp grid and are small, so they use the compact sizes
    // even in a wide window.
    val isCompactLayout = windowCategory.isCompact() || aspectRatio == 1f
    // A selected tile insets its content by this padding, which leaves a band of the gray
    // background visible as a frame. Unselected tiles use no inset.
    val selectionPadding = if (mediaItem.isSelected) {
        if (isCompactLayout) AppTheme.dimens.insetSmall else AppTheme.dimens.insetLarge
    } else {
        0.dp
    }
    // Order matters here. clip comes before background so the gray fill is rounded.
    // combinedClickable comes before padding so the whole tile, including the frame band, responds
    // to taps and long presses.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(DesignR.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(selectionPadding)
    ) {
        // imageRef anchors the check mark, and checkRef is used only in selection mode.
        val (imageRef, checkRef) = createRefs()
        // The box is linked to all four parent edges, so it fills the tile inside the selection
        // inset.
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
            // Both loaders use the item's path, cropped to fill the clipped box.
            MediaImage(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )
            // If the load fails, the error slot shows a music icon for audio and a file icon for
            // anything else. The icon keeps its errorIconSize and ContentScale.Inside never scales
            // it up.
            MediaImageWithFallback(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
                error = { _, _ ->
                    val painter = if (mediaItem.isAudio) {
                        painterResource(MediaR.drawable.ic_music)
                    } else {
                        painterResource(MediaR.drawable.ic_file)
                    }
                    Image(
                        painter = painter,
                        contentDescription = "Error Image",
                        modifier = Modifier.size(AppTheme.dimens.errorIconSize),
                        contentScale = ContentScale.Inside,
                    )
                },
            )
            // The bottom gradient runs from transparent to onPrimary so the label and menu icon
            // stay readable over any image.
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
            if (!isCompactLayout && false) {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.paddingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.paddingSmall)
                ) {
                    MediaImage(
                        model = if (mediaItem.isFavorite) MediaR.drawable.ic_favourite_selected else MediaR.drawable.ic_favourite,
                        modifier = Modifier.size(AppTheme.dimens.iconSize),
                    )
                }
            }
            // Compact tiles use smaller insets for the bottom label row.
            val rowPaddingStart = if (isCompactLayout) AppTheme.dimens.paddingSmall else AppTheme.dimens.paddingMedium
            val rowPaddingBottom = if (isCompactLayout) AppTheme.dimens.paddingSmall else AppTheme.dimens.paddingMedium
            Row(
                modifier = Modifier
                    .padding(start = rowPaddingStart, bottom = rowPaddingBottom)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The play icon appears only for videos, tinted to match the text.
                if (mediaItem.isVideo) {
                    MediaImage(
                        model = MediaR.drawable.ic_play_icon,
                        modifier = Modifier.size(AppTheme.dimens.paddingMedium, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                // Videos show their duration and other media show their formatted size, in a
                // smaller style on compact tiles.
                AppText(
                    TextData(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        style = if (isCompactLayout) TextType.OVERLINE else TextType.CAPTION,
                        color = DesignR.color.white,
                    )
                )
            }
            val menuPaddingBottom = if (isCompactLayout) AppTheme.dimens.paddingSmall else AppTheme.dimens.paddingMedium
            // The option button sits at the bottom end and reports only through optionMenuClick,
            // separate from the tile's own click.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompactLayout) DesignR.dimen.dp_2 else DesignR.dimen.dp_4),
                        bottom = menuPaddingBottom,
                    )
                    .size(AppTheme.dimens.insetLarge)
                    .align(Alignment.BottomEnd),
            ) {
                // The menu icon shrinks to a 2.dp-wide glyph on compact tiles.
                val iconWidth = if (isCompactLayout) 2.dp else AppTheme.dimens.paddingSmall
                val iconHeight = if (isCompactLayout) AppTheme.dimens.insetSmall else AppTheme.dimens.iconSizeSmall
                MediaImage(
                    model = MediaR.drawable.ic_option_menu,
                    modifier = Modifier.size(iconWidth, iconHeight),
                )
            }
        }
        // Callers can hide the check mark with showCheckBox even while selection mode is on.
        if (isSelectionMode && showCheckBox) {
            val checkPadding = if (isCompactLayout) AppTheme.dimens.paddingSmall else AppTheme.dimens.paddingMedium
            var checkModifier = Modifier.padding(checkPadding)
            if (mediaItem.isSelected) {
                // A selected item centers the check mark on the image's top end corner
                checkModifier = checkModifier.constrainAs(checkRef) {
                    // Linking opposite edges to the same anchor line centers the check on that
                    // line. Top and bottom both meet imageRef.top, while start and end both meet
                    // imageRef.end.
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                    bottom.linkTo(imageRef.top)
                    start.linkTo(imageRef.end)
                }
            }
            // Either branch calls constrainAs on checkRef exactly once. An unselected check is
            // linked only by top and end, so it sits inside the image's top end corner, inset by
            // checkPadding.
            val anchoredModifier = if (!mediaItem.isSelected) {
                checkModifier.constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                }
            } else {
                checkModifier
            }
            // The circular hit area toggles selection through onSelectionUpdated, independently of
            // the tile's own tap handler.
            Box(
                modifier = anchoredModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The icon and size follow the selection flag and the compact layout respectively.
                val checkIcon = if (mediaItem.isSelected) MediaR.drawable.ic_check_selected else MediaR.drawable.ic_check_unslected
                val checkSize = if (isCompactLayout) AppTheme.dimens.iconSizeSmall else AppTheme.dimens.iconSize
                MediaImage(
                    model = checkIcon,
                    modifier = Modifier.size(checkSize),
                )
            }
        }
    }
}
