/*
 * Renders a media grid screen from a MediaGroupsState: a header bar, an optional related-images
 * header, a fixed-column lazy grid of media cards, and a bottom selection action bar while
 * selection mode is on. SpecificMediaListLMLScreen reads the state and hands it to the header and
 * to ShowMediaListLML. ShowMediaListLML builds each cell with MediaItemLML and turns taps, long
 * presses and checkbox clicks into MediaListAction events. No state is changed here; every change
 * goes through onEvent to the caller. One LazyGridState is shared by the header, the grid and the
 * showcase scroll targets. The file-wide opt-in covers the experimental combinedClickable.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package jalnero.mobile

import android.widget.Toast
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.preview.BottomActionBar as SelectionActionBar
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import app.ui.components3.HowToItem as HeaderActionItem
import app.ui.components3.SectionDivider
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import app.ui.theme2.ThemeDimens
import app.components.MediaAppBar as MediaListHeader
import app.image.transform.AppImage as AsyncImageView
import jalnero.screen.MediaGroupsState
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.compose.text.ComposeText as AppText
import app.text.compose.addShowCaseModifiers as showcaseTarget
import app.text.compose.ShowcaseViewData
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import coreui.R as CoreR
import icons.R as IconR

/**
 * Declared on ColumnScope because the grid below uses weight(1f). The header, divider, optional
 * related header and grid stack vertically, and the grid takes whatever height is left.
 */
@Composable
fun ColumnScope.SpecificMediaListLMLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columnCount: Int,
    aspectRatio: Float,
    mediaState: MediaGroupsState,
    windowSize: WindowSize,
    mediaList: List<MediaEntity>,
    mediaType: MediaType,
    onEvent: (MediaListAction) -> Unit,
) {
    val windowCategory = windowSize.category
    val isSelecting = mediaState.isSelectionModeEnabled
    val isAllSelected = mediaState.isAllMediaSelected
    val title = mediaState.title
    val selectedCount = mediaState.selectionCount
    val totalCount = mediaState.gridSize
    val isProcessing = mediaState.isInProgress
    // Covers DuplicateImages, DuplicateVideos and SimilarImages, and is passed to the header as
    // isTop. This is a wider set than the one used for isSelectable in the grid, where
    // SimilarImages is not included.
    val isDuplicateType = mediaType is MediaType.DuplicateImages ||
        mediaType is MediaType.DuplicateVideos ||
        mediaType is MediaType.SimilarImages
    // The arguments are positional (start, top, end, bottom), so cornerRadius pads the sides and
    // paddingMedium pads the top and bottom.
    val headerPadding = PaddingValues(
        ThemeDimens.current.cornerRadius,
        ThemeDimens.current.paddingMedium,
        ThemeDimens.current.cornerRadius,
        ThemeDimens.current.paddingMedium,
    )
    // The subtitle shows the size of the current selection rather than a count.
    val subtitle = mediaState.selectedSize

    // The header action is offered only while showcase data exists and the showcase is not shown
    val headerAction = if (mediaState.showcaseViewData.isNotEmpty() && !mediaState.showScreenIntro) {
        // Clicking the action emits ShowIntro; in the other branch null is passed as howTo.
        HeaderActionItem(onClick = { onEvent(MediaListAction.ShowIntro) })
    } else {
        null
    }

    // The header gets the same lazy state as the grid, plus both the selected count and the total
    // grid size. showBack is false, yet a back handler is still supplied.
    MediaListHeader(
        windowCategory = windowCategory,
        showClose = isAllSelected,
        showAction = isSelecting,
        showExtra = isProcessing,
        isTop = isDuplicateType,
        title = title,
        lazyState = state,
        maxCount = totalCount,
        paddingValues = headerPadding,
        showBack = false,
        howTo = headerAction,
        count = selectedCount,
        subtitle = subtitle,
        onBackPress = { onEvent(MediaListAction.OnBackPress) },
        onEvent = onEvent,
    )
    SectionDivider()

    // The empty check must come first because mediaList.first() throws NoSuchElementException on
    // an empty list.
    if (mediaList.isNotEmpty() && mediaType is MediaType.RelatedImages) {
        RelatedImagesHeader(
            Modifier.padding(horizontal = ThemeDimens.current.screenHorizontalPadding),
            mediaState.isSelectionModeEnabled,
            mediaList.first().name,
            mediaState.isInProgress,
        ) {
            // This trailing lambda emits the same ShowIntro action as the header's action item.
            onEvent(MediaListAction.ShowIntro)
        }
        SectionDivider()
    }

    // The grid fills the remaining column height through weight(1f). Cells are spaced 3.dp apart.
    // isSelectAllChecked is fed from isLockFolderAvailable and ends up as the bar's
    // isLockFolderAvailable. The bottom bar is shown exactly when selection mode is on.
    ShowMediaListLML(
        windowSize = windowSize,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.current.screenHorizontalPadding)
            .fillMaxWidth()
            .weight(1f),
        state = state,
        columnCount = columnCount,
        mediaList = mediaList,
        showcaseState = showcaseState,
        showcaseViewData = mediaState.showcaseViewData,
        itemSpacing = 3.dp,
        aspectRatio = aspectRatio,
        isSelectionMode = mediaState.isSelectionModeEnabled,
        isSelectAllChecked = mediaState.isLockFolderAvailable,
        showBottomBar = mediaState.isSelectionModeEnabled,
        mediaType = mediaType,
        onEvent = onEvent,
    )
}

