/*
 * Renders a media grid screen and its tile composables, with every user action sent out as a
 * MediaListAction or a callback and no state kept here. MessagesLTPScreen reads MediaState to
 * build the header, shows a grid-size toggle in portrait, then hands off to ShowMediaListLTP.
 * ShowMediaListLTP lays out folder rows (only for all-media lists), then each GridItem through
 * GridItemBinder.Draw, and a bottom action bar while loading. The same LazyGridState object goes
 * to both the header and the grid. MediaItemLTP, DateItemLTP and FolderItemLTP draw a single media
 * tile, a date row with a checkbox, and a folder card.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.media.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.melnolia.DrawableResources
import app.components.HeaderComponents
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.image.transform.AppImage
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media7.MediaState
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import app.text.compose.addShowCaseModifier as showcase
import app.melnolia.messages.MessagesBottomActionBar
import app.ui.theme2.ThemeDimens
import app.ui.components3.HowToItem
import app.ui.components3.Orientation
import app.window.SelectCheckbox
import app.window.WindowCategory
import app.window.WindowSize
import app.ui.components3.WindowSizeUtils
import app.window.gridChangeView
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * Draws one media tile: the image, a bottom gradient with a play icon and a duration or label, an
 * options button and, in selection mode, a checkbox. A tap calls onViewClick and a long press
 * calls onLongPress. The tile holds no state, so the selected look comes only from
 * mediaItem.isSelected.
 */
@Composable
fun MediaItemLTP(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    ratio: Float = 1f,
    selectionMode: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.dimens.cardRadius),
    mediaItem: MediaEntity,
    showCheckbox: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit
) {
    // Tablet mode is true for expanded windows or when ratio is exactly 1f. Because ratio defaults
    // to 1f, a caller that passes no ratio always gets tablet mode; a ratio of 0.75 on a
    // non-expanded window gives false.
    val isTabletMode = WindowSizeUtils.isExpanded(windowCategory) || ratio == 1f
    // A selected item gets an inset, so the gray card background shows as a frame around the
    // shrunken image. An unselected item uses 0.dp and fills the whole tile.
    val selectedPadding = if (mediaItem.isSelected) {
        if (isTabletMode) ThemeDimens.dimens.selectedInset else ThemeDimens.dimens.selectedInset
    } else {
        0.dp
    }

    // Modifier order matters here: clip and background come before the click handler, and the
    // padding comes last. This keeps the inset frame inside the clipped, clickable area, so taps
    // on the frame still open or long-press the item.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(ratio)
            .clip(shape)
            .background(colorResource(ColorValueResources.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() }
            )
            .padding(selectedPadding),
    ) {
        // The checkbox is anchored to the image's corner through these references, not to the
        // outer layout.
        val (imageRef, checkRef) = createRefs()

        // The caller's modifier is applied to this inner image box, not to the ConstraintLayout.
        // Size or offset modifiers passed in therefore affect the image area, inside the selection
        // inset.
        Box(
            modifier = modifier
                .constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .clip(shape)
        ) {
            // The image is loaded from mediaItem.path and clipped with the same shape as the tile,
            // so its corners match the frame.
            AppImage(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.a(),
            )

            // Gradient overlay drawn under the label and the menu button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dimens.overlayHeight)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.c().copy(alpha = 0f),
                                MaterialTheme.colors.e()
                            )
                        )
                    )
                    .align(Alignment.b())
            )

            // The bottom-left caption row shows a play icon for videos only. The text next to it
            // is the duration for videos and the label for everything else.
            Row(
                modifier = Modifier
                    .padding(
                        start = if (isTabletMode) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall,
                        bottom = if (isTabletMode) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall
                    )
                    .align(Alignment.d()),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingMedium),
                verticalAlignment = Alignment.i()
            ) {
                // Play icon
                if (mediaItem.isVideo) {
                    AppImage(
                        model = DrawableResources.ic_play_icon,
                        modifier = Modifier
                            .size(width = ThemeDimens.dimens.spacingSmall, height = ThemeDimens.dimens.spacingLarge),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.c())
                    )
                }

                AppText(
                    model = TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.label,
                        style = TextStyle.CAPTION,
                        color = ColorValueResources.white
                    )
                )
            }

            // The options button is a nested clickable, so taps on it go to optionMenuClick and
            // are consumed before the tile's own click or long-press handler sees them.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = if (isTabletMode) ThemeDimens.dimens.spacingMedium else ThemeDimens.dimens.spacingMedium,
                        bottom = if (isTabletMode) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall
                    )
                    .size(ThemeDimens.dimens.selectedInset)
                    .align(Alignment.c())
            ) {
                OptionMenuIcon(isTabletMode = isTabletMode)
            }
        }

        // The checkbox appears only when both selectionMode and showCheckbox are true. Its click
        // calls onSelectionUpdated, which is separate from the tile's tap.
        if (selectionMode && showCheckbox) {
            val checkPadding = if (isTabletMode) ThemeDimens.dimens.spacingSmall else ThemeDimens.dimens.spacingSmall
            Box(
                modifier = Modifier
                    .padding(checkPadding)
                    .let {
                        // Exactly one of the two let blocks applies the constraint, depending on
                        // isSelected. In both states the checkbox ends up pinned to the top-end
                        // corner of the image.
                        if (mediaItem.isSelected) {
                            it.constrainAs(checkRef) {
                                top.linkTo(imageRef.top)
                                end.linkTo(imageRef.end)
                            }
                        } else {
                            it
                        }
                    }
                    .let {
                        if (!mediaItem.isSelected) {
                            it.constrainAs(checkRef) {
                                top.linkTo(imageRef.top)
                                end.linkTo(imageRef.end)
                            }
                        } else {
                            it
                        }
                    }
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                // The checkbox icon is picked from isSelected. The tile itself never changes that
                // flag; the caller must supply an updated mediaItem after onSelectionUpdated.
                AppImage(
                    model = if (mediaItem.isSelected) DrawableResources.ic_check_selected else DrawableResources.ic_check_unslected,
                    modifier = Modifier.size(
                        if (isTabletMode) ThemeDimens.dimens.iconSize else ThemeDimens.dimens.iconSize
                    ),
                )
            }
        }
    }
}

