/*
 * Draws a media browsing screen: a header bar, optional tabs, a lazy grid of section headers and
 * media tiles, and a selection action bar at the bottom. MediaLMLScreen reads AllMediaState, sets
 * up the header and tabs, and passes flags on to ShowMediaListLML. ShowMediaListLML lays out the
 * grid and draws each tile with MediaItemLML. Every tap, long press and header click leaves these
 * composables only as a MediaListAction through onEvent, so selection and favourite changes must
 * come back through new state and a new list. One LazyGridState is shared by the header, the grid
 * and the showcase scroll targets.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.media.lmp

import app.components.LoadingIndicator
import app.components.AllMediaAppBar as MediaHeader
import app.preview.BottomActionBar as SelectionActionBar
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
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.media7.ImageModel as GridItem
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.text.compose.addShowCaseModifiers as showcaseTargets
import app.melnolia.DrawableResources
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import app.media7.MediaType2
import app.allmedia.AllMediaState
import app.grid3.DateItemLMP as SectionHeader
import app.ui.components3.HowToItem
import app.ui.components3.SectionDivider as TabsDivider
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import download.tabs.DownloadTabs as MediaTabs
import app.image.transform.ImageLoader as MediaImage

/**
 * Must be called inside a Column, because the grid takes weight(1f) from the ColumnScope receiver.
 * That lets the grid fill whatever height is left below the header and the tabs.
 */
