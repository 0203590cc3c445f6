/*
 * Renders a media grid screen. MediaLTPScreen stacks a top bar, optional tabs and the grid inside
 * a column. ShowMediaListLTP turns a mixed list of section headers and media entities into a
 * fixed-column lazy grid, and MediaItemLTP draws one tile. Every user input goes upward as a
 * MediaListAction through the single onEvent callback, except tab clicks, which go to onTabClick
 * with the tab index. One LazyGridState is shared by the top bar, the grid and the showcase scroll
 * targets, so scrolling and the guided tour act on the same position.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ui.media.ltp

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import app.components.AllMediaAppBar as MediaTopBar

import app.preview.BottomActionBar as SelectionActionBar

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel as TextConfig
import app.compose.text.TextTypeface as TextType

import app.media.model.MediaSelection as MediaHeader
import app.media7.ImageModel as MediaListItem
import app.media.model.SizeCategory

import app.text.compose.addShowCaseModifier as showcase
import app.text.compose.addShowCaseModifiers as showcaseItem

import app.melnolia.R
import app.resources3.R as UiR

import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition as ShowcaseSize
import app.showcase.ShowcaseState

import theme.AppTheme

import app.media7.MediaType2 as MediaCategory

import app.allmedia.AllMediaState

import app.ui.components3.smallSpacer as SmallVerticalSpacer
import app.ui.components3.HowToItem as TopBarAction
import app.ui.components3.VerticalSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact

import app.medialist.tablet.MediaHeaderItem

import download.tabs.DownloadTabs as MediaTabs

import app.image.transform.AppImage

/**
 * Builds the whole screen from AllMediaState, emitting the bar, tabs and grid into the caller's
 * column in that order. It holds no state of its own; every flag it reads comes from mediaState,
 * and the grid state defaults to a remembered one when the caller does not share its own.
 */
@Composable
fun ColumnScope.MediaLTPScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int,
    aspectRatio: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<MediaListItem>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    val windowCategory = windowSize.windowCategory
    // The three-dot showcase highlight is attached to the top bar only while the state carries
    // that data. Otherwise a plain Modifier leaves the bar unchanged.
    val topBarModifier = if (mediaState.threeDotShowcaseData != null) {
        Modifier.showcase(
            showcaseState = showcaseState,
            index = mediaState.threeDotShowcaseData!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.threeDotShowcaseData!!.description,
            contentAlignment = ShowcaseSize.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter,
        )
    } else {
        Modifier
    }
    val isSelectionMode = mediaState.isSelectionModeEnabled
    // The values are positional in start, top, end, bottom order, so the end inset is the
    // cornerRadius dimension.
    val contentPadding = PaddingValues(
        AppTheme.dimens.horizontalPadding,
        AppTheme.dimens.paddingMedium,
        AppTheme.dimens.cornerRadius,
        AppTheme.dimens.paddingMedium,
    )
    val isMyFolders = mediaState.folderType == MediaCategory.MyFolders
    // The top bar action is offered only when there is showcase data and nothing is loading
    val action = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isInProgress) {
        TopBarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }
    // The close button shows while work is in progress, select-all shows in selection mode, and
    // the extra control appears only for MyFolders. The bar also receives the shared grid state
    // and gridSize as its maximum count.
    MediaTopBar(
        windowCategory = windowCategory,
        contentModifier = topBarModifier,
        showClose = mediaState.isInProgress,
        showSelectAll = isSelectionMode,
        showExtra = isMyFolders,
        showAction = mediaState.isAllMediaSelected,
        showBack = false,
        title = mediaState.title,
        lazyState = state,
        maxCount = mediaState.gridSize,
        paddingValues = contentPadding,
        isTop = true,
        howTo = action,
        count = mediaState.selectionCount,
        subtitle = mediaState.selectedSize,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
    )
    VerticalSpacer()
    // Tabs are hidden while loading even if the state lists them. A click reports only the tab's
    // position in tabsList.
    if (mediaState.tabsList.isNotEmpty() && !mediaState.isInProgress) {
        MediaTabs(
            Modifier.fillMaxWidth(),
            mediaState.tabsList.map { it.title },
            mediaState.selectedTabIndex,
            { onTabClick(it) },
        )
        SmallVerticalSpacer()
    }
    // weight(1f) lets the grid take the column height that the bar and tabs leave. hasSelection
    // receives the Android 11 flag and allSelected receives the lock-folder flag; both are only
    // forwarded to the selection action bar.
    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.gridHorizontalPadding)
            .weight(1f),
        state = state,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        columns = columns,
        aspectRatio = aspectRatio,
        hasSelection = mediaState.isAtLeastAndroid11,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        allSelected = mediaState.isLockFolderAvailable,
        onEvent = onEvent,
    )
}