/**
 * Builds the full screen as a ColumnScope extension, because the grid below uses weight(1f) to
 * take the height left under the header and the optional toggle row. Back press, grid-size change
 * and intro requests all go out through onEvent.
 */
@Composable
fun ColumnScope.MessagesLTPScreen(
    showcaseState: ShowcaseState,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    gridSize: Int,
    itemSpacing: Float,
    mediaState: MediaState,
    windowSize: WindowSize,
    mediaList: List<GridItem>,
    onEvent: (MediaListAction) -> Unit,
) {
    val windowCategory = windowSize.category
    val sizeCategory = windowSize.sizeCategory

    // The showcase highlight is attached to the header only when showcaseInfo is non-null. Its id
    // and description text both come from that object; otherwise a plain Modifier is passed.
    val introModifier = if (mediaState.showcaseInfo != null) {
        Modifier.showcase(
            showcaseState = showcaseState,
            showcaseData = mediaState.showcaseInfo!!.id,
            overlayColor = Color.a(),
            highlightColor = Color.k(),
            description = mediaState.showcaseInfo!!.text,
            defaultCutOutDimension = ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT,
            alignment = Alignment.b(),
        )
    } else {
        Modifier
    }

    val isLoading = mediaState.isLoading

    // Header padding uses cardRadius as the end inset, so the header's right edge lines up with
    // the card corner radius, not with startPadding.
    val paddingValues = ThemeDimens.dimens.let {
        PaddingValues(
            start = it.startPadding,
            top = it.spacingSmall,
            end = it.cardRadius,
            bottom = it.spacingSmall
        )
    }

    val isShowcaseEnabled = mediaState.isShowcaseEnabled
    val title = mediaState.title
    val selectedCount = mediaState.selectedCount
    val totalCount = mediaState.totalCount
    val isMenuEnabled = mediaState.isMenuEnabled
    val subtitle = mediaState.subtitle

    // The "how to" entry exists only when there is showcase data and the user has not hidden it.
    // Invoking it sends ShowIntro.
    val howToItem: HowToItem? =
        if (mediaState.showcaseViewData
                .isNotEmpty() && !mediaState.isHowToHidden
        ) HowToItem { onEvent(MediaListAction.ShowIntro) }
        else null

    // Arguments are positional, so their order must match MediaHeader's parameter list exactly.
    // The back callback is wrapped into OnBackPress, and onEvent is also passed so the header can
    // send other actions.
    HeaderComponents.MediaHeader(
        null,
        windowCategory,
        introModifier,
        isShowcaseEnabled,
        isLoading,
        isMenuEnabled,
        false,
        title,
        lazyGridState,
        totalCount,
        paddingValues,
        true,
        howToItem,
        selectedCount,
        subtitle,
        { onEvent(MediaListAction.OnBackPress) },
        onEvent,
    )

    smallSpacer()

    // The grid-size toggle row is shown only in portrait and shows the current gridSize. A click
    // sends OnGridClick, and the new column count must come back in through gridSize.
    if (windowSize.orientation == Orientation.Portrait) {
        Row(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dimens.horizontalPadding)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.c(),
            verticalAlignment = Alignment.i()
        ) {
            gridChangeView(
                modifier = Modifier,
                currentViewType = gridSize,
                onClick = { onEvent(MediaListAction.OnGridClick) })
        }
        mediumSpacer()
    }

    // Item spacing is fixed at 3.dp. isAllMedia is true only when mediaType is MediaType.AllMedia,
    // and it controls whether folder rows are shown.
    ShowMediaListLTP(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dimens.horizontalPadding)
            .weight(1f),
        state = lazyGridState,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        spacing = 3.dp,
        gridSize = gridSize,
        itemSpacing = itemSpacing,
        foldersList = mediaState.folders,
        isSortingEnabled = mediaState.isSortingEnabled,
        isAllMedia = mediaState.mediaType is MediaType.AllMedia,
        isLoading = mediaState.isLoading,
        onEvent = onEvent
    )
}