/**
 * Draws nothing at all for an empty list: no grid, no bottom bar and no placeholder. Otherwise the
 * bottom bar is overlaid at the bottom centre of the grid inside one Box.
 */
@Composable
fun ShowMediaListLML(
    windowSize: WindowSize,
    modifier: Modifier = Modifier,
    state: LazyGridState,
    columnCount: Int,
    mediaList: List<MediaEntity>,
    showcaseState: ShowcaseState,
    showcaseViewData: List<ShowcaseViewData>,
    itemSpacing: Dp,
    aspectRatio: Float,
    isSelectionMode: Boolean,
    isSelectAllChecked: Boolean,
    showBottomBar: Boolean,
    mediaType: MediaType,
    onEvent: (MediaListAction) -> Unit,
) {
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every pixel of scroll offset.
    val firstVisibleIndex by remember {
        derivedStateOf { state.firstVisibleItemIndex }
    }
    val context = LocalContext.current
    // Resolved here because stringResource can only be called during composition. The click
    // lambdas below capture this text.
    val message = stringResource(CoreR.string.first_image_cannot_be_selected)

    if (mediaList.isNotEmpty()) {
        Box(contentAlignment = Alignment.BottomCenter) {
            // The grid lays out columnCount columns; aspectRatio only sets each cell's shape.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = modifier
                    .fillMaxSize()
                    .padding(bottom = ThemeDimens.current.paddingMedium),
                state = state,
                contentPadding = PaddingValues(bottom = ThemeDimens.current.gridBottomPadding),
                verticalArrangement = Arrangement.spacedBy(itemSpacing),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            ) {
                // Keys must be unique within the grid: two entities with the same id make the lazy
                // grid throw. Stable ids keep each cell's state with its item when the list
                // changes.
                itemsIndexed(
                    mediaList,
                    key = { _, item -> item.id },
                ) { index, item ->
                    // The first item of a duplicate group cannot be selected
                    val isSelectable = (mediaType !is MediaType.DuplicateImages &&
                        mediaType !is MediaType.DuplicateVideos) || index != 0

                    // The showcase is anchored to the first visible item and to the first item
                    val itemModifier = if (index == firstVisibleIndex || index == 0) {
                        Modifier.showcaseTarget(
                            showcaseState,
                            showcaseViewData,
                            scrollTarget = ScrollTarget.ByLazyGridState(state, index),
                        )
                    } else {
                        Modifier
                    }

                    // A plain tap toggles selection in selection mode and opens the viewer
                    // otherwise. The current isSelected and favourite flags are sent along, so the
                    // handler gets each item's state from before the tap.
                    MediaItemLML(
                        modifier = itemModifier,
                        windowCategory = windowSize.category,
                        aspectRatio = aspectRatio,
                        showSelection = isSelectionMode,
                        mediaItem = item,
                        onViewClick = {
                            if (isSelectionMode) {
                                if (isSelectable) {
                                    onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                                } else {
                                    // A non-selectable item gives feedback only through this
                                    // toast; no event is emitted.
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                                }
                            } else {
                                onEvent(MediaListAction.ViewItem(item))
                            }
                        },
                        onFavoriteClick = {
                            onEvent(MediaListAction.OnItemFavourite(index, item.favourite))
                        },
                        onLongPress = {
                            if (isSelectable) {
                                if (isSelectionMode) {
                                    onEvent(MediaListAction.ViewItem(item))
                                } else {
                                    onEvent(MediaListAction.OnItemLongClick(index, item.isSelected))
                                }
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                            }
                        },
                        onSelectionUpdated = {
                            if (isSelectable) {
                                // A checkbox tap on a non-selectable item is silently ignored,
                                // unlike a tap on the card.
                                onEvent(MediaListAction.OnItemSelected(index, item.isSelected))
                            }
                        },
                        optionMenuClick = {
                            onEvent(MediaListAction.ShowImageDetails(item))
                        },
                    )
                }
            }

            // The bar is drawn over the grid's lower edge. The grid's bottom content padding adds
            // scroll room below the last row.
            if (showBottomBar) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    SelectionActionBar(
                        isLockFolderAvailable = isSelectAllChecked,
                        isAtLeastAndroid11 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R,
                        title = null,
                        onEvent = { onEvent(it) },
                    )
                }
            }
        }
    }
}

