/*
 * Builds a media browsing screen in Compose: an app bar, an optional tab row and a grid of
 * size-group header rows and media tiles, plus a bottom action row while selection mode is on.
 * OtherLTPScreen reads AllMediaState and passes its flags and lists down to ShowMediaListLTP,
 * which draws each entry with DateItemLTP or MediaItemLTP. Every tap, long press and menu click
 * goes back up as a MediaListAction through one onEvent callback, except tab clicks, which go to
 * onTabClick. The caller's LazyGridState goes to the app bar and is also used by ShowMediaListLTP
 * to pick which tiles become showcase targets.
 */
package ui.obvodor

import app.allmedia.AllMediaState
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.components.AllMediaAppBar
import app.preview.BottomActionBar as MediaBottomActions
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.ui.components3.HowToItem as AppBarAction
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.smallSpacer as SmallSpacer
import app.ui.components3.isCompact
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import designsystem.R
import gallery.R as GalleryR
import app.image.transform.ImageLoader
import app.ui.image.ResourceIcon
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as introShowCaseTarget
import app.text.compose.addShowCaseModifiers as showcaseItem
import app.medialist.tablet.DateItemLTP
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.SizeCategory
import app.media7.MediaType2 as MediaCategory
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import download.tabs.DownloadTabs
import app.compose.text.ComposeText as AppText
import app.compose.text.styledTextModel as TextModel
import app.compose.text.TextTypeface as TextType
import theme.AppTheme

/**
 * Declared on ColumnScope so the grid below can use weight(1f) and take whatever height is left
 * after the app bar and tab row.
 */
@Composable
fun ColumnScope.OtherLTPScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    gridSize: Int,
    aspectRatio: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<*>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit
) {

    // Only the category is passed on, to the app bar and through ShowMediaListLTP to each tile.
    val windowCategory = windowSize.category
    windowSize.height

    // The intro highlight is attached to the app bar only while showcaseInfo exists, and its index
    // and description come from that info.
    val showcaseModifier = if (mediaState.showcaseInfo != null) {
        Modifier.introShowCaseTarget(
            showcaseState = showcaseState,
            index = mediaState.showcaseInfo!!.index,
            description = mediaState.showcaseInfo!!.description,
            backgroundColor = Color.Black,
            inactiveColor = Color.Transparent,
            contentAlignment = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        // With no showcaseInfo the app bar gets a plain Modifier and shows no intro highlight.
        Modifier
    }

    // The app bar is driven entirely by state. Select-all appears in selection mode, the extra
    // slot appears only for the MyFolders category, and the counts come from selectedCount over
    // totalCount.
    AllMediaAppBar(
        windowCategory = windowCategory,
        contentModifier = showcaseModifier,
        showSelectAll = mediaState.isSelectionMode,
        paddingValues = PaddingValues(
            start = AppTheme.dimens.spaceLarge,
            end = AppTheme.dimens.spaceMedium,
            top = AppTheme.dimens.spaceSmall,
            bottom = AppTheme.dimens.spaceSmall
        ),
        showExtra = mediaState.mediaCategory == MediaCategory.MyFolders,
        showAction = mediaState.isAllSelected,
        title = mediaState.title,
        maxCount = mediaState.totalCount,
        count = mediaState.selectedCount,
        showClose = mediaState.isFastScrolling,
        subtitle = mediaState.subtitle,
        // The intro button is only offered while there is intro content that was not shown yet.
        howTo = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isIntroShown) {
            // The intro is started by sending ShowIntro through the same onEvent channel as every
            // other action.
            AppBarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
        } else {
            null
        },
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
        showBack = false,
        lazyState = state,
        isTop = true
    )

    // Fixed gap between the app bar and the tabs or grid.
    MediumSpacer()

    // The tab row and its trailing spacer appear only when there are tabs, so an empty tab list
    // leaves no gap.
    if (mediaState.tabs.isNotEmpty()) {

        // The titles are mapped in tab order, so the index passed to onTabClick matches a position
        // in mediaState.tabs.
        DownloadTabs(
            modifier = Modifier.fillMaxWidth(),
            titles = mediaState.tabs.map { it.title },
            index = mediaState.selectedTabIndex,
            onTabClick = { onTabClick(it) }
        )
        // Inside the if, so this gap exists only together with the tab row.
        SmallSpacer()
    }

    // The 3.dp spacing is used for both row and column gaps between cells, and weight(1f) makes
    // the grid fill the rest of the column.
    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.screenHorizontalPadding)
            .weight(1f),
        state = state,
        mediaList = mediaList,
        showcaseState = showcaseState,
        spacing = 3.dp,
        showcaseViewData = mediaState.showcaseViewData,
        isSelectionMode = mediaState.isSelectionMode,
        isMultiselectEnable = mediaState.isMultiselectEnable,
        isShowcase = mediaState.isShowcase,
        gridSize = gridSize,
        aspectRatio = aspectRatio,
        onEvent = onEvent
    )
}