/**
 * Lays out the scrollable grid and, while loading, a bottom action bar under it. Section entries
 * (MediaSelection) span the full row, and any other item takes one cell.
 */
@Composable
fun ShowMediaListLTP(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    mediaList: List<GridItem>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    spacing: Dp,
    gridSize: Int,
    itemSpacing: Float,
    foldersList: List<GridItem>,
    isSortingEnabled: Boolean,
    isAllMedia: Boolean,
    isLoading: Boolean,
    onEvent: (MediaListAction) -> Unit,
) {
    // Wrapping derivedStateOf in remember means readers recompose only when the derived value
    // changes, not on every scroll frame. The value is passed to every drawn item.
    val firstVisibleIndex by remember { derivedStateOf { state.p() } }

    // With an empty mediaList no grid is drawn, so folder rows are hidden too, even in all-media
    // mode. The loading bar below is still shown.
    if (mediaList.isNotEmpty()) {
        // GridCells.Fixed requires gridSize to be greater than zero and throws otherwise.
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridSize),
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = ThemeDimens.dimens.spacingSmall),
            state = state,
            contentPadding = PaddingValues(bottom = ThemeDimens.dimens.gridBottomPadding),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            if (isAllMedia) {
                // Folders are grouped three per row, and each row spans the full line. For
                // example, 7 folders give rows of 3, 3 and 1, whatever gridSize is.
                val folderRows = foldersList.chunked(3)
                items(
                    folderRows,
                    span = { GridItemSpan(maxLineSpan) },
                ) { rowItems ->
                    GridItemsContent(
                        folders = rowItems,
                        onEvent = onEvent
                    )
                }

                // A full-width spacer separates the folder rows from the first media entry.
                item(
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    Spacer(modifier = Modifier.height(ThemeDimens.dimens.spacingSmall))
                }
            }

            // Keys are section titles for MediaSelection entries and itemKey for everything else.
            // Any other GridItem type fails the MediaEntity cast, and a key repeated anywhere in
            // the list (including a title equal to an itemKey) makes the lazy grid throw.
            itemsIndexed(
                items = mediaList,
                key = { _, item ->
                    if (item is MediaSelection) item.title else (item as MediaEntity).itemKey
                },
                span = { _, item ->
                    if (item is MediaSelection) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                },
            ) { index: Int, item ->
                GridItemBinder.Draw(
                    index = index,
                    item = item,
                    mediaList = mediaList,
                    isLoading = isLoading,
                    onEvent = onEvent,
                    showcaseState = showcaseState,
                    showcaseViewData = showcaseViewData,
                    scrollState = state,
                    windowSize = windowSize,
                    itemSpacing = itemSpacing,
                    firstVisibleIndex = firstVisibleIndex,
                )
            }
        }
    }

    // While loading, the bottom action bar is drawn under the grid at 0.7F, and every action it
    // emits is forwarded unchanged to onEvent.
    if (isLoading) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.b(),
        ) {
            MessagesBottomActionBar(0.7F) { onEvent(it) }
        }
    }
}

