/*
 * Draws a media browsing screen: a top bar, an optional block of folder cards, and a lazy grid
 * that mixes date headers with image and video tiles, plus a selection action bar while selecting.
 * MessagesLMPScreen reads everything from MediaState and passes it down to ShowMediaListLMP. That
 * function lays out the folders and then each entry of mediaList as a DateItemLMP header or a
 * MediaItemLMP tile. No composable here keeps its own state. Every tap, long press or menu click
 * becomes a MediaListAction sent upward through onEvent, and the one LazyGridState is shared by
 * the top bar and the grid. The file-wide opt-in is there for combinedClickable.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.feed.grid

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
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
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
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.melnolia.R as MelnoliaR
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.styledTextModel as TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.image.transform.AppImage
import app.media.model.GridItem
import app.media7.FoldersData as MediaFolder
import app.media.model.MediaSelection
import app.media7.MediaState
import app.resources3.R
import app.melnolia.messages.MessagesBottomActionBar as SelectionActionBar
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.topbar.MediaTopBar
import app.ui.components3.mediumSpacer as AppSpacer
import app.ui.components3.SelectAll
import app.ui.components3.TopBarAction
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isTablet as isLargeWindow
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * Draws one square or rectangular tile: the cropped media image, a bottom gradient with a play
 * icon and a duration or size label, an options button, and, in selection mode, a check badge. A
 * tap calls onViewClick and a long press calls onLongPress. These are attached to the outer
 * layout, so the whole tile, including any selection inset, responds.
 */