/**
 * Draws the grid when mediaList has entries and, separately, a centred bottom action row whenever
 * selection mode is on, even if the list is empty. The list is untyped: MediaSelection entries
 * become full-width header rows and MediaEntity entries become tiles.
 */
@Composable
fun ShowMediaListLTP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<*>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    gridSize: Int,
    aspectRatio: Float,
    isMultiselectEnable: Boolean,
    isSelectionMode: Boolean,
    isShowcase: Boolean,
    onEvent: (MediaListAction) -> Unit
) {

    // Observe the first visible index
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    // An empty list draws no grid at all, but the selection row below still shows in selection
    // mode.
    if (mediaList.isNotEmpty()) {

        LazyVerticalGrid(
            columns = GridCells.Fixed(gridSize),
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = AppTheme.dimens.spaceSmall),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            contentPadding = PaddingValues(bottom = AppTheme.dimens.gridBottomPadding)
        ) {

            // Headers are keyed by title and tiles by id, and any entry that is not a
            // MediaSelection is treated as a MediaEntity here. The list is therefore expected to
            // hold only these two types, and because lazy grid keys must be unique, a header title
            // must not equal an entity id.
            itemsIndexed(
                items = mediaList,
                key = { _, item ->
                    if (item is MediaSelection) item.title else (item as MediaEntity).id
                },
                span = { _, item ->
                    // Date headers take the whole row
                    GridItemSpan(if (item is MediaSelection) maxLineSpan else 1)
                }
            ) { index, item ->

                if (index < mediaList.size) {
                    when (item) {

                        is MediaSelection -> {

                            // The header label comes from the size category. For example, MEDIUM
                            // shows the localized medium string, and a null type falls back to the
                            // header's own title.
                            val size = when (item.type) {
                                SizeCategory.LARGE -> stringResource(R.string.large)
                                SizeCategory.MEDIUM -> stringResource(R.string.medium)
                                SizeCategory.SMALL -> stringResource(R.string.small)
                                null -> item.title
                            }

                            // The header reacts only in selection mode and sends the whole header
                            // item, so the handler can select every entry in that group.
                            DateItemLTP(
                                isEnabled = isSelectionMode,
                                title = size,
                                isSelected = item.isAllMediaSelected,
                                onClick = {
                                    onEvent.invoke(MediaListAction.OnDateSelectAllClick(item))
                                }
                            )
                        }

                        is MediaEntity -> {

                            // Only the first visible item and the second item are showcase targets
                            val itemModifier = if (firstVisibleIndex != index && index != 1) {
                                // Only tiles at the first visible index or at index 1 become
                                // showcase targets. With firstVisibleIndex 5, the tiles at 5 and 1
                                // qualify, and every other tile gets a plain Modifier.
                                Modifier
                            } else {
                                // The scroll target lets the showcase move the given grid state to
                                // this item's index before highlighting it.
                                Modifier.showcaseItem(
                                    showcaseState,
                                    showcaseViewData,
                                    scrollTarget = ScrollTarget.ByLazyGridState(state, index)
                                )
                            }

                            // The index passed in each action is the position in mediaList, header
                            // rows included, not a count of media tiles.
                            MediaItemLTP(
                                modifier = itemModifier,
                                windowCategory = windowSize.category,
                                mediaItem = item,
                                aspectRatio = aspectRatio,
                                isSelectionMode = isSelectionMode,
                                onViewClick = {
                                    if (isSelectionMode) {
                                        // In selection mode a tap toggles selection and sends the
                                        // item's current isSelected value.
                                        onEvent.invoke(
                                            MediaListAction.OnItemSelected(
                                                index,
                                                item.isSelected
                                            )
                                        )
                                    } else {
                                        // Outside selection mode a tap opens the item.
                                        onEvent.invoke(MediaListAction.ViewItem(item))
                                    }
                                },
                                onFavoriteClick = {
                                    onEvent.invoke(
                                        MediaListAction.OnItemFavourite(
                                            index,
                                            item.isFavourite
                                        )
                                    )
                                },
                                onLongPress = {
                                    if (isSelectionMode) {
                                        // Long press works the other way round from a tap. In
                                        // selection mode it opens the item, and otherwise it sends
                                        // OnItemLongClick, which starts selection.
                                        onEvent.invoke(MediaListAction.ViewItem(item))
                                    } else {
                                        onEvent.invoke(
                                            MediaListAction.OnItemLongClick(
                                                index,
                                                item.isSelected
                                            )
                                        )
                                    }
                                },
                                onSelectionUpdated = {
                                    onEvent.invoke(
                                        MediaListAction.OnItemSelected(
                                            index,
                                            item.isSelected
                                        )
                                    )
                                },
                                optionMenuClick = {
                                    onEvent.invoke(
                                        MediaListAction.ShowImageDetails(item)
                                    )
                                },
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // The action row is placed after the grid in the same parent, which gets its bottom alignment
    // and centring here, and it takes 70 percent of the width.
    if (isSelectionMode) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            MediaBottomActions(
                isLockFolderAvailable = isShowcase,
                isAtLeastAndroid11 = isMultiselectEnable,
                widthFraction = 0.7f,
                onEvent = { onEvent(it) }
            )
        }
    }
}

/**
 * Draws one media tile in a ConstraintLayout with two children: an image box filling the tile and,
 * in selection mode, a check mark. Size and shape come from aspectRatio and shape. When the item
 * is selected, inner padding shrinks the image so the grey card shows around it as a frame.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(AppTheme.dimens.spaceMedium),
    mediaItem: MediaEntity,
    isCheckBoxVisible: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // A tile counts as square on compact windows or when the ratio is exactly 1f.
    val isSquare = windowCategory.isCompact() || aspectRatio == 1f

    // Selected tiles get spaceRegular of inner padding, and unselected tiles get none, so the
    // image fills the card.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isSquare) AppTheme.dimens.spaceRegular else AppTheme.dimens.spaceRegular
    } else {
        0.dp
    }

    // Modifier order matters here. The width comes from the grid cell and the height follows from
    // aspectRatio; for example, a 120dp cell at 0.75 becomes 160dp tall. Clipping before the
    // background rounds the grey card. Adding the click handling before the padding keeps the
    // frame around a selected image tappable.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(R.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectedPadding)
    ) {
        // Two references: the image box and the check mark, which is positioned against the image.
        val (image, checkBox) = createRefs()

        // The caller's modifier, such as the showcase target, goes on the image box rather than
        // the outer card. Linking all four edges to the parent centres the box in the padded area.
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
            // The image is loaded from the item's uri and cropped to fill the tile. When loading
            // fails, a music icon is shown for audio and a file icon for anything else, at
            // errorIconSize without being scaled up.
            ImageLoader(
                model = mediaItem.uri,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
                error = { _, _ ->
                    val painter = if (mediaItem.isAudio) {
                        painterResource(GalleryR.drawable.ic_music)
                    } else {
                        painterResource(GalleryR.drawable.ic_file)
                    }
                    Image(
                        painter = painter,
                        contentDescription = "Error Image",
                        modifier = Modifier.size(AppTheme.dimens.errorIconSize),
                        contentScale = ContentScale.Inside
                    )
                }
            )

            // Bottom gradient behind the labels
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.overlayHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.onPrimary.copy(alpha = 0f),
                                MaterialTheme.colors.surface
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )

            // The favourite toggle is disabled.
            if (!isSquare && false) {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimens.spaceExtraSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(AppTheme.dimens.spaceExtraSmall)
                ) {
                    ResourceIcon(
                        if (mediaItem.isFavourite) GalleryR.drawable.ic_favourite_selected else GalleryR.drawable.ic_favourite,
                        modifier = Modifier.size(AppTheme.dimens.iconSize)
                    )
                }
            }

            // The bottom-start row shows a tinted play icon only for videos, followed by a
            // caption.
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isSquare) AppTheme.dimens.spaceSmall else AppTheme.dimens.spaceSmall,
                        bottom = if (isSquare) AppTheme.dimens.spaceSmall else AppTheme.dimens.spaceSmall
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spaceExtraSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (mediaItem.isVideo) {
                    ResourceIcon(
                        GalleryR.drawable.ic_play_icon,
                        modifier = Modifier.size(AppTheme.dimens.spaceSmall, AppTheme.dimens.playIconHeight),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
                    )
                }

                // Videos show their duration, and every other item shows its formatted size.
                val label = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize
                AppText(
                    TextModel(
                        text = label,
                        style = TextType.CAPTION,
                        color = R.color.white
                    )
                )
            }

            // The option button sits in the bottom-end corner, and its click is forwarded
            // unchanged; the grid maps it to ShowImageDetails.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        bottom = if (isSquare) AppTheme.dimens.spaceSmall else AppTheme.dimens.spaceSmall,
                        end = if (isSquare) AppTheme.dimens.spaceExtraSmall else AppTheme.dimens.spaceExtraSmall
                    )
                    .size(AppTheme.dimens.spaceRegular)
                    .align(Alignment.BottomEnd)
            ) {
                ResourceIcon(
                    GalleryR.drawable.ic_option_menu,
                    modifier = Modifier.size(
                        if (isSquare) AppTheme.dimens.spaceExtraSmall else AppTheme.dimens.spaceExtraSmall,
                        if (isSquare) AppTheme.dimens.optionIconHeight else AppTheme.dimens.optionIconHeight
                    )
                )
            }
        }

        // The check mark is declared after the image box, so it is drawn over it, and it exists
        // only in selection mode when isCheckBoxVisible is true.
        if (isSelectionMode && isCheckBoxVisible) {
            Box(
                modifier = Modifier
                    .padding(if (isSquare) AppTheme.dimens.spaceSmall else AppTheme.dimens.spaceSmall)
                    .let {
                        // The two let blocks are exclusive, so the check mark is constrained
                        // exactly once: here when selected, and in the next block when not.
                        if (mediaItem.isSelected) {
                            // Centred on the top end corner of the image
                            it.constrainAs(checkBox) {
                                top.linkTo(image.top)
                                end.linkTo(image.end)
                                bottom.linkTo(image.top)
                                start.linkTo(image.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        // An unselected check mark is pinned inside the image's top-end corner
                        // instead of straddling it.
                        if (!mediaItem.isSelected) {
                            it.constrainAs(checkBox) {
                                top.linkTo(image.top)
                                end.linkTo(image.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The icon shows the item's current selection state, and a tap calls
                // onSelectionUpdated, which the grid turns into OnItemSelected for this index.
                ResourceIcon(
                    if (mediaItem.isSelected) GalleryR.drawable.ic_check_selected else GalleryR.drawable.ic_check_unslected,
                    modifier = Modifier.size(if (isSquare) AppTheme.dimens.iconSize else AppTheme.dimens.iconSize)
                )
            }
        }
    }
}