/**
 * A date header row with a bold title and an optional selection checkbox.
 */
@Composable
fun DateItemLTP(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A long press always calls onClick, even when disabled. A plain tap calls it only when
    // enabled is true.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { onClick() },
                onClick = { if (enabled) onClick() }
            )
            .clip(
                RoundedCornerShape(
                    ThemeDimens.dimens.spacingSmall
                )
            )
    ) {
        // The title takes all remaining width through weight(1f), which keeps the spacer and
        // checkbox at the end of the row.
        AppText(
            model = TextModel(
                text = title,
                style = TextStyle.H6,
                typeface = FontWeightType.BOLD
            ),
            modifier = Modifier.weight(1f)
        )

        mediumSpacer(false)

        // The checkbox is shown only when enabled, and tapping it runs the same onClick as the
        // row, with selected shown as its state.
        if (enabled) {
            SelectCheckbox(
                Modifier,
                selected,
                { onClick() }
            )
        }
    }
}

/**
 * A folder card with an icon above a caption, which calls onClick when tapped.
 */
@Composable
fun FolderItemLTP(
    modifier: Modifier,
    title: String,
    icon: Int?,
    onClick: () -> Unit,
) {
    // The card's shadow and shape both use the dp_16 corner radius, so the blue shadow follows the
    // rounded outline.
    Card(
        onClick = onClick,
        modifier = modifier
            .shadow(
                elevation = ThemeDimens.dimens.spacingMedium,
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_16)),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            ),
        shape = RoundedCornerShape(
            dimensionResource(DimenIds.dp_16)
        ),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorValueResources.white)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = ThemeDimens.dimens.spacingMedium
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = ThemeDimens.dimens.spacingLarge,
                    vertical = ThemeDimens.dimens.spacingSmall,
                ),
            contentAlignment = Alignment.e()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingMedium),
                horizontalAlignment = Alignment.k()
            ) {
                // icon must not be null here; a null icon throws a NullPointerException when the
                // card is composed.
                AppImage(
                    model = icon!!,
                    modifier = Modifier
                        .size(
                            ThemeDimens.dimens.iconSize
                        ),
                )
                AppText(
                    model = TextModel(
                        text = title,
                        style = TextStyle.CAPTION,
                        typeface = FontWeightType.REGULAR
                    ),
                    modifier = Modifier
                )
            }
        }
    }
}