@Composable
fun MediaItemLMP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    isSelectionMode: Boolean = false,
    shape: Shape = RoundedCornerShape(ThemeDimens.current.spacingMedium),
    mediaItem: MediaEntity,
    isSelectable: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // Large windows and square tiles get the larger paddings, text style and icons. For example, a
    // phone window with aspectRatio 0.75 gives false, and every later choice falls back to the
    // small sizes.
    val isCompactOrFull = windowCategory.isLargeWindow() || aspectRatio == 1f
    // A selected tile is inset by this padding. The image shrinks inside the gray rounded
    // background, which then shows as a frame around it. An unselected tile has zero inset.
    val selectedSize =
        if (mediaItem.isSelected) {
            if (isCompactOrFull) ThemeDimens.current.selectionPaddingLarge else ThemeDimens.current.selectionPaddingSmall
        } else {
            0.dp
        }

    // Modifier order matters here. clip comes before background so the gray fill takes the rounded
    // shape. The click handler comes before padding so the inset frame is still clickable. The
    // padding comes last so only the content is inset.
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
            .padding(selectedSize)
    ) {
        // image anchors the picture box. check is placed relative to image, which is why the badge
        // sits inside the picture's corners and not the frame's.
        val (image, check) = createRefs()

        // The caller's modifier is applied to this inner box, not to the outer layout. In this
        // file it is always the default Modifier.
        Box(
            modifier = modifier
                .constrainAs(image) {
                    // Centering keeps the picture in the middle of the tile when the selection
                    // padding shrinks the available space.
                    centerTo(parent)
                }
                .clip(shape)
        ) {
            AppImage(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop
            )

            // Darkening gradient behind the bottom labels
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.current.gradientHeight)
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

            // Labels sit at the bottom-left over the gradient. On small tiles the start and bottom
            // insets shrink to spacingXSmall so the text fits.
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isCompactOrFull) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingXSmall,
                        bottom = if (isCompactOrFull) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingXSmall
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The play icon and the label text both depend on isVideo: videos show their length,
                // other items their size.
                if (mediaItem.isVideo) {
                    // The play glyph is tinted with the theme's onBackground color, which
                    // overrides the drawable's own colors.
                    AppImage(
                        model = MelnoliaR.drawable.ic_play_icon,
                        modifier = Modifier.size(
                            width = ThemeDimens.current.spacingXSmall,
                            height = ThemeDimens.current.iconHeight
                        ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                    )
                }
                // The text comes from the model's duration or formattedSize field as already
                // formatted, and this code does no formatting of its own. The text color is always
                // white, to contrast with the dark gradient.
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        style = if (isCompactOrFull) TextStyleType.OVERLINE else TextStyleType.CAPTION,
                        color = R.color.white
                    )
                )
            }

            // The options button opens the item's details (see the list below); its touch area is sized
            // by selectionPaddingSmall, independent of the selection state.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompactOrFull) R.dimen.dp_2 else R.dimen.dp_4),
                        bottom = if (isCompactOrFull) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingXSmall
                    )
                    .size(ThemeDimens.current.selectionPaddingSmall)
                    .align(Alignment.BottomEnd)
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services. The size reuses the check-icon dimensions, so it matches the selection
                // badge.
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                    tint = colorResource(R.color.white),
                    modifier = Modifier.size(
                        if (isCompactOrFull) ThemeDimens.current.checkIconSizeLarge else ThemeDimens.current.checkIconSizeSmall
                    )
                )
            }
        }

        // isSelectable defaults to true, and the call in this file does not pass it, so here only
        // isSelectionMode controls whether the badge appears.
        if (isSelectionMode && isSelectable) {
            Box(
                modifier = Modifier
                    .padding(if (isCompactOrFull) ThemeDimens.current.spacingSmall else ThemeDimens.current.spacingXSmall)
                    .let {
                        // Exactly one of these two let blocks calls constrainAs, depending on
                        // isSelected. A selected item pins the badge to the image's top-start
                        // corner. An unselected item gets the top-end corner, and the other block
                        // passes the modifier through unchanged.
                        if (mediaItem.isSelected) {
                            it.constrainAs(check) {
                                top.linkTo(image.top)
                                start.linkTo(image.start)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        if (!mediaItem.isSelected) {
                            it.constrainAs(check) {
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
                // The drawable swaps with isSelected. Tapping the badge calls onSelectionUpdated,
                // and the parent decides the new state.
                val checkIcon =
                    if (mediaItem.isSelected) MelnoliaR.drawable.ic_check_selected else MelnoliaR.drawable.ic_check_unslected
                AppImage(
                    model = checkIcon,
                    modifier = Modifier.size(
                        if (isCompactOrFull) ThemeDimens.current.checkIconSizeLarge else ThemeDimens.current.checkIconSizeSmall
                    )
                )
            }
        }
    }
}

/**
 * Defined on ColumnScope so it can give the grid weight(1f). The top bar and spacer take their
 * natural heights, and the grid fills the rest of the column.
 */
@Composable
fun ColumnScope.MessagesLMPScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int,
    aspectRatio: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<*>,
    onEvent: (MediaListAction) -> Unit,
) {
    val windowCategory = windowSize.category
    windowSize.height

    // Only when MediaState carries a showcase target does the top bar become a showcase step. Both
    // its index and its description come from that target. Otherwise a plain Modifier is passed.
    val showcaseModifier = if (mediaState.showcaseTarget != null) {
        Modifier.showcaseTarget(
            showcaseState = showcaseState,
            index = mediaState.showcaseTarget!!.index,
            backgroundColor = Color.Black,
            inactiveColor = Color.Unspecified,
            description = mediaState.showcaseTarget!!.description,
            contentAlignment = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            skipAndStepsAlignment = Alignment.BottomCenter
        )
    } else {
        Modifier
    }

    // The intro button is offered only when there are showcase steps to play and the action is not
    // hidden. In every other case null is passed as the action.
    val topBarAction = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.isActionHidden) {
        TopBarAction(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }

    // Sort and filter are turned off and a back button is shown. Passing the grid state lets the
    // top bar read the grid's scroll position.
    MediaTopBar(
        windowCategory = windowCategory,
        modifier = showcaseModifier,
        isAllSelected = mediaState.isAllSelected,
        isSelectionMode = mediaState.isSelectionMode,
        showFilter = false,
        isLoading = mediaState.isLoading,
        showSort = false,
        title = mediaState.title,
        gridState = state,
        totalCount = mediaState.totalCount,
        contentPadding = PaddingValues(
            start = ThemeDimens.current.spacingLarge,
            top = ThemeDimens.current.spacingXSmall,
            end = ThemeDimens.current.spacingMedium,
            bottom = ThemeDimens.current.spacingXSmall
        ),
        showBackButton = true,
        action = topBarAction,
        selectedCount = mediaState.selectedCount,
        subtitle = mediaState.subtitle,
        onBackClick = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent
    )
    AppSpacer()

    // Folders appear only for the AllMedia media type. The 3.dp gap is used both between rows and
    // between columns.
    ShowMediaListLMP(
        windowSize = windowSize,
        modifier = Modifier.weight(1f),
        state = state,
        foldersList = mediaState.folders,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        columns = columns,
        aspectRatio = aspectRatio,
        showFolders = mediaState.mediaType is MediaType.AllMedia,
        isFiltered = mediaState.isFiltered,
        isSelectionMode = mediaState.isSelectionMode,
        onEvent = onEvent
    )
}

/**
 * Lays out the grid and, in selection mode, the action bar after it in the caller's column.
 * mediaList may hold only MediaSelection headers and MediaEntity items, because the key lambda
 * casts anything else to MediaEntity and that cast fails.
 */
@Composable
fun ShowMediaListLMP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    foldersList: List<MediaFolder>,
    mediaList: List<*>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    columns: Int,
    aspectRatio: Float,
    showFolders: Boolean,
    isFiltered: Boolean,
    isSelectionMode: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }

    // Square tiles use adaptive columns at least 80dp wide, and other ratios use the given fixed
    // count. For example, 330dp of width with 3dp spacing gives (330 + 3) / (80 + 3) ≈ 4.01, so
    // there are four columns.
    LazyVerticalGrid(
        columns = if (aspectRatio == 1f) GridCells.Adaptive(80.dp) else GridCells.Fixed(columns),
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = ThemeDimens.current.spacingXSmall),
        state = state,
        contentPadding = PaddingValues(
            start = ThemeDimens.current.gridHorizontalPadding,
            end = ThemeDimens.current.gridHorizontalPadding,
            bottom = ThemeDimens.current.gridBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // chunked(3) can leave a shorter last row, and weight(1f) then stretches those cards. With
        // 7 folders the rows hold 3, 3 and 1, and the single card spans the full width.
        if (showFolders) {
            // Folders are shown three per full-width row
            items(
                items = foldersList.chunked(3),
                span = { GridItemSpan(maxCurrentLineSpan) }
            ) { folders ->
                Row(horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall)) {
                    folders.forEach { folder ->
                        FolderItemLTL(
                            modifier = Modifier.weight(1f),
                            title = folder.title,
                            iconRes = folder.icon,
                            onClick = { onEvent(MediaListAction.OnFolderClick(folder)) }
                        )
                    }
                }
            }
            // A full-width spacer separates the folder block from the first date header.
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                AppSpacer()
            }
        }
        // Lazy grid keys must be unique across the whole list, so two headers with the same title,
        // or a title equal to an item id, would collide. Headers take the full line span, so each
        // date starts a new row, and media items take one cell each.
        itemsIndexed(
            items = mediaList,
            key = { _, item ->
                if (item is MediaSelection) item.title else (item as MediaEntity).id
            },
            span = { _, item ->
                GridItemSpan(if (item is MediaSelection) maxLineSpan else 1)
            }
        ) { index, item ->
            when (item) {
                is MediaSelection -> {
                    // Both tapping the header and its select-all control send OnDateSelectAllClick
                    // with this header. The parent decides whether the group gets selected or
                    // cleared.
                    DateItemLMP(
                        isSelectionMode = isSelectionMode,
                        title = item.title,
                        isChecked = item.isAllMediaSelected,
                        onClick = { onEvent(MediaListAction.OnDateSelectAllClick(item)) }
                    )
                }

                is MediaEntity -> {
                    // index is the position in mediaList, which includes headers, not a position
                    // among media items only. Whoever handles the indexed actions must read it
                    // that way.
                    MediaItemLMP(
                        windowCategory = windowSize.category,
                        aspectRatio = aspectRatio,
                        isSelectionMode = isSelectionMode,
                        mediaItem = item,
                        onViewClick = { onEvent(MediaListAction.ViewItem(item)) },
                        onFavoriteClick = { onEvent(MediaListAction.OnItemFavourite(index, item.isFavorite)) },
                        onLongPress = { onEvent(MediaListAction.OnItemLongClick(index, item.isSelected)) },
                        onSelectionUpdated = { onEvent(MediaListAction.OnItemSelected(index, item.isSelected)) },
                        optionMenuClick = { onEvent(MediaListAction.ShowImageDetails(item)) }
                    )
                }
            }
        }
    }

    // The bar is laid out after the grid in the parent column. Because the grid is weighted, the
    // bar gets its own height first and the grid shrinks to make room.
    if (isSelectionMode) {
        SelectionActionBar(onEvent = { onEvent(it) })
    }
}