@Composable
fun ColumnScope.MediaLMLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columnCount: Int,
    aspectRatio: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    val windowCategory = windowSize.category
    windowSize.height
    // The header becomes a showcase target only while threeDotShowcaseData is set. The step's
    // index and description decide when the header is highlighted and what text is shown with it.
    val headerModifier = if (mediaState.threeDotShowcaseData != null) {
        val step = mediaState.threeDotShowcaseData!!
        Modifier.showcaseTarget(
            showcaseState = showcaseState,
            index = step.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = step.description,
            contentAlignment = ShowcaseContentPosition.TOP_LEFT,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    val isSelectionMode = mediaState.isSelectionModeEnabled
    val dimens = ThemeDimens.dimens
    // The four-argument PaddingValues sets start, top, end and bottom in that order. Here the end
    // side uses cornerRadius rather than a spacing value.
    val contentPadding = PaddingValues(dimens.spacingMd, dimens.spacingSm, dimens.cornerRadius, dimens.spacingSm)
    val isMyFolders = mediaState.folderType == MediaType2.MyFolders
    // The help entry is offered only when there are showcase steps and loading has finished
    val howToItem = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
        HowToItem(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }
    // The header gets the same LazyGridState as the grid, plus selectionCount and gridSize as
    // count and maxCount. While loading, showClose is set from isInProgress.
    MediaHeader(
        windowCategory = windowCategory,
        contentModifier = headerModifier,
        showClose = mediaState.isInProgress,
        showSelectAll = isSelectionMode,
        showExtra = isMyFolders,
        showAction = mediaState.isAllMediaSelected,
        showBack = false,
        title = mediaState.title,
        lazyState = state,
        count = mediaState.selectionCount,
        paddingValues = contentPadding,
        isTop = true,
        howTo = howToItem,
        maxCount = mediaState.gridSize,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
    )
    // Tabs are hidden while loading and when the tab list is empty. A tap passes the tab's
    // position in tabsList to onTabClick.
    if (mediaState.tabsList.isNotEmpty() && !mediaState.isInProgress) {
        MediaTabs(
            Modifier.fillMaxWidth(),
            mediaState.tabsList.map { it.title },
            mediaState.selectedTabIndex,
            { onTabClick(it) },
        )
        TabsDivider()
    }
    // The arguments are positional. isAtLeastAndroid11 fills hasSelection and
    // isLockFolderAvailable fills hasFavorites, and both are passed unchanged to the action bar.
    // Cells are spaced 3.dp apart.
    ShowMediaListLML(
        windowSize,
        Modifier.padding(horizontal = ThemeDimens.dimens.spacingLg).weight(1f),
        state,
        mediaList,
        showcaseState,
        mediaState.showcaseViewData,
        3.dp,
        columnCount,
        aspectRatio,
        mediaState.isInProgress,
        mediaState.isAtLeastAndroid11,
        mediaState.isSelectionModeEnabled,
        mediaState.isLockFolderAvailable,
        onEvent,
    )
}

/**
 * Shows a centered loading indicator while loading, otherwise the grid. When selection mode is on,
 * the action bar is stacked over the bottom of that area.
 */
@Composable
fun ShowMediaListLML(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    columnCount: Int,
    aspectRatio: Float,
    isLoading: Boolean,
    hasSelection: Boolean,
    isSelectionMode: Boolean,
    hasFavorites: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every pixel of scroll. The value is used to choose which tile gets the showcase.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    // BottomCenter alignment places the action bar on top of the lower part of the grid rather
    // than below it.
    Box(contentAlignment = Alignment.BottomCenter) {
        if (isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        } else {
            // Every media item takes exactly one cell. A section header takes a full row of its
            // own, so the item after it always starts a fresh row.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = modifier.fillMaxSize().padding(bottom = ThemeDimens.dimens.spacingSm),
                state = state,
                contentPadding = PaddingValues(bottom = ThemeDimens.dimens.gridBottomPadding),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing),
            ) {
                // Every item must be a MediaSelection or a MediaEntity, or the cast in the key
                // lambda fails. Keys must also be unique across the list, so two headers with the
                // same title would clash. With columnCount 3, a header spans 3 cells and a media
                // item spans 1.
                itemsIndexed(
                    mediaList,
                    key = { _, item -> if (item is MediaSelection) item.title else (item as MediaEntity).id },
                    span = { _, item ->
                        if (item is MediaSelection) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                    },
                ) { index, item ->
                    if (index < mediaList.size) {
                        when (item) {
                            is MediaSelection -> {
                                // Known size categories get a localized label. A header with no
                                // type falls back to its own title.
                                val title = when (item.type) {
                                    SizeCategory.LARGE -> stringResource(StringResourceIds.large)
                                    SizeCategory.MEDIUM -> stringResource(StringResourceIds.medium)
                                    SizeCategory.SMALL -> stringResource(StringResourceIds.small)
                                    null -> item.title
                                }
                                // A header click sends the whole header item, so the receiver can
                                // select or clear every item in that section.
                                SectionHeader(
                                    isSelectionMode = isSelectionMode,
                                    title = title,
                                    isSelected = item.isAllMediaSelected,
                                    onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) },
                                )
                            }
                            is MediaEntity -> {
                                // The showcase is attached to the first visible item and to the item at index 1
                                val itemModifier = if (firstVisibleIndex != index && index != 1) {
                                    Modifier
                                } else {
                                    Modifier.showcaseTargets(
                                        showcaseState,
                                        showcaseViewData,
                                        ShowcaseContentPosition.CONTENT_RIGHT,
                                        ScrollTarget.ByLazyGridState(state, index),
                                    )
                                }
                                MediaItemLML(
                                    modifier = itemModifier,
                                    windowCategory = windowSize.category,
                                    aspectRatio = aspectRatio,
                                    isSelectionMode = isSelectionMode,
                                    mediaItem = item,
                                    onViewClick = {
                                        if (isSelectionMode) {
                                            // The index and the selection state before the tap are
                                            // sent, so the receiver can flip that state.
                                            onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                                        } else {
                                            onEvent(MediaListAction.ViewItem(item))
                                        }
                                    },
                                    onFavoriteClick = {
                                        onEvent(MediaListAction.OnItemFavourite(index, item.isFavorite))
                                    },
                                    onLongPress = {
                                        if (isSelectionMode) {
                                            // Long press works the other way round from a tap. In
                                            // selection mode it opens the item; otherwise it
                                            // starts selection through OnItemLongClick.
                                            onEvent(MediaListAction.ViewItem(item))
                                        } else {
                                            onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                                        }
                                    },
                                    onSelectionUpdated = {
                                        onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                                    },
                                    optionMenuClick = { onEvent(MediaListAction.ShowImageDetails(item)) },
                                )
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
        // The action bar is drawn only in selection mode and takes 70% of the width, centered.
        if (isSelectionMode) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                SelectionActionBar(
                    isLockFolderAvailable = hasFavorites,
                    isAtLeastAndroid11 = hasSelection,
                    widthFraction = 0.7f,
                    onEvent = { onEvent(it) },
                )
            }
        }
    }
}

/**
 * Draws one tile: a cropped image, a bottom gradient with a duration or size label, an options
 * button, a favourite toggle in wide layouts, and a selection check in selection mode.
 */
@Composable
fun MediaItemLML(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1.0f,
    isSelectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
    mediaItem: MediaEntity,
    showCheckbox: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // Compact layout for compact windows and for square tiles
    val isCompact = windowCategory.isCompact() || aspectRatio == 1.0f
    // A selected tile is inset by spacingXxs in the compact layout or by optionMenuSize otherwise.
    // An unselected tile has no inset.
    val itemPadding = if (mediaItem.isSelected) {
        if (isCompact) ThemeDimens.dimens.spacingXxs else ThemeDimens.dimens.optionMenuSize
    } else {
        0.dp
    }
    // The clickable is applied before the padding, so taps in the inset frame still count. The
    // gray background shows in that frame around the image of a selected tile.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(ColorValueResources.gray_card_backgrund))
            .combinedClickable(onLongClick = { onLongPress() }, onClick = { onViewClick() })
            .padding(itemPadding)
    ) {
        val dimens = ThemeDimens.dimens
        // content is the image area and check is the selection mark placed against it.
        val (content, check) = createRefs()
        // The caller's modifier, which carries the showcase target, goes on this inner box rather
        // than on the whole tile.
        Box(
            modifier = modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(shape)
        ) {
            MediaImage(
                mediaItem.path,
                Modifier.fillMaxSize().clip(shape),
                contentScale = ContentScale.Crop,
            )
            // The gradient runs from transparent to onPrimary at the bottom. It is drawn after the
            // image and before the label row, so it sits between them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimens.gradientHeight)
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
            // The favourite toggle exists only in the non-compact layout. Its icon shows the
            // current isFavorite value and a tap sends onFavoriteClick.
            if (!isCompact) {
                Box(
                    modifier = Modifier
                        .padding(dimens.spacingXs)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable(onClick = { onFavoriteClick() })
                        .padding(dimens.spacingXs)
                ) {
                    MediaImage(
                        if (mediaItem.isFavorite) DrawableResources.ic_favourite_selected else DrawableResources.ic_favourite,
                        Modifier.size(dimens.iconSizeMd),
                    )
                }
            }
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isCompact) dimens.spacingXs else dimens.spacingSm,
                        bottom = if (isCompact) dimens.spacingXs else dimens.spacingSm,
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingXs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This checks the window category alone, not isCompact. A square tile in a wide
                // window therefore still shows the play icon for an unselected video.
                if (mediaItem.isVideo && !mediaItem.isSelected && !windowCategory.isCompact()) {
                    MediaImage(
                        DrawableResources.ic_play_icon,
                        Modifier.size(dimens.spacingSm, dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                // Videos show their duration and other media show their formatted size. The
                // compact layout uses the smaller OVERLINE style.
                ComposeText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = if (isCompact) TextStyle.OVERLINE else TextStyle.CAPTION,
                        color = ColorValueResources.white,
                    )
                )
            }
            // The options button sits in the bottom-end corner and calls optionMenuClick. The
            // screen maps that call to ShowImageDetails.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompact) DimenIds.dp_2 else DimenIds.dp_4),
                        bottom = if (isCompact) dimens.spacingXs else dimens.spacingSm,
                    )
                    .size(dimens.optionMenuSize)
                    .align(Alignment.BottomEnd),
            ) {
                // The compact icon is 2.dp by spacingXxs; otherwise it is spacingXs by iconSizeSm.
                MediaImage(
                    DrawableResources.ic_option_menu,
                    Modifier.size(
                        if (isCompact) 2.dp else dimens.spacingXs,
                        if (isCompact) dimens.spacingXxs else dimens.iconSizeSm,
                    ),
                )
            }
        }
        // The check appears only in selection mode and only when showCheckbox is left true, which
        // is its default.
        if (isSelectionMode && showCheckbox) {
            Box(
                modifier = Modifier
                    .padding(if (isCompact) dimens.spacingXs else dimens.spacingSm)
                    .let {
                        if (mediaItem.isSelected) {
                            // A selected check sits centered on the top-end corner of the content
                            it.constrainAs(check) {
                                top.linkTo(content.top)
                                end.linkTo(content.end)
                                bottom.linkTo(content.top)
                                start.linkTo(content.end)
                            }
                        } else {
                            // An unselected check is pinned inside the top-end corner of the
                            // content, because only its top and end are linked.
                            it.constrainAs(check) {
                                top.linkTo(content.top)
                                end.linkTo(content.end)
                            }
                        }
                    }
                    .clip(CircleShape)
                    .clickable(onClick = { onSelectionUpdated() })
            ) {
                // A tap on the check calls onSelectionUpdated, which the screen sends as
                // OnItemSelected with the current state. The icon shows isSelected.
                MediaImage(
                    if (mediaItem.isSelected) DrawableResources.ic_check_selected else DrawableResources.ic_check_unslected,
                    Modifier.size(if (isCompact) dimens.iconSizeSm else dimens.iconSizeMd),
                )
            }
        }
    }
}