/**
 * Draws the grid when the list has items and, in selection mode, a centered action bar after it in
 * the parent layout. Positions passed in actions are indexes into mediaList, headers included.
 */
@Composable
fun ShowMediaListLTP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<MediaListItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<app.text.compose.ShowcaseViewData>,
    spacing: Dp,
    columns: Int,
    aspectRatio: Float,
    hasSelection: Boolean,
    isSelectionMode: Boolean,
    allSelected: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every scroll pixel.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    // With an empty list no grid is emitted, yet the action bar below can still appear in
    // selection mode.
    if (mediaList.isNotEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = AppTheme.dimens.paddingMedium),
            state = state,
            contentPadding = PaddingValues(bottom = AppTheme.dimens.bottomContentPadding),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // Keys must be unique across the whole list, because headers use their title and media
            // use their id. Every item must be a header or a MediaEntity, since the key lambda
            // casts anything else to MediaEntity.
            itemsIndexed(
                mediaList,
                key = { _, item ->
                    if (item is MediaHeader) item.title else (item as MediaEntity).id
                },
                span = { _, item ->
                    // Headers take the whole row, media items a single cell
                    if (item is MediaHeader) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                },
            ) { index, item ->
                if (index < mediaList.size) {
                    when (item) {
                        is MediaHeader -> {
                            // Size-based headers show a localized label. A header without a size
                            // category keeps its own title.
                            val title = when (item.type) {
                                SizeCategory.LARGE -> stringResource(UiR.string.large)
                                SizeCategory.MEDIUM -> stringResource(UiR.string.medium)
                                SizeCategory.SMALL -> stringResource(UiR.string.small)
                                null -> item.title
                            }
                            // Tapping a header reports the header itself, so the handler can
                            // select or clear that whole section.
                            MediaHeaderItem(
                                isSelectionMode = isSelectionMode,
                                title = title,
                                isSelected = item.isAllMediaSelected,
                                onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) },
                            )
                        }

                        is MediaEntity -> {
                            // Only the first visible item and the second item carry the showcase target
                            val itemModifier = if (firstVisibleIndex != index && index != 1) {
                                Modifier
                            } else {
                                // Example: after scrolling so item 12 is first visible, items 12
                                // and 1 get the showcase modifier, and the scroll target lets the
                                // tour bring that index back into view.
                                Modifier.showcaseItem(
                                    showcaseState,
                                    showcaseViewData,
                                    scrollTarget = ScrollTarget.ByLazyGridState(state, index),
                                )
                            }
                            MediaItemLTP(
                                modifier = itemModifier,
                                windowCategory = windowSize.windowCategory,
                                aspectRatio = aspectRatio,
                                isSelectionMode = isSelectionMode,
                                mediaItem = item,
                                onViewClick = {
                                    if (isSelectionMode) {
                                        // The current isSelected value is sent with the index, so
                                        // the handler knows which state it is toggling from.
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
                                        // Long press is swapped in selection mode: it opens the
                                        // item instead of starting selection.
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
    }
    // Shown whenever selection mode is on, independent of whether the grid has items.
    if (isSelectionMode) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The bar is limited to 70 percent of the row width.
            SelectionActionBar(
                isLockFolderAvailable = allSelected,
                isAtLeastAndroid11 = hasSelection,
                widthFraction = 0.7f,
                onEvent = { onEvent(it) },
            )
        }
    }
}

/**
 * Draws one media tile: a thumbnail with a bottom gradient, an optional favourite toggle, a
 * duration or size label, an options button and, in selection mode, a check mark. All taps go to
 * the callbacks; the tile keeps no state.
 */
@Composable
fun MediaItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.cornerRadius),
    mediaItem: MediaEntity,
    isSelectable: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // The favourite button is hidden on compact windows or for square tiles. For example,
    // aspectRatio 0.75 on a non-compact window shows it, while 1f hides it on any window.
    val isCompact = windowCategory.isCompact() || aspectRatio == 1f
    // A selected tile pads its content inward, which shrinks the thumbnail inside the gray card
    // and frames it.
    val selectionPadding = if (mediaItem.isSelected) {
        AppTheme.dimens.selectionPadding
    } else {
        0.dp
    }
    // The outer container owns tap and long-press handling, while the caller's modifier goes to
    // the inner media Box. The last padding lies inside the clickable area, so the whole card
    // stays clickable.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(UiR.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(selectionPadding),
    ) {
        val (mediaRef, checkRef) = createRefs()
        // Receiving the caller's modifier here means a showcase highlight wraps the media area,
        // not the check mark.
        Box(
            modifier = modifier
                .constrainAs(mediaRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clip(shape),
        ) {
            // Crop scaling fills the tile's aspect ratio and may cut the image edges.
            AppImage(
                mediaItem.path,
                Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )
            // Darkening gradient behind the bottom labels
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.gradientHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onBackground.copy(alpha = 0f),
                                MaterialTheme.colors.onPrimary,
                            ),
                        ),
                    )
                    .align(Alignment.BottomCenter),
            )
            // Uses the same clip-then-pad order as other round controls, so the ripple is circular
            // and larger than the icon.
            if (!isCompact) {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.paddingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.paddingSmall),
                ) {
                    AppImage(
                        if (mediaItem.isFavorite) R.drawable.ic_favourite_selected else R.drawable.ic_favourite,
                        Modifier.size(AppTheme.dimens.iconSize),
                    )
                }
            }
            // Videos show a play icon with their duration; other items show only their formatted
            // size.
            Row(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.paddingMedium, bottom = AppTheme.dimens.paddingMedium)
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (mediaItem.isVideo) {
                    AppImage(
                        R.drawable.ic_play_icon,
                        Modifier.size(AppTheme.dimens.paddingMedium, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                AppText(
                    TextConfig(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = TextType.CAPTION,
                        color = UiR.color.white,
                    ),
                )
            }
            // The button's size uses the selectionPadding dimension.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(end = AppTheme.dimens.paddingSmall, bottom = AppTheme.dimens.paddingMedium)
                    .size(AppTheme.dimens.selectionPadding)
                    .align(Alignment.BottomEnd),
            ) {
                AppImage(
                    R.drawable.ic_option_menu,
                    Modifier.size(AppTheme.dimens.paddingSmall, AppTheme.dimens.optionIconHeight),
                )
            }
        }
        // Check marks appear only in selection mode and only when the caller marks the tile
        // selectable. The default is true, and the grid never overrides it.
        if (isSelectionMode && isSelectable) {
            var checkModifier = Modifier.padding(AppTheme.dimens.paddingMedium)
            // A selected item's check mark sits centered on the media's top-end corner
            if (mediaItem.isSelected) {
                // Linking top and bottom both to mediaRef.top, and start and end both to
                // mediaRef.end, centers the check on that corner, half outside the media box.
                checkModifier = checkModifier.constrainAs(checkRef) {
                    top.linkTo(mediaRef.top)
                    end.linkTo(mediaRef.end)
                    bottom.linkTo(mediaRef.top)
                    start.linkTo(mediaRef.end)
                }
            }
            // An unselected check mark is pinned inside the top-end corner instead. Each branch
            // calls constrainAs exactly once, so checkRef is always constrained.
            Box(
                modifier = (
                    if (!mediaItem.isSelected) {
                        checkModifier.constrainAs(checkRef) {
                            top.linkTo(mediaRef.top)
                            end.linkTo(mediaRef.end)
                        }
                    } else {
                        checkModifier
                    }
                    )
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() },
            ) {
                AppImage(
                    if (mediaItem.isSelected) R.drawable.ic_check_selected else R.drawable.ic_check_unslected,
                    Modifier.size(AppTheme.dimens.iconSize),
                )
            }
        }
    }
}