/**
 * A long press always calls onClick, even outside selection mode, while a plain tap does nothing
 * unless selection mode is on. The select-all control only appears in selection mode.
 */
@Composable
fun DateItemLMP(
    modifier: Modifier = Modifier,
    isSelectionMode: Boolean,
    title: String,
    isChecked: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ThemeDimens.current.spacingXSmall)
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = {
                    if (isSelectionMode) {
                        onClick()
                    }
                }
            )
            .clip(RoundedCornerShape(ThemeDimens.current.spacingXSmall))
    ) {
        // weight(1f) lets the title take all the free width, which pushes the select-all control
        // to the end of the row.
        AppText(
            TextModel(
                text = title,
                style = TextStyleType.H6,
                typeface = FontWeightType.BOLD
            ),
            modifier = Modifier.weight(1f)
        )
        AppSpacer(false)
        if (isSelectionMode) {
            SelectAll(Modifier, isChecked) { onClick() }
        }
    }
}

/**
 * Draws one white rounded card with an icon above a caption. iconRes is declared nullable but is
 * force-unwrapped below, so callers must pass a non-null resource id or composition throws a
 * NullPointerException.
 */
@Composable
fun FolderItemLTL(
    modifier: Modifier,
    title: String,
    iconRes: Int?,
    onClick: () -> Unit
) {
    // The shadow modifier uses the same 16dp rounded shape as the card, so the blue ambient and
    // spot shadow follows the card's outline. The card also draws its own elevation on top of that
    // shadow.
    Card(
        onClick = onClick,
        modifier = modifier.shadow(
            elevation = ThemeDimens.current.spacingSmall,
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.current.spacingSmall)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = ThemeDimens.current.iconHeight,
                    vertical = ThemeDimens.current.spacingXSmall
                ),
            contentAlignment = Alignment.Center
        ) {
            // The column fills the padded width, and spacingSmall separates the icon from the
            // caption. The surrounding box centers this content within the card.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall)
            ) {
                AppImage(
                    model = iconRes!!,
                    modifier = Modifier.size(ThemeDimens.current.checkIconSizeSmall)
                )
                AppText(
                    TextModel(
                        text = title,
                        style = TextStyleType.CAPTION,
                        typeface = FontWeightType.REGULAR
                    ),
                    modifier = Modifier
                )
            }
        }
    }
}