/**
 * Draws one card: a cropped image with a bottom scrim, a duration or size label, a menu button, a
 * favourite toggle on larger cells, and a checkbox in selection mode. The caller's modifier goes
 * on the image box, not the outer card, so showcase anchors attach to the image area.
 */
@Composable
fun MediaItemLML(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    aspectRatio: Float = 1f,
    showSelection: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
    mediaItem: MediaEntity,
    showCheckbox: Boolean = true,
    onViewClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onLongPress: () -> Unit,
    onSelectionUpdated: () -> Unit,
    optionMenuClick: () -> Unit,
) {
    // The float comparison is exact. A 1f ratio counts as compact even on a large window, while
    // 0.75f counts as compact only when the window itself is compact.
    val isCompactItem = windowCategory.isCompact() || aspectRatio == 1f

    // Selected items are inset so the card background shows around them
    val selectionPadding = if (mediaItem.isSelected) {
        if (isCompactItem) {
            ThemeDimens.current.spacingCompact
        } else {
            ThemeDimens.current.spacingRegular
        }
    } else {
        0.dp
    }

    // Modifier order matters here. Clipping before background rounds the card colour. The click
    // handler sits before padding, so the whole card, including the selection inset, reacts to
    // taps. The padding comes last so that it insets the children.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(aspectRatio)
            .clip(shape)
            .background(colorResource(CoreR.color.gray_card_backgrund))
            .combinedClickable(
                onLongClick = { onLongPress() },
                onClick = { onViewClick() },
            )
            .padding(selectionPadding)
    ) {
        // imageRef anchors the image box; checkRef positions the checkbox relative to that box.
        val (imageRef, checkRef) = createRefs()

        // Linking all four sides to the parent centres the box in the card, inside any selection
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
            // Loads the entity's path and crops it to fill the cell shape whatever the source
            // aspect ratio.
            AsyncImageView(
                model = mediaItem.path,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )

            // Bottom scrim behind the duration and menu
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
                    .align(Alignment.BottomCenter)
            )

            // Compact cells have no favourite control, so OnItemFavourite can only come from
            // larger cells. The padding before the clip offsets the circle from the corner, and
            // the padding after it enlarges the tappable area inside the circle.
            if (!isCompactItem) {
                Box(
                    modifier = Modifier
                        .padding(ThemeDimens.current.paddingSmall)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                        .clickable { onFavoriteClick() }
                        .padding(ThemeDimens.current.paddingSmall)
                ) {
                    AsyncImageView(
                        model = if (mediaItem.favourite) {
                            IconR.drawable.ic_favourite_selected
                        } else {
                            IconR.drawable.ic_favourite
                        },
                        modifier = Modifier.size(ThemeDimens.current.iconSize),
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(
                        start = if (isCompactItem) {
                            ThemeDimens.current.paddingSmall
                        } else {
                            ThemeDimens.current.paddingMedium
                        },
                        bottom = if (isCompactItem) {
                            ThemeDimens.current.paddingSmall
                        } else {
                            ThemeDimens.current.paddingMedium
                        },
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.paddingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This uses windowCategory, not isCompactItem, so a square cell on a large window
                // still shows the play icon. A selected video never shows it.
                if (mediaItem.isVideo && !mediaItem.isSelected && !windowCategory.isCompact()) {
                    AsyncImageView(
                        model = IconR.drawable.ic_play_icon,
                        modifier = Modifier.size(
                            ThemeDimens.current.paddingMedium,
                            ThemeDimens.current.playIconHeight,
                        ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground),
                    )
                }
                // Videos show their duration and other items their formatted size. Compact cells
                // use the smaller OVERLINE typeface.
                AppText(
                    TextModel(
                        text = if (mediaItem.isVideo) mediaItem.duration else mediaItem.formattedSize,
                        typeface = if (isCompactItem) TextStyle.OVERLINE else TextStyle.CAPTION,
                        color = CoreR.color.white,
                    )
                )
            }

            // The end padding comes from dimension resources while the bottom padding follows the
            // theme. The button is sized to spacingRegular at the bottom-end corner.
            IconButton(
                onClick = optionMenuClick,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(if (isCompactItem) CoreR.dimen.dp_2 else CoreR.dimen.dp_4),
                        bottom = if (isCompactItem) {
                            ThemeDimens.current.paddingSmall
                        } else {
                            ThemeDimens.current.paddingMedium
                        },
                    )
                    .size(ThemeDimens.current.spacingRegular)
                    .align(Alignment.BottomEnd),
            ) {
                AsyncImageView(
                    model = IconR.drawable.ic_option_menu,
                    modifier = Modifier.size(
                        if (isCompactItem) 2.dp else ThemeDimens.current.paddingSmall,
                        if (isCompactItem) ThemeDimens.current.spacingCompact else ThemeDimens.current.iconSizeSmall,
                    ),
                )
            }
        }

        // showCheckbox defaults to true and is not overridden by the grid, so in practice
        // selection mode alone decides this.
        if (showSelection && showCheckbox) {
            val checkPadding = if (isCompactItem) {
                ThemeDimens.current.paddingSmall
            } else {
                ThemeDimens.current.paddingMedium
            }
            // A selected check sits centered on the image's top-end corner
            val checkModifier = if (mediaItem.isSelected) {
                Modifier.padding(checkPadding).constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                    bottom.linkTo(imageRef.top)
                    start.linkTo(imageRef.end)
                }
            } else {
                // An unselected check sits inside the image's top-end corner, inset by
                // checkPadding.
                Modifier.padding(checkPadding).constrainAs(checkRef) {
                    top.linkTo(imageRef.top)
                    end.linkTo(imageRef.end)
                }
            }
            // The clip comes before clickable, so the touch ripple stays circular. Taps go to
            // onSelectionUpdated, which the grid gates by selectability.
            Box(
                modifier = checkModifier
                    .clip(CircleShape)
                    .clickable { onSelectionUpdated() }
            ) {
                AsyncImageView(
                    model = if (mediaItem.isSelected) {
                        // The icon follows isSelected on the entity; nothing here stores selection
                        // locally.
                        IconR.drawable.ic_check_selected
                    } else {
                        IconR.drawable.ic_check_unslected
                    },
                    modifier = Modifier.size(
                        if (isCompactItem) ThemeDimens.current.iconSizeSmall else ThemeDimens.current.iconSize
                    ),
                )
            }
        }
    }
}
